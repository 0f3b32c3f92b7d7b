/*
 * Drives a home screen with a horizontal row of patients, a horizontal row of typical cases, an
 * advertisement banner, and shortcut buttons to other screens. fetchData loads all three data sets
 * in one server call and replaces the lists held by the fragment and its two RecyclerViewAdapter
 * instances, adding a placeholder entry when a list comes back empty. fetchNewPatient counts the
 * entries returned by requestUserList and turns on a red-dot tip, both here and on a global
 * bottom-bar view; onClick and setBottomRedDotState turn it off again. Data is reloaded by
 * pull-to-refresh, by local broadcasts, by the static mIsRequestRefresh flag on resume, and when
 * the fragment becomes visible. Callbacks that touch views first check that the view still exists.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.ADInfo;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.ImageCycleView;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.ui.discover.casefolder.CaseFolderActivity;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.ContactActivity;
import com.sytenia.bonedict.ui.rehabilitation.NewPatientActivity;
import com.sytenia.bonedict.ui.rehabilitation.PatientListActivity;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationDetailActivity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.model.RecoveryHomeEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RecoveryHomeResult;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.user.MyTeamActivity;
import com.sytenia.bonedict.ui.user.NoTeamActivity;
import com.sytenia.bonedict.ui.user.UserQRActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The package-private view fields are assigned by PatientManageFragment$$ViewInjector during
 * onCreateView and set back to null in onDestroyView. Any code that can run after the view is gone
 * must check them for null.
 */
public class PatientManageFragment extends Fragment {

    TextView tvTeam;
    TextView tvPatientNew;
    TextView tvCaseRecord;
    TextView tvCode;
    TextView tvEntryPatientDetail;
    RecyclerView rvPatient;
    TextView tvEntryCaseDetail;
    RecyclerView rvPatientCase;

    ImageView ivSearch;
    ImageView ivContact;
    ImageView ivMessage;
    ImageView messageTip;

    RelativeLayout rlNewPatient;
    ImageCycleView mCycleView;
    SwipeRefreshLayout swipeLayout;

    LinearLayout rlFunction;
    RelativeLayout rlPatient;
    ImageView ivCaseArrow;
    View  vCaseLine;
    RelativeLayout rlCase;
    RelativeLayout rlTitle;
    TextView tvNewPatientCount;

    ImageView iv_newPatientTip;

    private View mRootView;
    private BroadcastReceiver mReceiver;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructs
     * it. The receiver queues a delayed refresh here, and onDestroyView cancels it.
     */
    private Handler mHandler = new Handler();
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Static, so all instances share it and outside code can set it. Nothing in this class sets it
     * to true; when it is true, onResume runs fetchData once and clears it.
     */
    public static boolean mIsRequestRefresh;
    private EventBus eventBus;

    private Context mContext;

