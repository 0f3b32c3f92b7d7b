/*
 * Searches for a team by number and lists the match so the user can open its details. It extends
 * FragmentActivity rather than BaseActivity, so onCreate sets the window feature, the theme and a
 * custom action bar with a search box and button itself. It also registers with
 * ActivityStackManager and removes itself in onDestroy. Either the search button or a team number
 * passed to launch starts search, which calls UserManager.getTeamById and replaces mDataList with
 * the single returned team. Tapping a row opens TeamDetailActivity for that team, and a local
 * CREATE_TEAM_ACTION broadcast closes the screen.
 */
package com.sytenia.bonedict.ui.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SearchTeamEntity;
import com.sytenia.bonedict.http.result.SearchTeamModel;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.util.ActivityStackManager;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamSearchActivity extends FragmentActivity implements View.OnClickListener{
    private static final String TEAM_NO_KEY = "team_no_key";
    private TeamListAdapter mTeamListAdapter = new TeamListAdapter();
    /**
     * Holds at most one team after a successful search, since search clears the list before adding
     * the result.
     */
    private List<SearchTeamModel> mDataList = new ArrayList<>();
    private ProgressDialog mDialog;
    private EditText mEditText;
    private Button mSearch;
    private String mTeamNo;
    private ListView mListView;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, TeamSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * With a number, initViews runs the search at once; the no-argument launch waits for the
     * search button.
     */
    public static void launch(Context context, String teamNo){
        Intent intent = new Intent();
        intent.setClass(context, TeamSearchActivity.class);
        intent.putExtra(TEAM_NO_KEY, teamNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and theme are set before initActionBar and setContentView. Android
        // only honours requestWindowFeature before content is added, and getActionBar needs the
        // action bar feature.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setTheme(R.style.AppTheme);
        // Paired with removeActivity in onDestroy, so the stack manager drops this activity once
        // it is destroyed.
        ActivityStackManager.getAppManager().addActivity(this);
        initActionBar();
        setContentView(R.layout.activity_team_search_layout);
        registerReceiver();
        initIntentValues();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        ActivityStackManager.getAppManager().removeActivity(this);
    }

    private void registerReceiver() {
        // Any broadcast that matches the filter finishes this screen; the intent's extras are not
        // checked.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CREATE_TEAM_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // Skips unregistering when registerReceiver never set the manager.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);

        // The custom view replaces the default title. Its back button finishes the activity, and
        // its search button goes to onClick.
        View actionBarHomeView = LayoutInflater.from(this)
                .inflate(R.layout.actionbar_search_layout, null);
        actionBarHomeView.findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditText = (EditText) actionBarHomeView.findViewById(R.id.search_edit);
        mSearch = (Button) actionBarHomeView.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        getActionBar().setCustomView(actionBarHomeView);
    }

    private void initIntentValues(){
        Intent intent = getIntent();
        mTeamNo = intent.getStringExtra(TEAM_NO_KEY);
    }

    private void initViews(){
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mTeamListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes mDataList directly, so the list and the adapter must stay in
                // step.
                TeamDetailActivity.launch(TeamSearchActivity.this, mDataList.get(position));
            }
        });
        if(!TextUtils.isEmpty(mTeamNo))
            search(mTeamNo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search:
                onSearchClick();
                break;
        }
    }

    private void onSearchClick(){
        String searchKey = mEditText.getEditableText().toString();
        // An empty box shows a toast and sends no request. Spaces count as input, because isEmpty
        // only tests length.
        if(TextUtils.isEmpty(searchKey)){
            Toast.makeText(this, R.string.input_search_value_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        search(searchKey);
    }

    private void search(String searchKey){
        // The dialog is stored so whichever callback runs can dismiss it.
        mDialog = AndTools.showProgress(this, null,
                getString(R.string.search), true, true);
        UserManager.getInstance().getTeamById(searchKey, new Callback<SearchTeamEntity>() {
            @Override
            public void success(SearchTeamEntity searchTeamEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // Only a non-null entity with non-null result_data and code "1" replaces the list.
                // A non-null entity that fails either check shows its message and keeps the
                // previous result. A null entity just closes the dialog.
                if(searchTeamEntity != null && searchTeamEntity.getResult_data() != null
                        && TextUtils.equals(searchTeamEntity.getCode(), "1")){
                    mDataList.clear();
                    mDataList.add(searchTeamEntity.getResult_data());
                    if(mDataList.size() == 0) {
                        mListView.setEmptyView(findViewById(R.id.empty));
                    }
                    mTeamListAdapter.notifyDataSetChanged();
                }else if(searchTeamEntity != null){
                    AndTools.showToast(TeamSearchActivity.this, searchTeamEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only closes the dialog; the list keeps its previous content
                // and no message is shown.
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    class TeamListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled, and the name is set on every call, so a reused view always shows
            // the right team.
            if(convertView == null)
                convertView = View.inflate(TeamSearchActivity.this, R.layout.team_search_item_layout, null);
            TextView teamName = CommonViewHolder.get(convertView, R.id.team_name_text);
            teamName.setText(mDataList.get(position).getName());
            return convertView;
        }
    }
}
