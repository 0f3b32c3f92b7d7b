/*
 * Collects a new user's registration details (name, hospital, department, job title, specialty,
 * province and city, an optional invitation code and an optional verification photo) and submits
 * them with the phone number and verification code passed in through the launching Intent.
 * Province, city and hospital lists are loaded through UserService callbacks into list fields that
 * the shared adapters and several popup windows read and index by position. Pressing commit
 * disables the button; if a photo path is set, the image is uploaded on a thread pool first and
 * commit runs afterwards whether the upload succeeded or not, otherwise commit runs at once.
 * commit validates the fields and calls saveUser; on success it stores profile values, updates the
 * access token, posts LoginInfo events, starts MainActivity and finishes.
 */
package com.sytenia.bonedict.ui.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.result.AccessTokenResult;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.model.Hospital;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemComparator;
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

import me.jessyan.autosize.internal.CancelAdapt;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

//验证身份

public class RegisterActivity extends Activity implements CancelAdapt,View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    /**
     * Bound in onCreate by findViewById. tvHospital, edt_address, tvJob and tvMajor are TextViews
     * whose text is set only by the popups; commit validates the text of tvHospital, tvJob and
     * tvMajor, but checks the address through pName and cName rather than edt_address.
     */
    FrameLayout flRoot;
    TextView tvBack;
    TextView tvTitle;
    EditText edtName;
    TextView tvHospital;
    EditText edtDepartment;
    TextView edt_address;
    TextView tvJob;
    TextView tvMajor;
    EditText edtInvitationCode;
    ImageView ivAddPhoto;
    Button btnCommit;
    ProgressBar progressBar;
    /**
     * Shown in onSubscribe of the camera permission request and hidden again in onNext, whatever
     * the outcome.
     */
    RelativeLayout permissionsTipLy;

    /**
     * Filled from the views by the validation steps in commit and uploadImagesByExecutors; the
     * saveUser success callback reads these same fields to store the profile in shared
     * preferences, so they must still hold the submitted values when the reply arrives.
     */
    private String realName;
    private String hospital;
    private String department;
    private String job;
    private String major;
    /**
     * Both come from the launching Intent's extras in onCreate and are passed unchanged as the
     * first two saveUser arguments.
     */
    private String phoneNumber;
    private String verification;
    private AuthService authService;
    /**
     * Read from the "issubscribe" Intent extra; when true, a successful registration posts one
     * extra LoginInfo event after MainActivity is started.
     */
    private boolean issubscribe = false;

    /**
     * Options listed by showPopupWindow; the chosen string itself is written into tvJob or tvMajor
     * and later sent to saveUser, so changing an entry changes the submitted value.
     */
    private String[] jobArray = new String[]{"主任医师","副主任医师","主治医师","住院医师","实习医师","医学生","其他"};
    private String[] majorArray = new String[]{"创伤","关节","脊柱","运医","小儿","颅颌面","其他"};


    /**
     * Request code for the camera Intent in addPhoto; onActivityResult matches it to read the
     * captured bitmap.
     */
    private static final int TAKE_PICTURE = 100;
    /**
     * Local file path of the captured or picked photo, set by onActivityResult or showPhoto. When
     * it is non-empty the commit button goes through uploadImagesByExecutors instead of calling
     * commit directly.
     */
    private String imagePath;

    /**
     * Stays null until an upload reply with code "1" sets it; commit sends whatever value it
     * holds, so a later failed upload leaves an earlier id in place.
     */
    private String imgGid;
    private UserService userService;


    private CityListViewAdapter cityAdapter;
    /**
     * Code of the most recent fetchCity request, used to drop replies that belong to a province
     * the user has already left.
     */
    private String cityCode;
    private ProvinceListViewAdapter provinceAdapter;
    private HospitalListViewAdapter hospitalAdapter;
    //省级列表数据
    private List<Area> provinceList = new ArrayList<>();
    /**
     * Both lists are replaced wholesale by each reply rather than filled in place; the adapters
     * get the new reference through update or updata, and the item-click handlers index into these
     * fields, so field and adapter must hold the same list.
     */
    private List<Area> cityList = new ArrayList<>();
    private List<Hospital> hospitalList = new ArrayList<>();
    /**
     * Set only in chooseArea: pName to the first province when that popup opens and to any tapped
     * province, cName only when a city is tapped. commit refuses to submit while either is empty.
     */
    private String cName;
    private String pName;
    /**
     * Type flags for showPopupWindow deciding whether a tapped option goes into tvJob or tvMajor.
     */
    private static final int JOB = 1;
    private static final int MAJOR = 2;

    /**
     * Used only to run the photo upload task in uploadImagesByExecutors; it is shut down in
     * onDestroy.
     */
    private ExecutorService imageThreadPool = Executors.newFixedThreadPool(5);

    /**
     * Binds the views and click listeners, reads the phone number, verification code and
     * issubscribe flag from the Intent, creates both REST services and starts loading provinces so
     * the list can be ready when a picker opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView; Android throws if the
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register2);

        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        edtName = (EditText) findViewById(R.id.edt_name);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvHospital.setOnClickListener(this);
        edtDepartment = (EditText) findViewById(R.id.edt_department);
        edt_address = (TextView) findViewById(R.id.edt_address);
        edt_address.setOnClickListener(this);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvJob.setOnClickListener(this);
        tvMajor = (TextView) findViewById(R.id.tv_major);
        tvMajor.setOnClickListener(this);
        edtInvitationCode = (EditText) findViewById(R.id.edt_invitation_code);
        ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
        ivAddPhoto.setOnClickListener(this);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        permissionsTipLy = (RelativeLayout) findViewById(R.id.permissionsTipLy);

        tvTitle.setText("注册认证");
        StatusBarUtil.setColor(this,0xffffffff,0);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        verification = intent.getStringExtra("verification");
        issubscribe = getIntent().getBooleanExtra("issubscribe",false);
        authService = RestManager.getInstance().create(AuthService.class);

        // Any touch on the root hides the keyboard for the three text fields; returning false
        // leaves the event unconsumed so normal touch handling continues.
        flRoot.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtName.getWindowToken(),0);
            imm.hideSoftInputFromWindow(edtDepartment.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(edtInvitationCode.getWindowToken(), 0);
            return false;
        });

        //初始化Adapter
        provinceAdapter = new ProvinceListViewAdapter(this, provinceList);
        // The adapters wrap the initially empty lists and are shared by chooseHospital and
        // chooseArea, so each popup shows whatever the last fetch loaded.
        cityAdapter = new CityListViewAdapter(this, cityList);
        hospitalAdapter = new HospitalListViewAdapter(this, hospitalList);
        // userService has to exist before fetchProvince, which uses it right below.
        userService = RestManager.getInstance().create(UserService.class);
        /** 省市医院选择框*/
        fetchProvince();
    }

    @Override
    protected void onDestroy() {
        // shutdown stops the pool from taking new tasks but lets an upload already submitted run
        // on to its callback.
        imageThreadPool.shutdown();
        super.onDestroy();
    }

    /**
     * Requests level 1 areas with an empty parent code; on reply code 1 the result list replaces
     * provinceList and is pushed into provinceAdapter. Failures only show the error message, and
     * only while the activity is not finishing. chooseHospital and chooseArea call this again when
     * they open with no provinces.
     */
    public void fetchProvince() {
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
                if (!isFinishing()) {
                    ToastUtil.showToastInScreenMiddle(RegisterActivity.this, error.getMessage());
                }
            }
        });
    }

    /**
     * Clears the city list at once so the previous province's cities disappear, then requests
     * level 2 areas under code. Failures are ignored and leave the list empty.
     */
    public void fetchCity(String code) {
        cityCode = code;
        cityList = new ArrayList<>();
        cityAdapter.updata(cityList);
        userService.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                // A reply is kept only if its code still equals cityCode: tap province A, then B,
                // and if A's reply arrives last, A differs from the stored B and that reply is
                // dropped.
                if (areaResult.code == 1 && TextUtils.equals(code, cityCode)) {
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

    /**
     * Loads hospitals for a city code. On code 1 it replaces hospitalList, sets each entry's
     * pinyin name, sorts the list in place with ContactItemComparator and hands that same sorted
     * list to hospitalAdapter. Failures are ignored.
     */
    private void fetchHospital(String code) {
        userService.fetchHospitalInfo(code, new Callback<HospitalResult>() {
            @Override
            public void success(HospitalResult hospitalResult, Response response) {
                if (hospitalResult.code == 1) {
                    hospitalList = hospitalResult.result_data;
                    translateHospitaltList(hospitalList);
                    // Sorting the field itself keeps hospitalList in the order the adapter shows,
                    // which the hospital item click relies on when it indexes by position.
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
     * Changes each Hospital in place; the parameter shadows the hospitalList field but is the same
     * list when called from fetchHospital.
     */
    private void translateHospitaltList(List<Hospital> hospitalList) {
        int length=hospitalList.size();
        for(int i=0;i<length;i++){
            Hospital hospital=hospitalList.get(i);
            //解析拼音
            try {
                hospital.setPinyinName(PinyinUtils.getPinyinOfHanyu(hospital.getName()));
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
                // When pinyin conversion throws, the raw name is stored instead, so the entry
                // still gets a pinyin name.
                hospital.setPinyinName(hospital.getName());
            }
        }
    }


    /**
     * 选择医院PopupWindow
     */
    private void chooseHospital() {
        // Two-stage picker: the province and city lists come first, tapping a city hides that pane
        // and shows the city's hospitals plus an add-hospital button, and tapping a hospital
        // writes its name into tvHospital. It never sets pName or cName, so the address still has
        // to be chosen through chooseArea.
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        LinearLayout llProvinceCity = (LinearLayout) contentView.findViewById(R.id.ll_province_city);
        final LinearLayout llHospital = (LinearLayout) contentView.findViewById(R.id.ll_hospital);
        final ListView lvProvince = (ListView) contentView.findViewById(R.id.lv_province);
        final ListView lvCity = (ListView) contentView.findViewById(R.id.lv_city);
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

        // The first row is highlighted even when provinceList is still empty.
        provinceAdapter.setSelectItem(0);
        // Runs only with a non-empty provinceList. That list is filled only by fetchProvince's
        // success callback, so until then the provinces are requested again. The first province
        // starts out selected and its cities are loaded right away.
        if (!provinceList.isEmpty()) {
            fetchCity(provinceList.get(0).getCode());
        } else {
            fetchProvince();
        }
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves first, then the city list is cleared and reloaded for the
                // tapped province.
                provinceAdapter.setSelectItem(position);
                fetchCity(provinceList.get(position).getCode());

            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // INVISIBLE hides the province and city pane but keeps its layout space, unlike
                // GONE.
                llProvinceCity.setVisibility(View.INVISIBLE);
                llHospital.setVisibility(View.VISIBLE);
                llAddHospital.setVisibility(View.VISIBLE);
                // The hospital list still shows the previous city's entries until this request
                // returns.
                fetchHospital(cityList.get(position).getCode());
            }
        });
        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hospitalList, the same sorted list the adapter displays, so the
                // tapped row and the stored name match.
                tvHospital.setText(hospitalList.get(position).getName());
                popupWindow.dismiss();
            }
        });

        btnAddHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker closes before the add-hospital dialog opens, so only one popup is
                // shown at a time.
                popupWindow.dismiss();
                showAddHospitalPopupWindow();
            }
        });


        // Focusable lets the popup take touches and key events; a background drawable together
        // with outside-touchable makes a touch outside the window dismiss it. The other popups
        // here use the same setup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 选择地区PopupWindow
     */
    private void chooseArea() {
        // Reuses the hospital picker layout but wires only the province and city lists, so it
        // chooses an address without touching the hospital.
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final ListView lvProvince = (ListView) contentView.findViewById(R.id.lv_province);
        final ListView lvCity = (ListView) contentView.findViewById(R.id.lv_city);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        provinceAdapter.setSelectItem(0);
        if (!provinceList.isEmpty()) {
            // pName follows the pre-selected first province, so a city tapped without first
            // tapping a province is paired with that province's name.
            pName = provinceList.get(0).getName();
            fetchCity(provinceList.get(0).getCode());
        } else {
            fetchProvince();
        }
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area area = provinceList.get(position);
                pName = area.getName();
                provinceAdapter.setSelectItem(position);
                fetchCity(provinceList.get(position).getCode());

            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                Area area = cityList.get(position);
                cName = area.getName();
                // The label reads "province,city", e.g. province P and city C give "P,C"; commit
                // builds the same string from pName and cName rather than reading this TextView.
                edt_address.setText(pName + "," + cName);
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 添加医院PopupWindow
     */
    private void showAddHospitalPopupWindow() {
        // Lets the user type a hospital missing from the lists. Confirm writes the trimmed text
        // into tvHospital; empty or whitespace-only input shows a toast and keeps the dialog open.
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_hospital_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        EditText edtHospital = (EditText) contentView.findViewById(R.id.edt_hospital);

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hospital = edtHospital.getText().toString().trim();
                if (!TextUtils.isEmpty(hospital)) {
                    tvHospital.setText(hospital);
                    popupWindow.dismiss();
                }else {
                    ToastUtil.showToastInScreenMiddle(RegisterActivity.this,"请输入医院名称");
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Shown centred, while the other popups open from the bottom.
        popupWindow.showAtLocation(flRoot, Gravity.CENTER, 0, 0);
    }


    /**
     * Plain list adapter over a string array for the job and specialty options; item ids are
     * simply the positions.
     */
    private class popupAdapter extends BaseAdapter {

        private String[] data;

        public popupAdapter(String[] majorArray) {
            data = majorArray;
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

        /**
         * Inflates a row only when no recycled view is given and keeps its TextView in a
         * ViewHolder tag, so reused rows skip the view lookup.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(RegisterActivity.this, R.layout.choose_major_register_popup_window_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.name.setText(data[position]);
            return convertView;
        }
        class ViewHolder{
            TextView name;
        }
    }

    /**
     * Opens a full-screen option list built from array. A tapped option's text goes into tvJob or
     * tvMajor as chosen by type, and the window then closes because it is showing; tvDismiss
     * closes it without a choice.
     */
    private void showPopupWindow(final String[] array, final int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_major_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvDismiss = (TextView) contentView.findViewById(R.id.tv_dismiss);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setAdapter(new popupAdapter(array));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == JOB) {
                    tvJob.setText(array[position]);
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPopupWindow(jobArray, JOB);
                    } else {
                        popupWindow.dismiss();
                    }
                }
                if (type ==MAJOR) {
                    tvMajor.setText(array[position]);
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPopupWindow(majorArray, MAJOR);
                    } else {
                        popupWindow.dismiss();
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

    /**
     * Each picker case hides the soft keyboard before opening its popup; the photo case does not.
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
            case R.id.tv_job:
                hideSoftInput();
                showPopupWindow(jobArray, JOB);
                break;
            case R.id.tv_major:
                hideSoftInput();
                showPopupWindow(majorArray, MAJOR);
                break;
            case R.id.edt_address:
                hideSoftInput();
                chooseArea();
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.btn_commit:
                // Disabled to stop repeated submissions while validating and uploading; the
                // validation failures and the reply handlers set it clickable again. With a photo
                // path the upload runs first and then calls commit; without one commit runs
                // directly.
                btnCommit.setClickable(false);
                //上传图片
                if (TextUtils.isEmpty(imagePath)) {
                    commit();
                } else {
                    uploadImagesByExecutors();
                }
                break;
        }
    }

    /**
     * Hides the keyboard for each editable field's window token; these are the same three fields
     * the root touch listener handles.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtDepartment.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtInvitationCode.getWindowToken(), 0);
    }

    /**
     * Checks name, hospital, department, job, major, province and city in that order; the first
     * empty value shows a toast, re-enables the button and stops. Passing every check sends
     * saveUser and handles its reply. On the upload path the first five checks run a second time
     * here.
     */
    private void commit() {
        realName = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入姓名");
            btnCommit.setClickable(true);
            return;
        }
        hospital = tvHospital.getText().toString().trim();
        if (TextUtils.isEmpty(hospital)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择医院");
            btnCommit.setClickable(true);
            return;
        }
        department = edtDepartment.getText().toString().trim();
        if (TextUtils.isEmpty(department)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入科室");
            btnCommit.setClickable(true);
            return;
        }
        job = tvJob.getText().toString().trim();
        if (TextUtils.isEmpty(job)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择职称");
            btnCommit.setClickable(true);
            return;
        }
        major = tvMajor.getText().toString().trim();
        if (TextUtils.isEmpty(major)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择专业");
            btnCommit.setClickable(true);
            return;
        }
        //地址
        if (TextUtils.isEmpty(pName)) {
            // pName and cName are set only by chooseArea, so a hospital picked without choosing an
            // address still stops here.
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            btnCommit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(cName)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择省市");
            btnCommit.setClickable(true);
            return;
        }

        // These three are sent as empty strings; imgGid is copied from the field, so it is null
        // unless some upload returned code "1".
        String verificationImg = "";
        String invitationCode = edtInvitationCode.getText().toString().trim();

        String avatar = "";

        String medicalBusiness = "";
        String imgGid = this.imgGid;

        progressBar.setVisibility(View.VISIBLE);
        Log.d(TAG, "commit: 没有认证图片");
        // Arguments follow the order saveUser declares; the address goes as pName + "," + cName,
        // and "1" is passed as a constant.
        authService.saveUser(phoneNumber, verification, realName, avatar,
                invitationCode, medicalBusiness, major,hospital, department, pName+","+cName,
                job, "1", verificationImg, imgGid, new Callback<AccessTokenResult>() {
                    @Override
                    public void success(AccessTokenResult accessTokenResult, Response response) {
                        try {

                            // The progress bar is hidden before the isFinishing check, so it
                            // clears even when the activity is closing.
                            progressBar.setVisibility(View.INVISIBLE);
                            if (!isFinishing()) {
                                // Code 1 is success: the reply message is shown, the profile
                                // fields are stored, the access token is updated before the
                                // LoginInfo event is posted, then MainActivity starts and this
                                // activity finishes. Any other code only re-enables the button.
                                if (accessTokenResult.code == 1) {
                                    AccessToken data = accessTokenResult.result_data;
                                    ToastUtil.showToastInScreenMiddle(RegisterActivity.this, accessTokenResult.message);
                                    NTAPP.putValueToSP("realNameS", realName);
                                    NTAPP.putValueToSP("hospitalS", hospital);
                                    NTAPP.putValueToSP("departmentS", department);
                                    NTAPP.putValueToSP("jobTitleS", job);
                                    // The sex entry is stored as a fixed value, not taken from any
                                    // input on this screen.
                                    NTAPP.putValueToSP("sexS", "男");
                                    AuthManager.getInstance().updateAccessToken(data);
                                    EventBus.getDefault().post(new LoginInfo(4369,true));
                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    btnCommit.setClickable(true);
                                    // This second event is posted after MainActivity has been
                                    // started and before this activity finishes.
                                    if (issubscribe) {
                                        EventBus.getDefault().post(new LoginInfo(4644, "1"));
                                    }
                                    finish();
                                } else {
                                    btnCommit.setClickable(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On an error reply the progress bar hides, the error message shows and the
                    // button is usable again, unless the activity is finishing.
                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            if (!isFinishing()) {
                                progressBar.setVisibility(View.INVISIBLE);
                                ToastUtil.showToastInScreenMiddle(RegisterActivity.this, error.getMessage());
                                btnCommit.setClickable(true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or gallery leaves imagePath and
     * the preview unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The current time in milliseconds names the saved file, so each capture gets
                    // its own name.
                    String name = String.valueOf(System.currentTimeMillis());
                    // Without an output Uri the camera Intent returns only a small bitmap in the
                    // "data" extra; that bitmap is saved to a file, shown in the add-photo view,
                    // and its path becomes imagePath.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    ImageItem item = new ImageItem();
                    FileUtils fileUtils = new FileUtils(this);
                    String path = fileUtils.saveBitmap(bm, name);
                    item.setImagePath(path);
                    item.setBitmap(bm);
                    ivAddPhoto.setImageBitmap(bm);
                    imagePath = item.getImagePath();
                    break;
                // CHOOSE_REQUEST is the request code passed to forResult in selectPhoto.
                case PictureConfig.CHOOSE_REQUEST:
                    showPhoto(data);
                    break;
            }
        }
    }

    /**
     * Runs the same first five checks as commit, then uploads the photo on imageThreadPool.
     * Province and city are not checked here; commit checks them after the upload, so a missing
     * city is reported only once the image has been sent, and pressing again uploads it again.
     */
    private void uploadImagesByExecutors() {
        realName = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入姓名");
            btnCommit.setClickable(true);
            return;
        }
        hospital = tvHospital.getText().toString().trim();
        if (TextUtils.isEmpty(hospital)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择医院");
            btnCommit.setClickable(true);
            return;
        }
        department = edtDepartment.getText().toString().trim();
        if (TextUtils.isEmpty(department)) {
            ToastUtil.showToastInScreenMiddle(this, "请输入科室");
            btnCommit.setClickable(true);
            return;
        }
        job = tvJob.getText().toString().trim();
        if (TextUtils.isEmpty(job)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择职称");
            btnCommit.setClickable(true);
            return;
        }
        major = tvMajor.getText().toString().trim();
        if (TextUtils.isEmpty(major)) {
            ToastUtil.showToastInScreenMiddle(this, "请选择专业");
            btnCommit.setClickable(true);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // The file is wrapped as a TypedFile with a generic binary MIME type for the upload
        // request.
        File file = new File(imagePath);
        TypedFile typedFile    = new TypedFile("application/octet-stream", file);
        imageThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(typedFile, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        // Only code "1" stores the returned image id; commit runs on both success
                        // and failure, so registration goes ahead even when the upload fails.
                        if ("1".equals(uploadResult.getCode())) {
                            imgGid = uploadResult.getImgGid();
                            Log.d("RegisterActivity", "commit: 有认证图片");
                        }
                        commit();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        commit();
                    }
                });
            }
        });

    }

    /**
     * Offers two sources: a camera picture taken after a runtime permission request, or a gallery
     * pick through selectPhoto.
     */
    private void addPhoto() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_photo_register_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancle);
        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tv_take_photo);
        TextView tvUploadPhoto = (TextView) contentView.findViewById(R.id.tv_upload_photo);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RxPermissions permission = new RxPermissions(RegisterActivity.this);

                // RxPermissions emits one Boolean for the combined request, true only when both
                // camera and storage are granted; only then is the camera Intent started with
                // TAKE_PICTURE.
                permission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if(permissionsTipLy!=null){
                                    permissionsTipLy.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {//设置有没有权限
                                if(!aBoolean){
                                    Toast.makeText(RegisterActivity.this,"未授权权限，功能不能使用",Toast.LENGTH_SHORT).show();
                                }else{
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                                // The tip layout is hidden after either outcome.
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

        tvUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                selectPhoto();
            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(flRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Opens the gallery for exactly one image with compression on; the result comes back to
        // onActivityResult under CHOOSE_REQUEST and is handled by showPhoto.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_QQ_style)//主题样式设置 具体参考 values/styles
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片 true or false
                .compressGrade(3)// luban压缩档次
                .isCamera(true)
                .compress(true)// 是否压缩 true or false
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)// 压缩方式
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .isRemove(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 展示图片
     *
     * @param data
     */
    private void showPhoto(Intent data) {
        // 图片选择结果回调
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Only the first selected item is used, and a null or empty result leaves imagePath
        // unchanged. Path choice: cropped but not compressed gives the crop path, compressed gives
        // the compressed path, otherwise the original path; e.g. isCut true and isCompressed false
        // picks getCutPath.
        if (selectList != null && selectList.size() > 0) {
            LocalMedia media = selectList.get(0);
            String path;
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            }else {
                path = media.getPath();
            }
            // Glide shows the picked file in the add-photo view, centre-cropped with a
            // placeholder; imagePath is then set so the next commit uploads this file.
            Glide.with(this).load(path).centerCrop().placeholder(R.drawable.ic_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAddPhoto);
            imagePath = path;
        }
    }

}