    /**
     * Attaches an empty arguments bundle; the fragment itself reads no arguments.
     */
    public static Fragment newInstance() {
        PatientManageFragment fragment = new PatientManageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fetchData replaces these lists with the server's list objects rather than filling them in
     * place. The adapters get each new reference through update, and onClick passes whichever list
     * is current.
     */
    private ArrayList<ADInfo> mADInfo = new ArrayList<>();
    private ArrayList<PatientModel> mPatientList = new ArrayList<>();
    private ArrayList<PatientModel> mCasePatientList = new ArrayList<>();

    private RecyclerViewAdapter mPatientAdapter;
    private RecyclerViewAdapter mCaseAdapter;
    /**
     * Number of entries that requestUserList last returned. It is reset to 0 when the new-patient
     * row is clicked, or when a recreated view shows the tip.
     */
    private int mNewPatientCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without being attached to container, because the fragment manager attaches it.
        // ButterKnife.inject must run here, since onActivityCreated uses swipeLayout and both
        // RecyclerViews.
        mRootView = inflater.inflate(R.layout.fragment_manage_patient, container, false);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag: one fetch per request, then it is cleared so later resumes do not
        // fetch again.
        if(mIsRequestRefresh){
            fetchData();
            mIsRequestRefresh = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // Pull-to-refresh reloads the home data and the new-patient count; fetchData turns the
        // spinner off in its callbacks.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
                fetchNewPatient();
            }
        });
        swipeLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light );

        // The adapters must exist before fetchData runs, because its success callback calls update
        // on them. Type 0 shows the score area and type 1 hides it.
        mPatientAdapter = new RecyclerViewAdapter(mContext, mPatientList, 0);
        mCaseAdapter = new RecyclerViewAdapter(mContext, mCasePatientList, 1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Both rows scroll horizontally. A LayoutManager can serve only one RecyclerView, so a
        // second instance is created below for the case row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPatient.setLayoutManager(linearLayoutManager);
        rvPatient.setAdapter(mPatientAdapter);
        // Both rows send item clicks to skipDetail, which separates example entries from real
        // ones.
        mPatientAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                skipDetail((PatientModel) item);
            }
        });

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPatientCase.setLayoutManager(linearLayoutManager);
        rvPatientCase.setAdapter(mCaseAdapter);
        mCaseAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                skipDetail((PatientModel) item);
            }
        });

        // Runs after the adapters and the refresh listener are set up. The receiver registered
        // here is unregistered in onDestroyView, so both calls happen once per view.
        fetchData();
        fetchPatientContact();
        registerReceiver();

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // On first creation the count is still 0 and nothing happens. If the view is recreated
        // after an earlier fetchNewPatient found entries, and the new tip is GONE, the tip and the
        // bottom-bar dot are shown again. The count is then cleared so this happens only once.
        if(mNewPatientCount > 0){
            if(iv_newPatientTip.getVisibility() == View.GONE) {
                iv_newPatientTip.setVisibility(View.VISIBLE);
                try {
                    // Any exception from the global bottom-bar view, such as it being null, is
                    // printed and ignored so the local tip still shows.
                    NTAPP.bottomMessageTipView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNewPatientCount = 0;
            }
        }
    }

    /**
     * Entries flagged as examples open a fixed sample page in a web view; real patients open the
     * detail screen for their gid.
     */
    private void skipDetail(PatientModel item){
        if(item.isExample()){
            CommonWebviewActivity.launch(mContext, getString(R.string.title_data), NTAPP.examplePatientDetailHtml);
        }else {
            RehabilitationDetailActivity.launch(mContext, item.getGid());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May be called before the view exists, which is why mCycleView is checked for null. Each
        // time the fragment becomes visible the new-patient count is requested again, and the
        // banner cycles only while the fragment is visible and ads have been loaded.
        if (isVisibleToUser) {
            fetchNewPatient();
            //实现轮播 开始播放
            if(mADInfo.size()>0 && mCycleView != null)
            mCycleView.startImageCycle();
        } else {
            //全部停止播放
            if(mADInfo.size()>0 && mCycleView != null)
            mCycleView.pushImageCycle();
        }
    }

    /**
     * Only a code of "1" with a non-empty list changes anything. For example, three entries set
     * mNewPatientCount to 3 and show the tip. An empty list leaves the previous count and tip as
     * they were, and a failure is ignored.
     */
    private void fetchNewPatient(){
        RehabilitationServiceImpl.getInstance().requestUserList(new Callback<RequestContactEntity>() {
            @Override
            public void success(RequestContactEntity requestContactEntity, Response response) {
                if(TextUtils.equals(requestContactEntity.getCode(),"1")){
                    List<RequestContactModel> result_data = requestContactEntity.getResult_data();
                    if(result_data!=null && result_data.size() > 0){
                        mNewPatientCount = result_data.size();
                        // tvNewPatientCount is non-null only while the view is bound, so this
                        // check keeps the callback from touching views after onDestroyView. The
                        // count is still stored, and onActivityCreated shows it later.
                        if(tvNewPatientCount != null){
                            iv_newPatientTip.setVisibility(View.VISIBLE);
                            try {
                                NTAPP.bottomMessageTipView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Listens on the app-local broadcast bus for the login and add-patient actions. Both trigger a
     * home-data refresh one second later, and add-patient also requests the new-patient count
     * straight away.
     */
    private void registerReceiver(){
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("com.sytenia.bonedict.ADD_PATIENT_ACTION".equals(intent.getAction())){
                    fetchNewPatient();
                }
                // onDestroyView drops pending runs with removeCallbacksAndMessages, which stops
                // fetchData from calling setRefreshing on a nulled swipeLayout.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                    }
                },1000);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.LOGIN_SUCCESS_ACTION");
        intentFilter.addAction("com.sytenia.bonedict.ADD_PATIENT_ACTION");
        // The manager is stored so onDestroyView can unregister. It stays null if registration
        // never happened, and the null check there depends on that.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the bound fields, which the server callbacks use as the sign that the view
        // is gone. The EventBus registration and the handler queue are torn down here too, so
        // neither outlives the view.
        ButterKnife.reset(this);
        eventBus.unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        if(mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * One handler shared by all clickable views bound by the injector; it dispatches on the view
     * id.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_newPatient:
                Intent itNewPatient = new Intent(mContext, NewPatientActivity.class);
                Utils.selectSkip(mContext, itNewPatient);

                // Clears the local tip and count, then lets setBottomRedDotState decide whether
                // the bottom-bar dot can go as well.
                iv_newPatientTip.setVisibility(View.GONE);
                mNewPatientCount = 0;
                setBottomRedDotState();
                break;
            case R.id.tv_code: //讲二维码页面
                Intent itQR = new Intent(mContext, UserQRActivity.class);
                Utils.selectSkip(mContext, itQR);
                break;
            case R.id.iv_contact: //通讯录
                Intent itContact = new Intent(mContext, ContactActivity.class);
                itContact.putExtra("isPatient", true);
                Utils.selectSkip(mContext, itContact);
                break;
            case R.id.tv_team://加入或我的团队
                gotoMyTeam();
                break;
            case R.id.rl_case://典型病例
                Intent itTypicalCases = new Intent(mContext, PatientListActivity.class);
                // The current list is passed in the intent extra, including any placeholder entry
                // that fetchData added.
                itTypicalCases.putExtra(PatientListActivity.PATIENT_LIST, mCasePatientList);
                Utils.selectSkip(mContext, itTypicalCases);
                break;
            case R.id.tv_caseRecord://病例档案   病历管理
                Intent itCaseRecord = new Intent(mContext, CaseFolderActivity.class);
                itCaseRecord.putExtra("extra_type_request_medical_record", CaseFolderActivity.TYPE_REQUEST_ALL);
                Utils.selectSkip(mContext, itCaseRecord);
                break;
            case R.id.rl_patient://患者列表
                Intent itPatient = new Intent(mContext, PatientListActivity.class);
                itPatient.putExtra(PatientListActivity.PATIENT_LIST, mPatientList);
                Utils.selectSkip(mContext, itPatient);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the bottom-bar dot only when neither the new-patient tip nor the message tip is
     * showing. For example, after the new-patient row is clicked while messageTip is still
     * VISIBLE, the dot stays. The outer catch covers views that have already been reset to null.
     */
    private void setBottomRedDotState(){//设置最下面红点的
        try {
            if (iv_newPatientTip.getVisibility() == View.GONE &&
                    messageTip.getVisibility() == View.GONE) {
                try {
                    NTAPP.bottomMessageTipView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When not authenticated, hands a null intent to Utils.selectSkip. Otherwise the stored team
     * status decides: "0" or no stored user opens NoTeamActivity, "1" shows a toast, "2" opens the
     * team screen for the user's team id, and any other value does nothing.
     */
    private void gotoMyTeam(){
        if (!AuthManager.getInstance().isAuthenticated()) {
            Utils.selectSkip(mContext, null);
        } else {
            User userInfo = UserManager.getInstance().loadLocalUserInfo();
            if(userInfo != null){
                String teamStatus = userInfo.getTeamStatus();
                if(TextUtils.equals(teamStatus,"0")){//无团队
                    NoTeamActivity.launch(getActivity());
                }else if(TextUtils.equals(teamStatus,"1")){
                    AndTools.showToast(mContext,getString(R.string.checking_tips));
                }else if(TextUtils.equals(teamStatus,"2")){
                    MyTeamActivity.launch(getActivity(), userInfo.getTeamId());
                }
            }else{
                NoTeamActivity.launch(getActivity());
            }
        }
    }

    /**
     * Loads patients, ads and typical cases in one request for the stored user's team; with no
     * stored user, the team id is the empty string. The spinner is turned on here and turned off
     * in either callback, but only while the view still exists.
     */
    private void fetchData(){
        User userInfo = UserManager.getInstance().loadLocalUserInfo();
        final String teamId = userInfo == null ? "" : userInfo.getTeamId();

        swipeLayout.setRefreshing(true);
        RehabilitationServiceImpl.getInstance().queryPatientHomePage(teamId, new Callback<RecoveryHomeResult>() {
            @Override
            public void success(RecoveryHomeResult recoveryHomeResult, Response response) {
                // The response can arrive after the fragment is detached or its view destroyed.
                // Returning early avoids touching views that have been set to null.
                if(getActivity() == null || swipeLayout == null){
                    return;
                }
                swipeLayout.setRefreshing(false);
                // Any other code shows the server's message as a toast instead of updating the
                // rows.
                if(recoveryHomeResult.code == 1){
                    RecoveryHomeEntity recoveryHomeEntity = recoveryHomeResult.result_data;

                    // 获取患者列表
                    if(recoveryHomeEntity.patientDataList != null){
                        // The server's list replaces the field. If it is empty, one placeholder
                        // entry is added so the row shows one entry instead of none.
                        mPatientList = recoveryHomeEntity.patientDataList;
                        if(mPatientList.size() == 0){
                            PatientModel em = new PatientModel(true,"示例",R.drawable.avatar_default,"0");
                            mPatientList.add(em);
                        }
                        mPatientAdapter.update(mPatientList);

                    }

                    // 获取广告列表
                    if(recoveryHomeEntity.advertisementList != null && recoveryHomeEntity.advertisementList.size() > 0){
                        mADInfo = recoveryHomeEntity.advertisementList;
                        if(getActivity() != null)// 设置广告轮播
                        setADView();
                    }

                    // 获取典型病例列表
                    if(recoveryHomeEntity.patientCaseList != null){
                        // Handled like the patient list, including the placeholder, but for the
                        // typical-case row.
                        mCasePatientList = recoveryHomeEntity.patientCaseList;
                        if(mCasePatientList.size() == 0){
                            PatientModel em = new PatientModel(true,"示例",R.drawable.avatar_default,"0");
                            mCasePatientList.add(em);
                        }
                        mCaseAdapter.update(mCasePatientList);
                    }
                }else{
                    if(mContext != null)
                        AndTools.showToast(mContext, recoveryHomeResult.message);
                }
            }

            // Stops the spinner and shows the error text only while the fragment is attached; the
            // try/catch absorbs an exception if the view has already been reset.
            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null) {
                        if (mContext != null) {
                            swipeLayout.setRefreshing(false);
                            AndTools.showToast(mContext, error.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the ad list to the banner. Tapping an ad opens its URL in a web view titled with the
     * ad's title, and images load through AndTools.
     */
    private void setADView(){

        mCycleView.setImageResources(mADInfo,new ImageCycleView.ImageCycleViewListener(){
            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                CommonWebviewActivity.launch(getActivity(),info.getTitle(),info.getUrl());
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                AndTools.displayImage(imageView, imageURL);
            }
        });
    }

    // 从服务器获取联系人列表信息
    private void fetchPatientContact(){
        // Runs only when a user is stored, and requests that user's team contacts with "0" as the
        // second argument; a failure is ignored.
        User userInfo = UserManager.getInstance().loadLocalUserInfo();
        if(userInfo != null){
            RehabilitationServiceImpl.getInstance().contactsList(userInfo.getTeamId(),"0",new Callback<ContactEntity>() {
                @Override
                public void success(ContactEntity contactEntity, Response response) {
                    if(TextUtils.equals(contactEntity.getCode(),"1")){//处理成功
                        List<ContactModel> result_data = contactEntity.getResult_data();
                        PatientDB patientDB = new PatientDB(getActivity());
                        if(result_data != null){
                            for(ContactModel patientModel : result_data){
                            }

                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    private void savePatientInfoToDB(List<PatientModel> list){
        PatientDB patientDB = new PatientDB(getActivity());
        for(PatientModel patientModel : list){
        }
    }

    /**
     * Used by both rows: type 0 shows each entry's score, and any other type hides the score area.
     * It holds a reference to the list it is given rather than a copy.
     */
    static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
        private ArrayList<PatientModel> mList;
        private Context context;
        private int mType;
        public RecyclerViewAdapter(Context context, ArrayList<PatientModel> list, int type) {
            mList = list;
            this.context = context;
            mType = type;
        }

        /**
         * Swaps in the new list reference and redraws every item; the fragment calls this after
         * each successful fetch.
         */
        public void update(ArrayList<PatientModel> list){
            mList = list;
            notifyDataSetChanged();
        }

        /**
         * 必须有这个接口，变量，方法,用才能实现对item点击的处理
         */
        interface OnItemClickListener {
            void onItemClick(View v, Object item);
        }

        /**
         * Optional: clicks are ignored while no listener is set.
         */
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView iv_avatar;
            TextView tv_name;
            TextView tv_score;
            RelativeLayout ll_score;
            public ViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Child views are looked up once here and cached in the holder, so onBindViewHolder
            // does no lookups.
            View v = LayoutInflater.from(context).inflate(R.layout.item_image_with_text, null);
            ViewHolder vh = new ViewHolder(v);
            vh.rootView = v.findViewById(R.id.rootView);
            vh.iv_avatar = (ImageView) v.findViewById(R.id.item_iv_avatar);
            vh.tv_name = (TextView) v.findViewById(R.id.item_tv_name);
            vh.tv_score = (TextView) v.findViewById(R.id.item_tv_score);
            vh.ll_score = (RelativeLayout) v.findViewById(R.id.item_ll_score);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int position) {
            final PatientModel model = mList.get(position);


            // Example entries load a local drawable resource and the others load their avatar
            // value; both use the circular display options.
            if(model.isExample()) {
                AndTools.displayImage(vh.iv_avatar, model.getLocalPicResId(), NTAPP.circleOptions);
			}else{
                AndTools.displayImage(vh.iv_avatar, model.getAvatars(), NTAPP.circleOptions);
			}

            vh.tv_name.setText(model.getName());
            if(mType == 0){
                vh.tv_score.setText(model.getScore());
                vh.ll_score.setVisibility(View.VISIBLE);
            }else {
                vh.ll_score.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so a click reports the model now at this
            // position and not one from an earlier binding of a recycled holder.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, model);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the current list. After fetchData this is at least 1 for any list the server
            // returned, because of the placeholder.
            return mList.size();
        }

    }
}
