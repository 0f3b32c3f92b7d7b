/*
 * Runs a form screen where a user fills in real name, hospital, department, job title, major,
 * province and city, adds a photo, and submits it all for authentication. On creation it prefills
 * the form from the locally stored user, locks it for approval statuses 1, 2 and 3, and fetches
 * the province list once. Popup windows drive every picker. The hospital and area pickers share
 * the province and city adapters, and only the area picker sets pName and cName. Submitting
 * validates the fields, uploads the photo on a worker pool, and calls commit only after the upload
 * returns a gid.
 */
package com.sytenia.bonedict.ui.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.model.Hospital;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemComparator;
import com.sytenia.bonedict.ui.user.ConfirmBean;
import com.sytenia.bonedict.ui.user.login.adapter.CityListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.HospitalListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ProvinceListViewAdapter;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.PinyinUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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
 * 实名认证页面：填写姓名、医院、科室、职称、专业、省市并上传照片
 */
public class RealNameAuthenticationActivity extends Activity implements OnClickListener {

    /**
     * Root layout. Every popup uses it as the anchor for showAtLocation, and a touch on it hides
     * the keyboard.
     */
    FrameLayout flRoot;

    EditText edtDepartment;

    /**
     * Display-only address text. chooseArea writes "province,city" here, but submission reads
     * pName and cName rather than this text.
     */
    TextView edt_address;

    TextView tvBack;

    TextView tvTitle;

    EditText edtName;

    /**
     * Read back as text on submit. The hospital picker and manual hospital entry fill tvHospital,
     * and the option popups fill tvJob and tvMajor.
     */
    TextView tvHospital, tvJob, tvMajor;

    /**
     * Clicking it opens the photo source popup. Afterwards it shows either the camera thumbnail or
     * the gallery image.
     */
    ImageView ivAddPhoto;

    /**
     * Disabled on click and re-enabled when validation fails or when the upload or commit
     * callbacks report a result, so a second submit can't start while one is pending.
     */
    Button btnCommit;

    /**
     * Shown once validation passes. The upload failure paths and all commit callbacks hide it
     * again.
     */
    ProgressBar progressBar;

    /**
     * Permission hint overlay, visible while the camera and storage permission request is pending.
     */
    RelativeLayout permissionsTipLy;
    /**
     * Local path of the chosen photo. Only the camera result or the gallery result sets it, so a
     * photo prefilled from the server does not satisfy the photo check on submit.
     */
    private String imagePath;

    /**
     * Gid returned by the image upload and then passed to commit.
     */
    private String imgGid;

    /**
     * Request code for the camera intent, matched in onActivityResult alongside
     * PictureConfig.CHOOSE_REQUEST.
     */
    private final static int TAKE_PICTURE = 100;
    /**
     * Type flags for showPopupWindow; they decide which text view receives the picked option.
     */
    private final static int JOB = 1;
    private final static int MAJOR = 2;
    /**
     * Job title options for the job popup. The chosen string itself is what gets submitted.
     */
    private String[] jobArray = {"主任医师", "副主任医师", "主治医师", "住院医师", "实习医师", "医学生", "其他"};
    /**
     * Major options for the major popup, used the same way as jobArray.
     */
    private String[] majorArray = {"创伤", "关节", "脊柱", "运医", "小儿", "颈颌面", "其他"};

    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    /**
     * Code of the most recent fetchCity request. Responses for any other code are dropped.
     */
    private String cityCode;
    private HospitalListViewAdapter hospitalAdapter;

    /**
     * Each list shares its reference with an adapter. The fetch callbacks replace the list and
     * hand the same object to the adapter, so a click position indexes the same element in both.
     */
    private List<Area> provinceList = new ArrayList<Area>();
    private List<Area> cityList = new ArrayList<Area>();
    private List<Hospital> hospitalList = new ArrayList<Hospital>();

    /**
     * Form values copied from the views in uploadImagesByExecutors and read by commit after the
     * upload finishes.
     */
    private String job;
    private String realName;
    private String hospital;
    private String department;
    private String major;
    /**
     * Province and city names, set only in chooseArea. commit joins them as "province,city".
     */
    private String pName;
    private String cName;

