/*
 * Shows a doctor's profile (avatar, name, hospital, address, department, title, major, bio) and,
 * for the logged-in user's own profile, lets them edit and save it. initData picks the mode: the
 * user's own id fills the form from the local cache and leaves it editable, while another id or no
 * login locks every field and loads the profile from the server through getNetData. Pickers for
 * area, hospital, title and major are popups fed by province, city and hospital lists that
 * fetchProvince, fetchCity and fetchHospital load asynchronously. On save, uploadEdit copies the
 * form into member fields, optionally uploads a new avatar on a thread pool, and updateUserInfo
 * sends everything and closes the screen on success.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.model.Hospital;
import com.sytenia.bonedict.model.QueryPhysicianHomeBean;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemComparator;
import com.sytenia.bonedict.ui.user.login.adapter.CityListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.HospitalListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ProvinceListViewAdapter;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PinyinUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.widget.CircleImageView;
import com.snail.photo.upload.UploadResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * @Description: 医生个人信息/所属医院
 */
public class PersonalInformationActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Type codes passed to showPopupWindow; they pick whether a tapped entry goes into tvJob or
     * tvMajor.
     */
    private static final int JOB = 1;
    private static final int MAJOR = 2;

    TextView tvBack;
    TextView tvTitle;
    TextView tvHospital;
    ImageView ivHospitalArrow;
    TextView tvJob;
    ImageView ivJobArrow;
    TextView tvMajor;
    ImageView ivMajorArrow;
    EditText edtPersonalInformation;
    Button btnFinish;
    FrameLayout flRoot;
    EditText edtName;
    EditText edtDepartment;

    private UserService userService;
    private AuthService authService;

    private String[] jobArray = {"主任医师", "副主任医师", "主治医师", "住院医师", "实习医师", "医学生", "其他"};
    private String[] majorArray = {"创伤", "关节", "脊柱", "运医", "小儿", "颅颌面", "其他"};
    /**
     * Filled from user.getName() in initInfo. Its text is sent as the name argument, while
     * edtName's text is sent as realName.
     */
    EditText niEditText;
    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    /**
     * Province code of the most recent fetchCity call. A city reply whose code differs from this
     * value is ignored.
     */
    private String cityCode;
    /**
     * These three lists start empty and are replaced, not appended to, when a fetch succeeds.
     * Click handlers index into whichever list the field holds at tap time, which is the same list
     * last handed to the matching adapter.
     */
    private List<Area> provinceList = new ArrayList<>();
    private List<Area> cityList = new ArrayList<>();
    private List<Hospital> hospitalList = new ArrayList<>();
    /**
     * Set by the area picker and joined as "province,city" into the address field.
     */
    private String pName, cName;// 省市名
    private HospitalListViewAdapter hospitalAdapter;
    /**
     * Filled by onActivityResult with the picker's result. Empty means the avatar was not changed,
     * and uploadEdit then keeps the cached avatar id; otherwise only the first entry is used.
     */
    private List<LocalMedia> picturetList = new ArrayList<>();
    /**
     * A save submits one upload task to this pool. The pool is shut down in onDestroy.
     */
    private ExecutorService imageThreadPool = Executors.newFixedThreadPool(5); // 定义一个图片上传线程池
    /**
     * Snapshot of the form taken in uploadEdit. updateUserInfo reads these fields later, possibly
     * from the upload callback, so they must be set before any upload starts.
     */
    private String name, hospital, department, job, major, personalInformation, adress;// 姓名，医院，科室，职称，专业，个人简介，地址
    private String realName;
    CircleImageView ivAvatar;
    TextView tvChangeAvatar;
    TextView edt_address;

    //获取传递过来的用户id
    private String otherId;

    /**
     * Holds the last profile the server returned with code "1" in getNetData.
     */
    private QueryPhysicianHomeBean.ResultDataBean result_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners attached before initData runs, because initData disables
        // or hides these same views depending on the mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);

        niEditText = (EditText) findViewById(R.id.edt_n_name);
        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvChangeAvatar = (TextView) findViewById(R.id.tv_change_avatar);
        tvChangeAvatar.setOnClickListener(this);
        edtName = (EditText) findViewById(R.id.edt_name);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvHospital.setOnClickListener(this);
        ivHospitalArrow = (ImageView) findViewById(R.id.iv_hospital_arrow);
        edtDepartment = (EditText) findViewById(R.id.edt_department);
        edtDepartment.setOnClickListener(this);
        edt_address = (TextView) findViewById(R.id.edt_address);
        edt_address.setOnClickListener(this);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvJob.setOnClickListener(this);
        ivJobArrow = (ImageView) findViewById(R.id.iv_job_arrow);
        tvMajor = (TextView) findViewById(R.id.tv_major);
        tvMajor.setOnClickListener(this);
        ivMajorArrow = (ImageView) findViewById(R.id.iv_major_arrow);
        edtPersonalInformation = (EditText) findViewById(R.id.edt_personal_information);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        initData();
    }

    @Override
    protected void onDestroy() {
        // After shutdown the pool still finishes a task that is already running, but it rejects
        // any new submission with RejectedExecutionException.
        imageThreadPool.shutdown();
        super.onDestroy();
    }

    private void initData() {
        tvTitle.setText("个人信息");
        Intent intent = getIntent();
        // Id of the user whose profile should be shown; getStringExtra returns null when the extra
        // is absent.
        otherId = intent.getStringExtra("extra_post");

        AccessToken accessToken = AuthManager.getInstance().getAccessToken();
        if (accessToken != null) {//已登录
            // Viewing one's own profile: the form stays editable and is filled from the locally
            // cached User without a network call.
            if (otherId.equals(accessToken.getUserId())) {
                initInfo();//显示账号自己的信息
            } else {//查看他人信息,需要获取信息
                // Read-only view of another user: every input is disabled or made non-clickable,
                // the picker arrows and the save button are hidden, and the data comes from the
                // server.
                ivAvatar.setClickable(false);
                edtName.setEnabled(false);//姓名
                tvHospital.setClickable(false);//所属医院
                edt_address.setClickable(false);//地址
                ivHospitalArrow.setVisibility(View.INVISIBLE);//小三角
                edtDepartment.setEnabled(false);// 科室
                tvJob.setClickable(false);//职位
                ivJobArrow.setVisibility(View.INVISIBLE);//小三角
                tvMajor.setClickable(false);//专业
                ivMajorArrow.setVisibility(View.INVISIBLE);//小三角
                tvChangeAvatar.setVisibility(View.GONE);
                edtPersonalInformation.setEnabled(false);// 个人简介
                btnFinish.setVisibility(View.GONE);//修改按钮隐藏
                getNetData();//获取信息
            }
        } else {//没有登录,需要获取信息
            // Same read-only lockdown as above, applied when no one is logged in.
            ivAvatar.setClickable(false);
            edtName.setEnabled(false);//姓名
            tvHospital.setClickable(false);//所属医院
            edt_address.setClickable(false);//地址
            ivHospitalArrow.setVisibility(View.INVISIBLE);//小三角
            edtDepartment.setEnabled(false);// 科室
            tvJob.setClickable(false);//职位
            ivJobArrow.setVisibility(View.INVISIBLE);//小三角
            tvMajor.setClickable(false);//专业
            ivMajorArrow.setVisibility(View.INVISIBLE);//小三角
            tvChangeAvatar.setVisibility(View.GONE);
            edtPersonalInformation.setEnabled(false);// 个人简介
            btnFinish.setVisibility(View.GONE);//修改按钮隐藏
            getNetData();//获取信息
        }
        // Services and adapters are created in every mode, and the province list is requested at
        // once so the area and hospital pickers have data when they are opened.
        authService = RestManager.getInstance().create(AuthService.class);
        provinceAdapter = new ProvinceListViewAdapter(this, provinceList);
        cityAdapter = new CityListViewAdapter(this, cityList);
        hospitalAdapter = new HospitalListViewAdapter(this, hospitalList);
        userService = RestManager.getInstance().create(UserService.class);
        fetchProvince();
    }

    private void initInfo() {
        // Every text field falls back to "无" when its cached value is null or empty. Because "无"
        // is not empty, uploadEdit's required-field checks pass for any field the user leaves
        // untouched.
        User user = UserManager.getInstance().loadLocalUserInfo();
        try {
            // Avatar URL is PIC_PRE_URL plus the stored avatar id. A missing or failed image shows
            // the default header.
            Glide.with(this).load(Constants.PIC_PRE_URL + user.getAvatar()).dontAnimate().placeholder(R.drawable.user_header_default).error(R.drawable.user_header_default).into(ivAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtName.setText(null != user.getRealName() && !TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : "无");// 姓名
        tvHospital.setText(null != user.getHospital() && !TextUtils.isEmpty(user.getHospital()) ? user.getHospital() : "无");// 所属医院
        edt_address.setText(null != user.getLocal() && !TextUtils.isEmpty(user.getLocal()) ? user.getLocal() : "无");// 地址
        edtDepartment.setText(null != user.getDepartment() && !TextUtils.isEmpty(user.getDepartment()) ? user.getDepartment() : "无");// 科室
        tvJob.setText(null != user.getJobTitle() && !TextUtils.isEmpty(user.getJobTitle()) ? user.getJobTitle() : "无");// 职称
        tvMajor.setText(null != user.getMajor() && !TextUtils.isEmpty(user.getMajor()) ? user.getMajor() : "无");// 专业
        edtPersonalInformation.setText(null != user.getDescript() && !TextUtils.isEmpty(user.getDescript()) ? user.getDescript() : "无");// 个人简介
        niEditText.setText(null != user.getName() && !TextUtils.isEmpty(user.getName()) ? user.getName() : "无");// "姓名"

        // Approval status "1", "2" or "3" limits editing. Hospital, title, major and address are
        // blocked by isApprove in onClick, while name and department are handled here. Only the
        // avatar stays changeable.
        if ("1".equals(user.getApproveStatus()) || "2".equals(user.getApproveStatus()) || "3".equals(user.getApproveStatus())) {//审核或认证状态下,关闭部分可编辑功能
            tvChangeAvatar.setVisibility(View.VISIBLE);
            ivHospitalArrow.setVisibility(View.INVISIBLE);//小三角
            ivJobArrow.setVisibility(View.INVISIBLE);//小三角
            ivMajorArrow.setVisibility(View.INVISIBLE);//小三角
            // Clickable but not focusable, so a tap reaches the listener below and shows the
            // notice instead of opening the keyboard.
            edtName.setClickable(true);//姓名
            edtName.setFocusable(false);//姓名
            edtDepartment.setClickable(true);//科室
            edtDepartment.setFocusable(false);//科室

            edtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToastInScreenMiddle(PersonalInformationActivity.this,"审核或认证状态下需联系客服进行个人信息修改");
                }
            });
            edtDepartment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToastInScreenMiddle(PersonalInformationActivity.this,"审核或认证状态下需联系客服进行个人信息修改");
                }
            });
        }
    }

    //审核状态下且已登录
    private boolean isApprove(){
        // Returns true only when a token exists and the cached user's approval status is "1", "2"
        // or "3". The cache is read again on every call.
        if (AuthManager.getInstance().getAccessToken() != null){
            User user = UserManager.getInstance().loadLocalUserInfo();
            if ("1".equals(user.getApproveStatus()) || "2".equals(user.getApproveStatus()) || "3".equals(user.getApproveStatus())) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    private void getNetData() {
        // With a null or empty id no request is made, and the fields keep whatever the layout
        // shows.
        if (TextUtils.isEmpty(otherId)){
            return;
        }
        ChannelManger.getInstance().queryPhysicianHome(otherId, new Callback<QueryPhysicianHomeBean>() {
            @Override
            public void success(QueryPhysicianHomeBean queryPhysicianHomeBean, Response response) {
                try {
                    // Code "1" means success. Any other code shows the server's message and leaves
                    // the fields unchanged.
                    if (queryPhysicianHomeBean.getCode().equals("1")) {
                        result_data = queryPhysicianHomeBean.getResult_data();
                        // The server model names the avatar field getAvatars, unlike getAvatar on
                        // the cached User.
                        Glide.with(PersonalInformationActivity.this).load(Constants.PIC_PRE_URL + result_data.getAvatars()).dontAnimate().error(R.drawable.user_header_default).placeholder(R.drawable.user_header_default).into(ivAvatar);
                        // Each field follows the same rule: a null or empty value from the server
                        // is shown as "无".
                        if (result_data.getName() != null) {
                            edtName.setText(null != result_data.getName() && !TextUtils.isEmpty(result_data.getName()) ? result_data.getName() : "无");// "姓名"
                        } else {
                            edtName.setText("无");// "姓名"
                        }

                        if (result_data.getHospital() != null) {
                            tvHospital.setText(null != result_data.getHospital() && !TextUtils.isEmpty(result_data.getHospital()) ? result_data.getHospital() : "无");//所属医院
                        } else {
                            tvHospital.setText("无");//所属医院
                        }

                        if (result_data.getLocal() != null) {
                            edt_address.setText(null != result_data.getLocal() && !TextUtils.isEmpty(result_data.getLocal()) ? result_data.getLocal() : "无");// 地址
                        } else {
                            edt_address.setText("无");// 地址
                        }

                        if (result_data.getDepartment() != null) {
                            edtDepartment.setText(null != result_data.getDepartment() && !TextUtils.isEmpty(result_data.getDepartment()) ? result_data.getDepartment() : "无");// 科室
                        } else {
                            edtDepartment.setText("无");// 科室
                        }

                        if (result_data.getJobtitle() != null) {
                            tvJob.setText(null != result_data.getJobtitle() && !TextUtils.isEmpty(result_data.getJobtitle()) ? result_data.getJobtitle() : "无");// 职称
                        } else {
                            tvJob.setText("无");// 职称
                        }

                        if (result_data.getMajor() != null) {
                            tvMajor.setText(null != result_data.getMajor() && !TextUtils.isEmpty(result_data.getMajor()) ? result_data.getMajor() : "无");// 专业
                        } else {
                            tvMajor.setText("无");
                        }

                        if (result_data.getDescript() != null) {
                            edtPersonalInformation.setText(null != result_data.getDescript() && !TextUtils.isEmpty(result_data.getDescript()) ? result_data.getDescript() : "无");// 个人简介
                        } else {
                            edtPersonalInformation.setText("无");// 个人简介
                        }


                    } else {
                        Toast.makeText(PersonalInformationActivity.this, queryPhysicianHomeBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // The toast is wrapped in try because this callback can arrive after the
                    // activity is gone.
                    Toast.makeText(PersonalInformationActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });
    }

    private void chooseArea() {
        // Returns without showing anything until fetchProvince has filled the province list.
        if (provinceList.isEmpty()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
        // Reuses the hospital picker layout, but only its province and city lists are wired up
        // here.
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ListView lvProvince = (ListView) contentView.findViewById(R.id.lv_province);
        ListView lvCity = (ListView) contentView.findViewById(R.id.lv_city);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);

        // The first province is preselected and its cities are requested, so the city column fills
        // without a tap. pName is set too, so picking a city right away still yields a full
        // "province,city" address.
        provinceAdapter.setSelectItem(0);
        pName = provinceList.get(0).getName();
        fetchCity(provinceList.get(0).getCode());// 0是省下标
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Area province = provinceList.get(position);
                pName = province.getName();
                provinceAdapter.setSelectItem(position);// 省
                fetchCity(provinceList.get(position).getCode());
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For example, province "A" and city "B" give the address "A,B".
                popupWindow.dismiss();
                Area city = cityList.get(position);
                cName = city.getName();
                edt_address.setText(pName + "," + cName);// 地址
            }
        });
        // With focus, a background drawable and outside-touchable set, taps outside the window and
        // the back key close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    // 修改编辑的方法
    private void uploadEdit() {
        // All fields are read into member fields first, because updateUserInfo may run later on
        // the upload callback and reads them from there.
        realName = edtName.getText().toString().trim();
        name = niEditText.getText().toString().trim();
        hospital = tvHospital.getText().toString().trim();
        department = edtDepartment.getText().toString().trim();
        job = tvJob.getText().toString().trim();
        major = tvMajor.getText().toString().trim();
        personalInformation = edtPersonalInformation.getText().toString().trim();
        adress = edt_address.getText().toString().trim();// 所在地址

        // Required-field checks run only for users who are not in approval status. In approval
        // status the current texts are sent as they are.
        if(!isApprove()){//非审核或认证状态下.进行提示
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入姓名");
                return;
            }

            if (TextUtils.isEmpty(hospital)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入您所在的医院");
                return;
            }

            if (TextUtils.isEmpty(department)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入您所在的科室");
                return;
            }

            if (TextUtils.isEmpty(job)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入您的职称");
                return;
            }

            if (TextUtils.isEmpty(major)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入您的专业");
                return;
            }

            if (TextUtils.isEmpty(personalInformation)) {
                ToastUtil.showToastInScreenMiddle(this, "请输入个人简介");
                return;
            }

            if (TextUtils.isEmpty(adress)) {
                ToastUtil.showToastInScreenMiddle(this, "请选择地区");
                return;
            }
        }

        // Current avatar id from the cache. It is sent unchanged when there is no new picture or
        // the upload does not succeed.
        String avatarGId = UserManager.getInstance().loadLocalUserInfo().getAvatar();
        if (picturetList.size() == 0) {
            updateUserInfo(avatarGId);
        } else {
            LocalMedia media = picturetList.get(0);
            String path = media.getPath();
            // Since A || (B && A) equals A, this amounts to media.isCompressed(). The compressed
            // file is sent whenever compression was applied, matching the path previewed in
            // onActivityResult.
            if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                path = media.getCompressPath();
            }
            File newFile = new File(path);
            // The avatar is sent as a generic binary part, whatever the image format.
            TypedFile typedFile = new TypedFile("application/octet-stream", newFile);
            uploadImagesByExecutors(typedFile, avatarGId);
        }
    }

    /**
     * The upload starts from a pool thread. Every outcome ends in updateUserInfo: a reply with
     * code "1" supplies the new image id, while any other code or a transport failure falls back
     * to the old id. Text edits are therefore saved even when the avatar upload fails.
     */
    private void uploadImagesByExecutors(final TypedFile typedFile,final String avatarGId) {
        imageThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(typedFile, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        if (uploadResult.getCode().equals("1")) {
                            // Shadows the parameter of the same name, so only this branch uses the
                            // new id.
                            String avatarGId = uploadResult.getImgGid();
                            updateUserInfo(avatarGId);
                        } else {
                            updateUserInfo(avatarGId);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        updateUserInfo(avatarGId);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the pending selection. The first item is previewed at once but
                    // uploaded only when the user saves.
                    picturetList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = picturetList.get(0);
                    String path = media.getPath();// 赋值
                    // Prefers the compressed file when one exists, the same choice uploadEdit
                    // makes.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    }
                    try {
                        Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAvatar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the snapshot taken in uploadEdit together with the given avatar id. On success it
     * posts a LoginInfo event to EventBus subscribers and closes the screen. On failure nothing
     * happens and the screen stays open.
     */
    private void updateUserInfo(String avatar) {
        UserManager.getInstance().updateUserInfo(avatar, name, "1", adress, personalInformation, hospital, job, department, realName,
                new HttpCallBack() {
                    @Override
                    public void success() {
                        EventBus.getDefault().post(new LoginInfo(4626, true));
                        finish();
                    }

                    @Override
                    public void failure(ServiceError e) {

                    }
                });
    }

    public void fetchProvince() {
        // Level 1 with an empty parent code requests the provinces. On success the server list
        // replaces provinceList and goes to the adapter. On failure the list stays empty, so both
        // pickers refuse to open.
        userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                if (areaResult.code == 1) {
                    provinceList = areaResult.result_data;
                    provinceAdapter.update(provinceList);
                    provinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void fetchCity(String code) {
        // Records which province was asked for last. For example, tapping province A and then B
        // sends two requests; if A's reply arrives after B's, its code "A" differs from cityCode
        // "B" and it is dropped.
        cityCode = code;
        cityList = new ArrayList<>();
        // The adapter gets the empty list at once, so the previous province's cities are not shown
        // while the new ones load.
        cityAdapter.updata(cityList);
        userService.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                if (areaResult.code == 1 && TextUtils.equals(code, cityCode)) {
                    // Each province click empties the city list. The city popup then shows only
                    // the cities of the province clicked last.
                    cityList = areaResult.result_data;
                    cityAdapter.updata(cityList);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void fetchHospital(String code) {
        // Unlike fetchCity, this has no check for stale replies, so the reply that arrives last
        // fills the hospital list.
        userService.fetchHospitalInfo(code, new Callback<HospitalResult>() {
            @Override
            public void success(HospitalResult hospitalResult, Response response) {
                if (hospitalResult.code == 1) {
                    hospitalList = hospitalResult.result_data;
                    // Pinyin names are filled in place before sorting, so they are ready when the
                    // comparator runs. hospitalList is the sorted list the adapter receives, which
                    // keeps tap positions aligned with what is shown.
                    translateHospitaltList(hospitalList);
                    Collections.sort(hospitalList,new ContactItemComparator());
                    hospitalAdapter.update(hospitalList);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Sets each hospital's pinyin name in place. If the pinyin conversion throws, the raw name is
     * used instead so the field is never left unset.
     */
    private void translateHospitaltList(List<Hospital> list) {
        int size = list.size();
        int i = 0;
        while (i < size) {
            Hospital hospital = list.get(i);
            try {
                hospital.setPinyinName(PinyinUtils.getPinyinOfHanyu(hospital.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                hospital.setPinyinName(hospital.getName());
            }

            i++;
        }
    }

    /**
     * Two-step picker: a province and city panel first, and after a city tap, that city's
     * hospitals plus a button for typing a name by hand. Unlike chooseArea, it does not touch
     * pName or cName.
     */
    private void chooseHospital() {
        if (provinceList.isEmpty()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);// 关闭
        final LinearLayout llProvinceCity = (LinearLayout) contentView.findViewById(R.id.ll_province_city);
        final LinearLayout llHospital = (LinearLayout) contentView.findViewById(R.id.ll_hospital);
        ListView lvProvince = (ListView) contentView.findViewById(R.id.lv_province);
        ListView lvCity = (ListView) contentView.findViewById(R.id.lv_city);
        ListView lvHospital = (ListView) contentView.findViewById(R.id.lv_hospital);
        final LinearLayout llAddHospital = (LinearLayout) contentView.findViewById(R.id.ll_add_hospital);
        Button btnAddHospital = (Button) contentView.findViewById(R.id.btn_add_hospital);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvHospital.setAdapter(hospitalAdapter);
        provinceAdapter.setSelectItem(0);// 0是省下标
        // The first province is preselected and its cities are loaded, as in chooseArea.
        fetchCity(provinceList.get(0).getCode());// 0是省下标
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                provinceAdapter.setSelectItem(position);// 省
                fetchCity(provinceList.get(position).getCode());
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The province and city panel is made INVISIBLE, keeping its space, and is never
                // shown again in this popup. Picking another city means closing and reopening the
                // picker.
                llProvinceCity.setVisibility(View.INVISIBLE);
                llHospital.setVisibility(View.VISIBLE);
                llAddHospital.setVisibility(View.VISIBLE);
                fetchHospital(cityList.get(position).getCode());
            }
        });

        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The index refers to the sorted list the adapter shows.
                tvHospital.setText(hospitalList.get(position).getName());// 所属医院
                popupWindow.dismiss();
            }
        });

        btnAddHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is closed before the manual-entry popup opens, so only one popup is
                // on screen at a time.
                popupWindow.dismiss();
                showAddHospitalPopupWindow();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Centered dialog for typing a hospital name. An empty or blank name shows a toast and keeps
     * the dialog open; a non-empty name becomes the hospital text.
     */
    private void showAddHospitalPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_hospital_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText edtHospital = (EditText) contentView.findViewById(R.id.edt_hospital);
        Button btnCancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastText = edtHospital.getText().toString().trim();
                if (!TextUtils.isEmpty(lastText)) {
                    tvHospital.setText(lastText);// 所属医院
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToastInScreenMiddle(PersonalInformationActivity.this, "请输入医院名称");
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * Adapter for a fixed string array. Recycled row views keep their TextView in a ViewHolder
     * tag, so findViewById runs only when a row is first inflated.
     */
    private class popupAdapter extends BaseAdapter {
        private String[] data;

        public popupAdapter(String[] arr) {
            data = arr;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row exists, so a new row is inflated and its
            // holder is stored. Otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = View.inflate(PersonalInformationActivity.this, R.layout.choose_major_register_popup_window_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(data[position]);
            return convertView;
        }

        class ViewHolder {

            TextView name;

        }
    }

    /**
     * Shared bottom popup for the title and major lists. The type decides which TextView receives
     * the tapped entry.
     */
    private void showPopupWindow(final String[] arr, final int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_major_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvDismiss = (TextView) contentView.findViewById(R.id.tv_dismiss);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setAdapter(new popupAdapter(arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // 职称
                if (type == JOB) {// 职称
                    tvJob.setText(arr[position]);
                    // The popup is normally still showing when an item is tapped, so it simply
                    // closes. The else branch opens a fresh list of the same kind.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(jobArray, JOB);
                    }
                }

                // 专业
                if (type == MAJOR) {// 专业
                    tvMajor.setText(arr[position]);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(majorArray, MAJOR);
                    }
                }
            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Hospital, title, major and address taps show the contact-support notice instead of a
        // picker while isApprove is true. Avatar taps open the gallery with no such check. In
        // read-only mode initData made these views non-clickable, so they do nothing there.
        switch (view.getId()) {
            case R.id.tv_back://返回
                // Closes without saving; edits not yet submitted are lost.
                finish();
                break;
            case R.id.iv_avatar://头像
            case R.id.tv_change_avatar://更换照片
                enterAlbum();
                break;
            case R.id.tv_hospital://医院
                if(isApprove()){
                    ToastUtil.showToastInScreenMiddle(this,"审核或认证状态下需联系客服进行个人信息修改");
                }else {
                    chooseHospital();
                }
                break;
            case R.id.tv_job://职位
                if(isApprove()){
                    ToastUtil.showToastInScreenMiddle(this,"审核或认证状态下需联系客服进行个人信息修改");
                }else {
                    showPopupWindow(jobArray, JOB);
                }
                break;
            case R.id.tv_major://专业
                if(isApprove()){
                    ToastUtil.showToastInScreenMiddle(this,"审核或认证状态下需联系客服进行个人信息修改");
                }else {
                    showPopupWindow(majorArray, MAJOR);
                }

                break;
            case R.id.btn_finish://提交
                // Validates the form, then uploads the avatar if there is one and saves.
                uploadEdit();
                break;
            case R.id.edt_address://地址
                if(isApprove()){
                    ToastUtil.showToastInScreenMiddle(this,"审核或认证状态下需联系客服进行个人信息修改");
                }else {
                    chooseArea();
                }
                break;
        }
    }

    /**
     * Opens the gallery for exactly one image, with the camera option and compression on. The
     * result returns to onActivityResult with request code CHOOSE_REQUEST.
     */
    private void enterAlbum() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .previewEggs(false)
                .isRemove(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
