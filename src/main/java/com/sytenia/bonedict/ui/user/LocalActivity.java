/*
 * Shows a pull-to-refresh list of areas fetched from UserService and opens CityActivity for the
 * one the user taps. The tap passes on that area's code and name, plus the enterType this screen
 * was launched with. When CityActivity comes back with RESULT_OK, this screen finishes as well, so
 * the picker closes along the whole chain. inSearchMode stays false throughout this class, so taps
 * are always looked up in contactList.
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
import com.sytenia.bonedict.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RehabilitationContactListView listview;
    List<ContactItemInterface> contactList   = new ArrayList<ContactItemInterface>();
    List<ContactItemInterface> filterList    = new ArrayList<ContactItemInterface>();

    private Object          searchLock    = new Object();

    AreaAdapter                      mAdapter;

    /**
     * Read from the launching Intent, with 0 when the extra is missing, and passed on unchanged to
     * CityActivity.
     */
    private int enterType;

    boolean inSearchMode = false;


    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LocalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        initTitle();
        initViews();
    }

    private void initTitle() {
        setTitleText("选择省市");
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        enterType = getIntent().getIntExtra("enterType", 0);
        // Starts the request before listview is assigned. The Retrofit callback runs later on the
        // main thread, after initViews has finished, so listview is set by then.
        fetchProvince();

        // Starts with an adapter over the still-empty contactList; a successful fetch replaces it.
        AreaAdapter adapter = new AreaAdapter(this, R.layout.contact_item_layout, contactList);
        listview = (RehabilitationContactListView) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ContactItemInterface> list;
                if (inSearchMode) {
                    list = filterList;
                } else {
                    list = contactList;
                }
                // Both values come from the same tapped Area and become the extras that
                // CityActivity reads.
                String code = ((Area)list.get(position)).getCode();
                String name = ((Area)list.get(position)).getName();
                Intent intent = new Intent(LocalActivity.this,CityActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name",name);
                intent.putExtra("enterType",enterType);
                // Started for a result so onActivityResult can close this screen once a choice is
                // made further down the chain.
                startActivityForResult(intent, 0);
            }
        });

    }

    public void fetchProvince() {
        UserService userService = RestManager.getInstance().create(UserService.class);
        // Turns the spinner on for both the first load and refreshes; each callback turns it off
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        // Every call sends the same fixed arguments, so a refresh reloads the same list.
        userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only code 1 with a non-null list replaces the data. Otherwise, and on failure,
                // the previous list stays on screen.
                if(result.code == 1) {
                    ArrayList<Area> list = result.result_data;
                    if(list != null) {
                        contactList.clear();
                        contactList.addAll(list);
                        // Pinyin names are assigned before the new adapter is built, so the
                        // adapter sees them from its first bind.
                        translateContactList();
                        mAdapter = new AreaAdapter(LocalActivity.this, R.layout.contact_item_layout, contactList);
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

    private void translateContactList() {
        int size = contactList.size();
        for (int i = 0; i < size; i++) {
            Area item = (Area) contactList.get(i);

            //设置拼音名
            try {
                item.setPinyinName(PinyinUtils.getPinyinOfHanyu(item.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
                // On a conversion failure the raw name is used instead, so no item is left without
                // a pinyin name.
                item.setPinyinName(item.getName());
            }

        }
    }

    public class AreaAdapter extends ContactListAdapter {
        private Context mContext;
        public AreaAdapter(Context _context, int _resource, List<ContactItemInterface> _items) {
            super(_context, _resource, _items);
            mContext = _context;
        }

        @Override
        public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
            View rowContainer = parentView.findViewById(R.id.infoRowContainer);
            TextView nickNameView = (TextView) rowContainer.findViewById(R.id.nickNameView);
            ImageView userImg = (ImageView) rowContainer.findViewById(R.id.userImg);
            // Only Area items get their name; the image view is always hidden, since areas have no
            // picture.
            if (item instanceof Area) {
                nickNameView.setText(((Area) item).getName());
                userImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh repeats the same request and replaces contactList on success.
        fetchProvince();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is ignored. RESULT_OK closes this screen too, while any other result, such
        // as backing out of CityActivity, keeps it open so the user can pick another area.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
