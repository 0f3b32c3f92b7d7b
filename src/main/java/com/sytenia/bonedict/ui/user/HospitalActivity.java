/*
 * Loads the hospitals for the area code passed in the Intent, lets the user filter them by typing,
 * and hands back either a tapped hospital or a typed-in name. fetchCity fills contactList, gives
 * each entry a pinyin name in translateContactList, and rebuilds the adapter. Each edit of the
 * search box starts a SearchListTask. The task matches names in the background against a copy of
 * contactList, then on the UI thread swaps filterList and the adapter, and shows the add row when
 * nothing matches. inSearchMode tells the item click which of the two lists the tapped position
 * belongs to. Either way of choosing sends a global broadcast carrying hospital, name and
 * areaName, sets RESULT_OK and finishes.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Hospital;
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

public class HospitalActivity extends BaseActivity implements TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout       mSwipeRefreshLayout;
    private EditText                 searchBox;
    private RehabilitationContactListView listview;
    AreaAdapter                      mAdapter;

    private EditText hospitalET;
    private TextView addBtn;
    private RelativeLayout addRL;
    /**
     * The area code from the launching Intent; it is the only argument fetchCity sends to the
     * server.
     */
    private String code;
    /**
     * name and areaName are not used here except to be copied unchanged into the result broadcast.
     */
    private String name;
    private String areaName;

    /**
     * The full fetched list. It is only replaced in fetchCity, on the UI thread.
     */
    List<ContactItemInterface> contactList   = new ArrayList<ContactItemInterface>();
    /**
     * Holds the matches of the latest completed search; it is only valid while inSearchMode is
     * true.
     */
    List<ContactItemInterface> filterList    = new ArrayList<ContactItemInterface>();
    /**
     * The search in flight, if any, kept so a newer keystroke can cancel it.
     */
    private SearchListTask curSearchTask  = null;
    private Object          searchLock    = new Object();
    /**
     * The latest trimmed, upper-cased query; onPostExecute reads this field rather than the query
     * its own task searched.
     */
    private String          searchString;

    boolean inSearchMode = false;


    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_layout);

        initTitle();
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        areaName = getIntent().getStringExtra("areaName");
        initViews();
    }

    private void initTitle() {
        setTitleText("选择医院");
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The request starts before listview is assigned, which is fine because the Retrofit
        // callback runs later on the main thread, after initViews has returned.
        fetchCity();

        // One Intent is shared by the add button and the item click; each use sets the same three
        // extras again before sending.
        final Intent intent = new Intent("com.bonedict.hospital.name");
        addRL = (RelativeLayout) findViewById(R.id.addRL);
        hospitalET = (EditText) findViewById(R.id.hospitalET);
        addBtn = (TextView) findViewById(R.id.addBtn);

        //添加
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is ignored. The typed name is sent as entered, without trimming.
                if(!TextUtils.isEmpty(hospitalET.getText().toString())) {
                    intent.putExtra("hospital",hospitalET.getText().toString());
                    intent.putExtra("name",name);
                    intent.putExtra("areaName",areaName);
                    sendBroadcast(intent);
                    // RESULT_OK lets a caller that started this screen for a result know that a
                    // hospital was chosen.
                    HospitalActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        });

        AreaAdapter adapter = new AreaAdapter(this, R.layout.contact_item_layout, contactList);
        listview = (RehabilitationContactListView) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ContactItemInterface> list;
                // The position indexes whichever list backs the current adapter. fetchCity and
                // onPostExecute set inSearchMode together with the adapter, so the two stay in
                // step.
                if (inSearchMode) {
                    list = filterList;
                } else {
                    list = contactList;
                }
                // The cast relies on fetchCity, which only ever adds Hospital objects to
                // contactList.
                intent.putExtra("hospital",((Hospital)list.get(position)).getName());
                intent.putExtra("name",name);
                intent.putExtra("areaName",areaName);
                sendBroadcast(intent);
                HospitalActivity.this.setResult(RESULT_OK);
                finish();
            }
        });

        searchBox = (EditText)findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);

    }

    public void fetchCity() {
        UserService userService = RestManager.getInstance().create(UserService.class);
        userService.fetchHospitalInfo(code, new Callback<HospitalResult>() {
            @Override
            public void success(HospitalResult result, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only code 1 with a non-null list replaces the data. Any other answer, or a
                // network failure, keeps the current list and just stops the spinner.
                if(result.code == 1) {
                    ArrayList<Hospital> list = result.result_data;
                    if(list != null) {
                        contactList.clear();
                        contactList.addAll(list);
                        translateContactList();
                        mAdapter = new AreaAdapter(HospitalActivity.this, R.layout.contact_item_layout, contactList);
                        // Resets to the full list, so a later item click indexes the list it
                        // actually shows.
                        inSearchMode = false;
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
            Hospital item = (Hospital) contactList.get(i);

            //设置拼音名
            try {
                item.setPinyinName(PinyinUtils.getPinyinOfHanyu(item.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                // When conversion fails, the raw name is used instead, so every item still ends up
                // with a pinyin name.
                badHanyuPinyinOutputFormatCombination.printStackTrace();
                item.setPinyinName(item.getName());
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Upper-casing the query and, in doInBackground, each name makes matching
        // case-insensitive. For example, " ab " becomes "AB" and matches "Lab Clinic", because
        // "LAB CLINIC".indexOf("AB") is 1.
        searchString = searchBox.getText()
                .toString()
                .trim()
                .toUpperCase();

        // An AsyncTask that is cancelled before it completes gets onCancelled instead of
        // onPostExecute, so a slower, older search cannot overwrite the results of a newer one.
        // Any exception from cancel is swallowed.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {

            }
        }

        // An AsyncTask instance can only be executed once, so each change creates a new task.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }


    public class AreaAdapter extends ContactListAdapter {
        private Context mContext;
        public AreaAdapter(Context _context, int _resource, List<ContactItemInterface> _items) {
            super(_context, _resource, _items);
            mContext = _context;
        }

        @Override
        public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
            // Only Hospital items get a text; the avatar image is always hidden because hospitals
            // have none.
            View rowContainer = parentView.findViewById(R.id.infoRowContainer);
            TextView nickNameView = (TextView) rowContainer.findViewById(R.id.nickNameView);
            ImageView userImg = (ImageView) rowContainer.findViewById(R.id.userImg);
            if (item instanceof Hospital) {
                nickNameView.setText(((Hospital) item).getName());
                userImg.setVisibility(View.GONE);
            }
        }
    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        /**
         * The copy is made in the constructor, on the UI thread, so the background loop never
         * reads contactList while fetchCity might be replacing it.
         */
        private final List<ContactItemInterface> source = new ArrayList<ContactItemInterface>(contactList);
        private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {
            String prefix = params[0];
            // An empty query leaves found empty and searching false, which makes onPostExecute go
            // back to the full list.
            searching = (prefix.length() > 0);

            if (searching) {
                for (ContactItemInterface item : source) {
                    Hospital contact = (Hospital) item;
                    // indexOf > -1 accepts a match anywhere in the name, not only at the start.
                    if (contact.getName()
                            .toUpperCase()
                            .indexOf(prefix) > -1) {
                        found.add(contact);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, after the background loop has finished filling found.
            synchronized (searchLock) {
                inSearchMode = searching;
                filterList.clear();
                filterList.addAll(found);
                List<ContactItemInterface> items = null;
                ContactListAdapter adapter = null;
                if (inSearchMode) {
                    items = filterList;
                    adapter = new AreaAdapter(HospitalActivity.this, R.layout.contact_item_layout, items);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);

                    // When a non-empty query matches nothing, the list is hidden and the add row
                    // appears, so the user can type in a hospital of their own; for example, "XYZ"
                    // with no matches shows addRL.
                    if(searchString.length()>0 && filterList.size()==0) {
                        listview.setVisibility(View.GONE);
                        addRL.setVisibility(View.VISIBLE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        addRL.setVisibility(View.GONE);
                    }

                } else {
                    // Leaving search mode always hides the add row and shows the full list again.
                    listview.setVisibility(View.VISIBLE);
                    addRL.setVisibility(View.GONE);
                    items = contactList;
                    adapter = new AreaAdapter(HospitalActivity.this, R.layout.contact_item_layout, items);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);

                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh fetches the same area code again and replaces contactList on success.
        fetchCity();
    }
}