    /**
     * Worker pool for the photo upload; each submit queues one task. It is shut down in onDestroy.
     */
    private ExecutorService imageThreadPool = Executors.newFixedThreadPool(5);
    private AuthService authService;

    private UserService userService;


    /**
     * Binds the views and click handlers, prefills the form, builds the three adapters around the
     * shared lists, and then fetches provinces. The adapters and userService must exist before
     * fetchProvince runs, since its callback updates provinceAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_real_name_authentication);

        flRoot = (FrameLayout) findViewById(R.id.fl_root);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        edtName = (EditText) findViewById(R.id.edt_name);//真实姓名

        tvHospital = (TextView) findViewById(R.id.tv_hospital);//医院
        tvHospital.setOnClickListener(this);
        edtDepartment = (EditText) findViewById(R.id.edt_department);//科室

        edt_address = (TextView) findViewById(R.id.edt_address);//所在省市
        edt_address.setOnClickListener(this);

        tvJob = (TextView) findViewById(R.id.tv_job);//职称
        tvJob.setOnClickListener(this);

        tvMajor = (TextView) findViewById(R.id.tv_major);//专业
        tvMajor.setOnClickListener(this);

        ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);//头像或照片
        ivAddPhoto.setOnClickListener(this);
        btnCommit = (Button) findViewById(R.id.btn_commit);//确定
        btnCommit.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);//确定：进度条
        permissionsTipLy = (RelativeLayout) findViewById(R.id.permissionsTipLy);

        //改变颜色
        StatusBarUtil.setColor(this, Color.WHITE, 0);

        initView();

        authService = RestManager.getInstance().create(AuthService.class);
        // Any touch on the root hides the keyboard for both text inputs. Returning false leaves
        // the touch unconsumed, so other handlers still receive it.
        flRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0); //强制隐藏键盘
                imm.hideSoftInputFromWindow(edtDepartment.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });

        provinceAdapter = new ProvinceListViewAdapter(this, provinceList);
        cityAdapter = new CityListViewAdapter(this, cityList);
        hospitalAdapter = new HospitalListViewAdapter(this, hospitalList);

        userService = RestManager.getInstance().create(UserService.class);

        fetchProvince();
    }

    /**
     * Prefills each field only when the stored value is non-empty; otherwise the view keeps
     * whatever the layout defines. The stored photo is loaded by its gid through the image base
     * URL for display only, and imagePath stays unset.
     */
    private void initView() {
        tvTitle.setText("实名认证");
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getRealName())){
                edtName.setText(user.getRealName());
            }
            if (!TextUtils.isEmpty(user.getHospital())){
                tvHospital.setText(user.getHospital());
            }
            if (!TextUtils.isEmpty(user.getDepartment())){
                edtDepartment.setText(user.getDepartment());
            }
            if (!TextUtils.isEmpty(user.getJobTitle())){
                tvJob.setText(user.getJobTitle());
            }
            if (!TextUtils.isEmpty(user.getMajor())){
                tvMajor.setText(user.getMajor());
            }
            if (!TextUtils.isEmpty(user.getLocal())){
                edt_address.setText(user.getLocal());
            }
            if (!TextUtils.isEmpty(user.getApprovePic())){
                Glide.with(RealNameAuthenticationActivity.this).load(NTConfig.getInstance().getIMAGEBaseURL() + "/SD/common/picSelect?gid=" + user.getApprovePic()).placeholder(R.drawable.ic_default).into(ivAddPhoto);
            }
            // For approval statuses 1, 2 and 3, the name, hospital, department, job, major and
            // photo inputs stop responding and the submit button is hidden, so those fields can't
            // be changed or resent.
            if (TextUtils.equals(user.getApproveStatus(), "1") || TextUtils.equals(user.getApproveStatus(), "2") || TextUtils.equals(user.getApproveStatus(), "3")) {
                //这些认证状态下不能修改
                edtName.setFocusable(false);
                edtName.setFocusableInTouchMode(false);
                tvHospital.setClickable(false);
                edtDepartment.setFocusable(false);
                edtDepartment.setFocusableInTouchMode(false);
                tvJob.setClickable(false);
                tvMajor.setClickable(false);
                ivAddPhoto.setClickable(false);
                btnCommit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads provinces once at creation. A response code other than 1, or a network failure, leaves
     * the list empty, and the pickers then skip preselecting the first province.
     */
    public void fetchProvince() {
        userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                if (result.code == 1) {
                    provinceList = result.result_data;
                    provinceAdapter.update(provinceList);
                    provinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Records the code as the current request and hands the adapter an empty city list before
     * calling the service, so the previous province's cities are dropped while the new ones load.
     */
    public void fetchCity(String code) {
        cityCode = code;
        cityList = new ArrayList<>();
        cityAdapter.updata(cityList);
        userService.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult result, Response response) {
                // Drops late responses. If the user taps province A and then B, cityCode becomes
                // B, so when A's cities arrive afterwards the equals check fails and they are
                // ignored.
                if (result.code == 1 && TextUtils.equals(code, cityCode)) {
                    cityList = result.result_data;
                    cityAdapter.updata(cityList);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Loads the hospitals of one city, fills in each pinyin name, and sorts the list in place with
     * ContactItemComparator before handing it to the adapter. Failures are ignored.
     */
    private void fetchHospital(String cityId) {
        userService.fetchHospitalInfo(cityId, new Callback<HospitalResult>() {
            @Override
            public void success(HospitalResult result, Response response) {
                if (result.code == 1) {
                    hospitalList = result.result_data;
                    // The pinyin names must be set before the sort runs on this same list.
                    translateHospitaltList(hospitalList);
                    Collections.sort(hospitalList, new ContactItemComparator());
                    hospitalAdapter.update(hospitalList);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sets each hospital's pinyin name from its Chinese name. If the pinyin output format is
     * rejected, the plain name is used instead, so the entry still gets a value.
     */
    private void translateHospitaltList(List<Hospital> hospitalList) {
        for (int i = 0, j = hospitalList.size(); i < j; i++) {
            Hospital hospital = hospitalList.get(i);
            try {
                hospital.setPinyinName(PinyinUtils.getPinyinOfHanyu(hospital.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                hospital.setPinyinName(hospital.getName());
            }
        }
    }

    /**
     * Shows a full-screen picker. Tapping a province reloads cities, tapping a city replaces the
     * province/city panel with that city's hospitals, and tapping a hospital writes its name into
     * tvHospital. The add button closes this window and opens manual entry instead. Unlike in
     * chooseArea, province taps here do not set pName.
     */
    private void chooseHospital() {
        View chooseHospitalPopupView = LayoutInflater.from(this).inflate(
                R.layout.choose_hospital_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(chooseHospitalPopupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        ImageView ivClose = (ImageView) chooseHospitalPopupView.findViewById(R.id.iv_close);
        LinearLayout llProvinceCity = (LinearLayout) chooseHospitalPopupView.findViewById(R.id.ll_province_city);
        LinearLayout llHospital = (LinearLayout) chooseHospitalPopupView.findViewById(R.id.ll_hospital);
        ListView lvProvince = (ListView) chooseHospitalPopupView.findViewById(R.id.lv_province);
        ListView lvCity = (ListView) chooseHospitalPopupView.findViewById(R.id.lv_city);
        ListView lvHospital = (ListView) chooseHospitalPopupView.findViewById(R.id.lv_hospital);
        LinearLayout llAddHospital = (LinearLayout) chooseHospitalPopupView.findViewById(R.id.ll_add_hospital);
        Button btnAddHospital = (Button) chooseHospitalPopupView.findViewById(R.id.btn_add_hospital);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvHospital.setAdapter(hospitalAdapter);

        // Preselects the first province and loads its cities so the city column isn't empty on
        // open. This is skipped when provinces haven't loaded.
        if (provinceList != null && !provinceList.isEmpty()) {
            provinceAdapter.setSelectItem(0);
            fetchCity(provinceList.get(0).getCode());// 获取第一排数据的下面城市列表
        }
        lvProvince.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                provinceAdapter.setSelectItem(position);
                fetchCity(provinceList.get(position).getCode());// 选择第一排某省对应的城市列表
            }
        });
        lvCity.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // INVISIBLE hides the province/city panel but keeps its layout space, while the
                // hospital list and the add option become visible.
                llProvinceCity.setVisibility(View.INVISIBLE);
                llHospital.setVisibility(View.VISIBLE);
                llAddHospital.setVisibility(View.VISIBLE);

                fetchHospital(cityList.get(position).getCode());
            }
        });
        lvHospital.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hospitalList is the same sorted list the adapter holds, so the position maps to
                // the row that was tapped.
                tvHospital.setText(hospitalList.get(position).getName());
                popupWindow.dismiss();
            }
        });

        btnAddHospital.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showAddHospitalPopupWindow();
            }
        });

        // Being focusable, with a background drawable and outside touch enabled, lets a tap
        // outside the window or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses the hospital picker layout but wires up only the province and city lists. Opening it
     * preselects the first province and sets pName to that province. As a result, picking a city
     * without tapping a province yields the first province's name: first province P and city C
     * give "P,C" in edt_address.
     */
    private void chooseArea() {
        View chooseHospitalPopupView = LayoutInflater.from(this).inflate(
                R.layout.choose_hospital_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(chooseHospitalPopupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        ImageView ivClose = (ImageView) chooseHospitalPopupView.findViewById(R.id.iv_close);
        ListView lvProvince = (ListView) chooseHospitalPopupView.findViewById(R.id.lv_province);
        ListView lvCity = (ListView) chooseHospitalPopupView.findViewById(R.id.lv_city);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);

        if (provinceList != null && !provinceList.isEmpty()) {
            provinceAdapter.setSelectItem(0);

            pName = provinceList.get(0).getName();
            fetchCity(provinceList.get(0).getCode());// 获取第一排数据的下面城市列表
        }
        lvProvince.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // pName changes on every province tap, before that province's cities arrive.
                Area area = provinceList.get(position);
                pName = area.getName();
                provinceAdapter.setSelectItem(position);
                fetchCity(provinceList.get(position).getCode());// 选择第一排某省对应的城市列表
            }
        });
        lvCity.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                popupWindow.dismiss();
                Area area = cityList.get(position);
                cName = area.getName();
                // Writes the same "province,city" form that commit later builds from pName and
                // cName.
                edt_address.setText(pName + "," + cName);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 填写医院
     */
    private void showAddHospitalPopupWindow() {
        // Lets the user type a hospital that isn't listed. The name is trimmed; an empty result
        // keeps the window open and shows a prompt, while a non-empty one becomes tvHospital's
        // text.
        View addHospitalPopupView = LayoutInflater.from(this).inflate(R.layout.add_hospital_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(addHospitalPopupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        final EditText edtHospital = (EditText) addHospitalPopupView.findViewById(R.id.edt_hospital);
        Button btnCancle = (Button) addHospitalPopupView.findViewById(R.id.btn_cancle);
        Button btnConfirm = (Button) addHospitalPopupView.findViewById(R.id.btn_confirm);
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hospitalName = edtHospital.getText().toString().trim();
                if (!TextUtils.isEmpty(hospitalName)) {
                    tvHospital.setText(hospitalName);
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请输入医院名称");
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Centered on screen, unlike the pickers, which are anchored to the bottom.
        popupWindow.showAtLocation(flRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * @param strings 选项
     * @param type    JOB=1职称;MAJOR=2专业
     */
    private void showPopupWindow(final String[] strings, final int type) {
        // Lists the given options. A tap writes strings[position] into tvJob when type is JOB, or
        // into tvMajor when type is MAJOR, then closes the window.
        View addMajorPopupView = LayoutInflater.from(this).inflate(
                R.layout.choose_major_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(addMajorPopupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) addMajorPopupView.findViewById(R.id.list_view);


        listView.setAdapter(new PopupAdapter(strings));

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == JOB) {
                    tvJob.setText(strings[position]);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(jobArray,JOB);
                    }
                }
                if (type == MAJOR) {
                    tvMajor.setText(strings[position]);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(majorArray,MAJOR);
                    }
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Plain string adapter for the option popups. Item ids are the positions, and rows reuse a
     * ViewHolder stored in the view's tag.
     */
    private class PopupAdapter extends BaseAdapter {

        private String[] data;

        public PopupAdapter(String[] data) {
            this.data = data;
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
            ViewHolder viewHolder = null;
            // New rows are inflated and tagged with a holder. Recycled rows take the holder from
            // the tag and reuse its TextView.
            if (convertView == null) {
                convertView = View.inflate(RealNameAuthenticationActivity.this,
                                           R.layout.choose_major_register_popup_window_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(data[position]);
            return convertView;
        }

        class ViewHolder {
            TextView name;
        }
    }


    /**
     * Routes clicks by view id. Every branch except the photo and submit branches hides the
     * keyboard first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                hideSoftInput();
                finish();
                break;
            case R.id.tv_hospital:
                hideSoftInput();
                chooseHospital();
                break;
            case R.id.tv_job://职称
                hideSoftInput();
                //职称选择
                showPopupWindow(jobArray, JOB);
                break;
            case R.id.tv_major:
                hideSoftInput();
                //专业选择
                showPopupWindow(majorArray, MAJOR);
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.btn_commit:
                // Disabled before validation starts. uploadImagesByExecutors re-enables it on each
                // early return and in its upload result callbacks.
                btnCommit.setClickable(false);
                uploadImagesByExecutors();
                break;
            case R.id.edt_address:
                hideSoftInput();
                chooseArea();
                break;
            default:
                break;
        }
    }

    /**
     * shutdown stops new tasks from being queued but lets an upload that is already running
     * finish.
     */
    @Override
    protected void onDestroy() {
        imageThreadPool.shutdown();
        super.onDestroy();
    }

    /**
     * Hides the keyboard using the window tokens of both input fields.
     */
    private void hideSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(edtDepartment.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Sends the form together with the uploaded gid, with the area sent as pName and cName joined
     * by a comma. On success it hides the progress bar, notifies listeners through EventBus with a
     * ConfirmBean and a LoginInfo, returns RESULT_OK and closes. Both failure callbacks hide the
     * progress bar and re-enable submit, showing either the server's message or the network error
     * string.
     */
    private void commit(String imgGid) {
        UserManager.getInstance().authenticate(job, 1, department, realName, hospital, imgGid,
                pName+","+cName, major, "", "1", new HttpCallBack() {
                    @Override
                    public void success() {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnCommit.setClickable(true);
                        ToastUtil.showToastShort(RealNameAuthenticationActivity.this, R.string.confirm_name);
                        ConfirmBean bean = new ConfirmBean();
                        bean.setConfirm(true);
                        EventBus.getDefault().post(bean);
                        EventBus.getDefault().post(new LoginInfo(4626, true));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void failResult(CommonResult commonResult) {
                        super.failResult(commonResult);
                        progressBar.setVisibility(View.INVISIBLE);
                        btnCommit.setClickable(true);
                        ToastUtil.showToastShort(NTAPP.getAppContext(), commonResult.message);
                    }

                    @Override
                    public void failure(ServiceError error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnCommit.setClickable(true);
                        ToastUtil.showToastShort(RealNameAuthenticationActivity.this, R.string.none_network);
                    }
                });
    }

    /**
     * Ignores any result other than RESULT_OK. Gallery results go to showPhoto. Camera results
     * carry a thumbnail bitmap in the "data" extra; it is saved to a file named after the current
     * milliseconds and displayed, and that file becomes imagePath.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    showPhoto(data);
                    break;
                case TAKE_PICTURE:
                    try {
                        String imageId = String.valueOf(System.currentTimeMillis());
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ImageItem contentItem = new ImageItem();
                        String file = new FileUtils(this).saveBitmap(bitmap, imageId);
                        contentItem.setImagePath(file);
                        contentItem.setBitmap(bitmap);
                        ivAddPhoto.setImageBitmap(bitmap);
                        this.imagePath = contentItem.getImagePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * Validates the fields in this order: name, hospital, department, job, major, photo, province,
     * city. The first empty value shows its prompt, re-enables submit and returns. When all pass,
     * the progress bar appears and the photo file is queued for upload; a successful upload passes
     * the gid on to commit.
     */
    private void uploadImagesByExecutors() {
        realName = edtName.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请输入姓名");
            btnCommit.setClickable(true);
            return;
        }
        hospital = tvHospital.getText().toString().trim();
        if (TextUtils.isEmpty(hospital)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请选择医院");
            btnCommit.setClickable(true);
            return;
        }
        department = edtDepartment.getText().toString().trim();
        if (TextUtils.isEmpty(department)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请输入科室");
            btnCommit.setClickable(true);
            return;
        }
        job = tvJob.getText().toString().trim();
        if (TextUtils.isEmpty(job)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请选择职称");
            btnCommit.setClickable(true);
            return;
        }
        major = tvMajor.getText().toString().trim();
        if (TextUtils.isEmpty(major)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请选择专业");
            btnCommit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请添加照片");
            btnCommit.setClickable(true);
            return;
        }
        // pName and cName come only from chooseArea. An address text prefilled in initView still
        // has to be picked again to pass these checks.
        if (TextUtils.isEmpty(pName)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请选择省市");
            btnCommit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(cName)) {
            ToastUtil.showToastInScreenMiddle(RealNameAuthenticationActivity.this, "请选择省市");
            btnCommit.setClickable(true);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The File and TypedFile are built here on the calling thread; only the upload call runs
        // on the pool.
        final File file = new File(imagePath);
        final TypedFile typedFile = new TypedFile("application/octet-stream", file);
        //多线程上传图片
        imageThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(typedFile, new Callback<UploadResult>() {

                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        try {
                            // The upload counts as successful only when the code is "1" and the
                            // gid is non-empty. Either other outcome shows a retry toast, hides
                            // the progress bar and re-enables submit.
                            if ("1".equals(uploadResult.getCode())) {
                                imgGid = uploadResult.getImgGid();
                                if (!TextUtils.isEmpty(imgGid)) {
                                    commit(imgGid);
                                } else {
                                    ToastUtil.showToastShort(NTAPP.getAppContext(), "图片上传失败，请重试");
                                    progressBar.setVisibility(View.INVISIBLE);
                                    btnCommit.setClickable(true);
                                }
                            } else {
                                ToastUtil.showToastShort(NTAPP.getAppContext(), "图片上传失败，请重试");
                                progressBar.setVisibility(View.INVISIBLE);
                                btnCommit.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            progressBar.setVisibility(View.INVISIBLE);
                            ToastUtil.showToastShort(NTAPP.getAppContext(), error.getMessage());
                            btnCommit.setClickable(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * 获取照片
     */
    private void addPhoto() {
        // Offers camera or gallery in a bottom popup, closing the popup before either path starts.
        View addMajorPopupView = LayoutInflater.from(this).inflate(
                R.layout.add_photo_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(addMajorPopupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        Button btnCancle = (Button) addMajorPopupView.findViewById(R.id.btn_cancle);
        TextView tvTakePhoto = (TextView) addMajorPopupView.findViewById(R.id.tv_take_photo);
        TextView tvUploadPhoto = (TextView) addMajorPopupView.findViewById(R.id.tv_upload_photo);
        //取消按钮
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //拍照
        tvTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // The camera path needs camera and storage permissions. The tip overlay is shown
                // while the request runs and hidden once the result arrives. A false result only
                // shows a toast; true launches the capture intent with TAKE_PICTURE.
                new RxPermissions(RealNameAuthenticationActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                                if (permissionsTipLy != null) {
                                    permissionsTipLy.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {

                                if (!aBoolean) {
                                    Toast.makeText(RealNameAuthenticationActivity.this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intentFromCapture, TAKE_PICTURE);
                                }
                                permissionsTipLy.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                        });


            }
        });
        //上传照片
        tvUploadPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //调用第三方图库选择
                selectPhoto();

            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开图库 选择图片
     */
    private void selectPhoto(){

        // Opens the gallery for exactly one image, with preview, an in-gallery camera option and
        // system compression. The chosen item comes back through onActivityResult as
        // CHOOSE_REQUEST.
        PictureSelector.create(RealNameAuthenticationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)//图片最多1张
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .previewEggs(false)
                .isRemove(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Takes the first selected item and chooses which file to use. A cropped but uncompressed
     * image gives the crop path, any compressed image gives the compressed path, and anything else
     * gives the original. For example, isCut true and isCompressed true fail the first test and
     * use getCompressPath.
     */
    private void showPhoto(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if(selectList != null && selectList.size() > 0){
            LocalMedia localMedia = selectList.get(0);
            String path;
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getPath();
            }
            // Glide only displays the image. imagePath, set on the next line, is what submit
            // checks and uploads.
            Glide.with(RealNameAuthenticationActivity.this).load(path).centerCrop().placeholder(R.drawable.ic_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAddPhoto);
            imagePath = path;
        }


    }

}
