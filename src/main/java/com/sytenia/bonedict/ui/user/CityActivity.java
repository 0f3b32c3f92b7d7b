/*
 * Lists the areas under a region code passed in the launching intent, fetched from UserService
 * with pull-to-refresh, in an index-style list view. Before the areas are shown, each one gets a
 * pinyin name. Tapping an area works in one of two ways, chosen by the "enterType" extra. With 0,
 * it opens HospitalActivity for a result and posts a LocationName event. With 1, it broadcasts the
 * choice and finishes. A RESULT_OK coming back from the hospital screen closes this screen with
 * RESULT_OK as well, so a chain of pickers closes in turn.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.adapter.ContactListAdapter;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;
import com.sytenia.bonedict.ui.rehabilitation.view.RehabilitationContactListView;
import com.sytenia.bonedict.ui.user.popup.LocationName;
import com.sytenia.bonedict.util.PinyinUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RehabilitationContactListView listview;
    /**
     * Holds every fetched area; each successful fetch clears and refills it, and both adapters
     * wrap this same list.
     */
    List<ContactItemInterface> contactList = new ArrayList<>();
    List<ContactItemInterface> filterList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    AreaAdapter mAdapter;
    private String code;
    private String name;
    /**
     * Decides what a row tap does: 0 opens the hospital screen, 1 broadcasts the choice, and any
     * other value ignores the tap.
     */
    private int enterType;
    boolean inSearchMode = false;

    /**
     * Starts the screen with no extras, so code and name are null and enterType falls back to 0.
     */
    public static void launch(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, CityActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        // code is the parent region sent with the area request; name becomes the title and is
        // passed on with every selection.
        code = getIntent().getStringExtra("code");
        name =  getIntent().getStringExtra("name");
        initTitle();
        initViews();
    }

    private void initTitle() {
        setTitleText(name);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        enterType = getIntent().getIntExtra("enterType",0);
        // Starts the network request and turns on the refresh spinner; the list stays empty until
        // the callback fills contactList.
        fetchCity();
        // This first adapter wraps contactList while it is still empty; a successful fetch
        // replaces it with mAdapter.
        AreaAdapter adapter = new AreaAdapter(this, R.layout.contact_item_layout, contactList);
        listview = (RehabilitationContactListView) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list is on screen. Each item is cast to Area, so
                // every entry must be an Area.
                List<ContactItemInterface> list = inSearchMode ? filterList : contactList;
                String code = ((Area) list.get(position)).getCode();
                String areaName = ((Area) list.get(position)).getName();
                if (enterType == 0){
                    Intent intent = new Intent(CityActivity.this,HospitalActivity.class);
                    intent.putExtra("code",code);
                    intent.putExtra("areaName",areaName);
                    intent.putExtra("name",name);
                    // Uses request code 0; onActivityResult finishes this screen once the hospital
                    // screen returns RESULT_OK.
                    startActivityForResult(intent,0);
                    // Posted right after launching, with the parent region name and the chosen
                    // area name.
                    EventBus.getDefault().post(new LocationName(name,areaName));
                }
                else if (enterType == 1){
                    // Receivers of this action get the area code, the area name and the parent
                    // name; RESULT_OK then tells the caller that a choice was made.
                    Intent intent = new Intent("com.bonedict.location.name");
                    intent.putExtra("code",code);
                    intent.putExtra("areaName",areaName);
                    intent.putExtra("name",name);
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Fills the contact-row layout with an area name only and hides the avatar image; items that
     * are not Area leave the row as it was inflated.
     */
    public class AreaAdapter extends ContactListAdapter {

        public AreaAdapter(Context context, int resource,
                           List<ContactItemInterface> listArray) {
            super(context, resource, listArray);
            mContext = context;
        }
        private Context mContext;

        @Override
        public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
            View viewGroup	= parentView.findViewById(R.id.infoRowContainer);
            TextView nickNameView = (TextView) viewGroup.findViewById(R.id.nickNameView);
            ImageView userImg = (ImageView) viewGroup.findViewById(R.id.userImg);
            if (item instanceof Area) {
                nickNameView.setText(((Area) item).getName());
                userImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for areas under code with level argument 2. The spinner goes off on success and on
     * failure. The list changes only when the response code is 1 and the data is non-null;
     * otherwise the previous list stays.
     */
    public void fetchCity(){
        UserService service = RestManager.getInstance().create(UserService.class);
        mSwipeRefreshLayout.setRefreshing(true);
        service.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (result.code == 1){
                    ArrayList<Area> data = result.result_data;
                    if (data != null){
                        contactList.clear();
                        contactList.addAll(data);
                        // Pinyin names are set before the new adapter is attached, so rows are
                        // bound with them already in place.
                        translateContactList();
                        mAdapter = new AreaAdapter(CityActivity.this,R.layout.contact_item_layout,contactList);
                        // A fresh adapter is set rather than notifying the old one, so the view
                        // rebuilds from the refilled contactList.
                        listview.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Gives each area its name in pinyin through PinyinUtils. If the output format is rejected,
     * the area keeps its plain name as its pinyin name, so the loop goes on for the remaining
     * items.
     */
    private void translateContactList() {
        int size = contactList.size();
        for (int i = 0; i < size; i++) {
            Area item = (Area) contactList.get(i);
            try {
                item.setPinyinName(PinyinUtils.getPinyinOfHanyu(item.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                item.setPinyinName(item.getName());
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchCity();
    }

    /**
     * Responds to any request code: when a child screen returns RESULT_OK, this screen passes
     * RESULT_OK back and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
