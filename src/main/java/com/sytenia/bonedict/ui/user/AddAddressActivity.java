/*
 * Collects a postal address (name, phone, detailed address, and a province and city picked from
 * two server-fed lists), then submits it and hands the saved address back. onCreate loads
 * provinces at once. Tapping the address text opens a full-screen popup. There, each province tap
 * loads that province's cities, and a city tap fixes province, city and area code together. The
 * submit button checks the fields in a fixed order and only then sends them through
 * LiveServiceIml. On success the activity returns result code 30 with the address, posts an
 * AddAddressSus event on EventBus, and closes.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.event.AddAddressSus;
import com.sytenia.bonedict.ui.user.bean.AddAdressBean;
import com.sytenia.bonedict.ui.user.login.adapter.CityListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ProvinceListViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * CancelAdapt is the AndroidAutoSize marker interface that leaves this activity out of automatic
 * screen-size adaptation.
 */
public class AddAddressActivity extends NewBaseActivity implements CancelAdapt {

    private Toolbar toolbar;
    private RelativeLayout fl_root;
    /**
     * Provinces from the last successful level 1 fetch. The list is empty until then, which makes
     * chooseArea do nothing. fetchProvince replaces this field rather than filling it.
     */
    private List<Area> provinceList = new ArrayList<>();
    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    /**
     * Area code of the most recent fetchCity call; an answer for any other code is dropped.
     */
    private String cityCode;
    private UserService userService;
    /**
     * The cities the city column shows. The city tap listener indexes into this field, so it must
     * be the same list the adapter was last given.
     */
    private List<Area> cityList = new ArrayList<>();
    private TextView tv_address;
    private EditText edt_name;
    private EditText edt_phone_number;
    private EditText edt_address;
    /**
     * pName, cName and areaCode hold the last committed pick and stay null until a city is tapped;
     * the submit checks rely on that.
     */
    private String pName;
    // The province highlighted in the open picker; it becomes pName only when a city is tapped.
    private String pickedPName;
    private String cName;
    private String areaCode;
    private Button btn_commit;
    private String prizeGid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prizeGid = getIntent().getStringExtra("prizeGid");

        fl_root = findViewById(R.id.fl_root);
        edt_name = findViewById(R.id.edt_name);
        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_address = findViewById(R.id.edt_address);
        tv_address = findViewById(R.id.tv_address);
        btn_commit = findViewById(R.id.btn_commit);
        // Both adapters start over the empty lists and receive the new lists later through update
        // and updata.
        provinceAdapter = new ProvinceListViewAdapter(this, provinceList);
        cityAdapter = new CityListViewAdapter(this, cityList);
        userService = RestManager.getInstance().create(UserService.class);
        // Started before any tap so that provinces can be ready when the picker is opened.
        fetchProvince();

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                chooseArea();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交地址
                updateScoreAddress();
            }
        });

    }

    /**
     * Builds a new popup on every call but reuses the two adapters. The selection restarts at the
     * first province each time, whatever was picked before.
     */
    private void chooseArea() {
        // With no provinces there is nothing to pick, so a tap before the first fetch succeeds, or
        // after it failed, is silently ignored.
        if (provinceList.isEmpty()) {
            return;
        }
        View choose_area = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);//选择区域
        final PopupWindow popupWindow = new PopupWindow(choose_area);
        // FILL_PARENT has the same value as MATCH_PARENT, so the popup covers the whole window.
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        ImageView iv_close = choose_area.findViewById(R.id.iv_close);
        ListView lv_province = choose_area.findViewById(R.id.lv_province);
        ListView lv_city = choose_area.findViewById(R.id.lv_city);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lv_province.setAdapter(provinceAdapter);
        lv_city.setAdapter(cityAdapter);
        //保持选中状态
        provinceAdapter.setSelectItem(0);
        // Preselects the first province so a city tapped without a province tap pairs with it.
        pickedPName = provinceList.get(0).getName();
        //获取市
        fetchCity(provinceList.get(0).getCode());
        //省的item点击事件
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Area area = provinceList.get(position);
                pickedPName = area.getName();
                provinceAdapter.setSelectItem(position);
                //获取市
                fetchCity(provinceList.get(position).getCode());
            }
        });
        //市的item点击事件
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // pName, cName and areaCode are set only here and always together.
                popupWindow.dismiss();
                Area area = cityList.get(position);
                pName = pickedPName;
                cName = area.getName();
                areaCode = area.getCode();
                // String.replace removes every "CN", not only a leading one; for example "CN123"
                // becomes "123". The stripped code is what updateScoreAddress sends.
                areaCode = areaCode.replace("CN", "");
                tv_address.setText(pName + "," + cName);
            }
        });
        popupWindow.setFocusable(true);
        // A background drawable is set so that, with outside touch on, a touch outside the popup
        // dismisses it; focusable also lets the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // fl_root only supplies the window; with full-size width and height, the gravity and zero
        // offsets just pin the popup to the bottom.
        popupWindow.showAtLocation(fl_root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requests level 1 areas with an empty parent code. On code 1 the response list replaces
     * provinceList. Any other code, or a network failure, keeps the old list and tells the user
     * nothing.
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

            }
        });
    }

    /**
     * Runs when the popup opens and on every province tap, and stores the requested code first so
     * that late answers can be told apart. Example: tapping province A and then B quickly sets
     * cityCode to B. If A's answer arrives afterwards, it fails the equals test and is dropped.
     */
    public void fetchCity(String areaId) {
        cityCode = areaId;
        // Clearing at once keeps the previous province's cities from being tapped while the new
        // list loads.
        cityList = new ArrayList<>();
        cityAdapter.updata(cityList);
        userService.fetchAreaInfo(areaId, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                if (areaResult.code == 1 && TextUtils.equals(areaId, cityCode)) {
                    // Each call empties cityList, and only the answer for the province asked
                    // last fills the city column again.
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
     * Any view in this window gives the same window token; edt_name is simply one of them.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
    }

    /**
     * Checks run in order, and the first empty or bad field shows its toast and stops. For
     * example, a filled name with phone "123" fails the 11-character test before the address is
     * looked at. Only the phone's length is tested, not its characters, and area is always sent
     * empty.
     */
    private void updateScoreAddress() {

        String name = edt_name.getText().toString();
        String phone = edt_phone_number.getText().toString();
        String address = edt_address.getText().toString();
        String area = "";

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (phone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(getApplicationContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(pName)) {
            Toast.makeText(getApplicationContext(), "请选择省市", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cName)) {
            Toast.makeText(getApplicationContext(), "请选择省市", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed in both callbacks, whatever the outcome.
        showProgressBar(AddAddressActivity.this, "保存中...");
        LiveServiceIml.getInstance().updateScoreAddress(name, phone, pName, cName, areaCode, address, area,
                new Callback<AddAdressBean>() {
                    @Override
                    public void success(AddAdressBean Bean, Response response) {
                        disMissDialog();
                        // Only code 1 counts as saved; any other code keeps the screen open and
                        // shows the server's message.
                        if (Bean.getCode() == 1) {
                            Toast.makeText(getApplicationContext(), "添加地址成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("address", Bean.getData());
                            // The address goes out twice: as result code 30 with an "address"
                            // extra for a caller waiting on a result, and as an AddAddressSus
                            // event for EventBus subscribers.
                            setResult(30, intent);
                            EventBus.getDefault().post(new AddAddressSus(Bean.getData()));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), Bean.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        disMissDialog();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen; the call still falls through to super.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
