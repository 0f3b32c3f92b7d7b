/*
 * Shows the contacts of the stored user's team, fetched from the server, filters them by name as
 * the user types, and opens a contact's detail screen on tap. fetchData loads the contacts into
 * contactList, fills in pinyin names and resets the screen to unfiltered mode, and pull-to-refresh
 * repeats it. Each text change cancels the pending search and starts a SearchListTask, which
 * snapshots contactList and matches names in the background. Back on the UI thread it swaps in
 * filterList and inSearchMode and installs a new adapter. The click handler chooses its list by
 * inSearchMode, so that flag must match whichever adapter is on screen.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.BroadcastReceiver;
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.adapter.RehabilitationContactAdapter;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;
import com.sytenia.bonedict.ui.rehabilitation.view.RehabilitationContactListView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactActivity extends BaseActivity implements TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    private RehabilitationContactListView listview;
    RehabilitationContactAdapter mAdapter;
    List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();
    List<ContactItemInterface> filterList = new ArrayList<ContactItemInterface>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText searchBox;
    private String searchString;
    private boolean isPatient;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    public static void launch(Context context, int num) {
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        intent.putExtra("applyerNum", num);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_layout);

        // The extra only changes the search hint. When it is absent it defaults to false, and
        // neither launcher here sets it.
        isPatient = getIntent().getBooleanExtra("isPatient", false);
        initTitle();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        setTitleText(getResources().getString(R.string.contact));
    }

    private void initViews() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The fetch starts before listview is assigned. Its callback runs later on the main
        // thread, by which time listview has been set below.
        fetchData();

        // This first adapter shows the still-empty contactList until a successful fetch installs a
        // new one.
        RehabilitationContactAdapter adapter = new RehabilitationContactAdapter(this, R.layout.contact_item_layout, contactList);
        listview = (RehabilitationContactListView) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int i = position;
                Object obj;
                // The position indexes whichever list the current adapter was built from. Every
                // item is cast to ContactModel.
                if (inSearchMode) {
                    obj = filterList.get(i);

                } else {
                    obj = contactList.get(i);

                }

                RehabilitationDetailActivity.launch(ContactActivity.this, ((ContactModel) obj).getGid());
            }
        });
        searchBox = (EditText) findViewById(R.id.input_search_query);

        if (isPatient) {
            searchBox.setHint(R.string.search_your_patient);
        }
        searchBox.addTextChangedListener(this);

    }

    private void initData() {

        mSwipeRefreshLayout.setRefreshing(true);
        contactList = new ArrayList<ContactItemInterface>();
        translateContactList();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void fetchData() {

        // Without a locally stored user, nothing is fetched and the spinner is stopped.
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        mSwipeRefreshLayout.setRefreshing(true);

        // Without a successful response, or when the data is null, the list and adapter stay as
        // they were.
        RehabilitationServiceImpl.getInstance().contactsList(user.getTeamId(), "0", new Callback<ContactEntity>() {
            @Override
            public void success(ContactEntity contactEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (TextUtils.equals(contactEntity.getCode(), "1")) {
                    List<ContactModel> contactModelList = contactEntity.getResult_data();

                    if (contactModelList != null) {
                        // Clearing and refilling keeps the same list instance that the click
                        // handler and later search snapshots read.
                        contactList.clear();
                        contactList.addAll(contactModelList);
                        translateContactList();
                        mAdapter = new RehabilitationContactAdapter(ContactActivity.this, R.layout.contact_item_layout, contactList);
                        // Search mode is reset even if the search box still holds text, so the
                        // full list shows until the next edit.
                        inSearchMode = false;
                        listview.setInSearchMode(false);
                        listview.setAdapter(mAdapter);
                    }
                } else {
                    AndTools.showToast(ContactActivity.this, contactEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Sets each contact's pinyin name from its name. If the pinyin format raises an error, the
     * plain name is used instead.
     */
    private void translateContactList() {
        ContactModel contactModel;
        for (int i = 0, l = contactList.size(); i < l; i++) {
            contactModel = (ContactModel) contactList.get(i);
            try {
                contactModel.setPinyinName(PinyinUtils.getPinyinOfHanyu(contactModel.getName()));

            } catch (BadHanyuPinyinOutputFormatCombination combination) {
                combination.printStackTrace();
                contactModel.setPinyinName(contactModel.getName());
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    boolean inSearchMode = false;

    public void afterTextChanged(Editable s) {
        // The query is trimmed and uppercased, and doInBackground uppercases each name, so
        // matching is a case-insensitive substring test. An empty query turns search mode off and
        // brings back the full list.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older search
        // cannot overwrite the results of a newer one.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    private SearchListTask curSearchTask = null;
    private Object searchLock = new Object();

    private class SearchListTask extends AsyncTask<String, Void, String> {
        private List<ContactItemInterface> source;
        private final List<ContactItemInterface> matches = new ArrayList<ContactItemInterface>();
        private boolean searchMode;

        protected void onPreExecute() {
            // Snapshots contactList on the UI thread, so the background loop works on its own copy
            // even if a fetch refills the list meanwhile.
            source = new ArrayList<ContactItemInterface>(contactList);
        }

        protected String doInBackground(String... args) {
            String s = args[0];
            // Set on the background thread; onPostExecute publishes it to inSearchMode.
            searchMode = (s.length() > 0);
            if (searchMode) {
                for (ContactItemInterface cii : source) {
                    ContactItemInterface contactItem = null;

                    contactItem = cii;


                    if (((ContactModel) contactItem).getName().toUpperCase().indexOf(s) > -1) {
                        matches.add(contactItem);
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread and installs a new adapter built from either the matches or the
         * full list. The list view's search mode is set to agree with it.
         */
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                filterList = matches;
                inSearchMode = searchMode;
                if (inSearchMode) {
                    RehabilitationContactAdapter adapter = new RehabilitationContactAdapter(ContactActivity.this, R.layout.contact_item_layout, filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    RehabilitationContactAdapter adapter = new RehabilitationContactAdapter(ContactActivity.this, R.layout.contact_item_layout, contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        fetchData();
    }
}
