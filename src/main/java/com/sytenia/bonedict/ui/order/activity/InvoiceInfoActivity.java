/*
 * Edits the invoice details for an order, submits them to create an invoice, and returns the
 * entered values to the caller. onCreate binds the views and prefills the form from the launching
 * intent through getInvoiceData, then starts fetchProvince. The loaded provinces feed a popup
 * picker: choosing a province loads its cities through fetchCity, and choosing a city writes the
 * province and city into the address field. The finish button runs fetchData, which validates the
 * form and sends it. On a success code, fetchData puts every field back into a result intent under
 * the same keys the prefill reads.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AddInvoiceResult;
import com.sytenia.bonedict.ui.user.login.adapter.CityListViewAdapter;
import com.sytenia.bonedict.ui.user.login.adapter.ProvinceListViewAdapter;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvoiceInfoActivity extends NewBaseActivity implements View.OnClickListener{

    ProgressBar progressBar;
    LinearLayout llRoot;
    TextView tvBack;
    TextView tvTitle;
    ImageView ivCompany;
    ImageView ivPersonal;
    TextView tvInvoiceContent;
    TextView tvInvoiceTitle;
    EditText edtInvoiceTitle;
    RelativeLayout rlTaxpayerIdentificationNumber;
    TextView tvTaxpayerIdentificationNumber;
    EditText edtTaxpayerIdentificationNumber;
    TextView tvInvoiceConsignee;
    EditText edtInvoiceConsignee;
    TextView tvContactPhoneNumber;
    EditText edtContactPhoneNumber;
    TextView tvReceivesAddress;
    EditText edtDetailAddress;
    Button btnAccomplish;
    LinearLayout llNoData;
    TextView tips_tv;

    /**
     * Replaced as a whole by fetchProvince on success and handed to provinceAdapter, so a tapped
     * row position in the popup indexes straight into this field.
     */
    private List<Area> provinceList = new ArrayList<>();
    private List<Area> cityList = new ArrayList<>();
    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    /**
     * Province code of the latest fetchCity call; a city response for any other code is ignored.
     */
    private String cityCode;
    private UserService userService;
    private String consignee;
    private String receivesAddress;
    private String detailAddress;
    /**
     * Province name placed before the chosen city name; set when the popup opens and on each
     * province tap.
     */
    private String province;
    private String typeInvoice = "1";//发票类型  1 企业 2 个人
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        progressBar = findViewById(R.id.progress_bar);
        llRoot = findViewById(R.id.ll_root);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivCompany = findViewById(R.id.iv_company);
        ivCompany.setOnClickListener(this);
        ivPersonal = findViewById(R.id.iv_personal);
        ivPersonal.setOnClickListener(this);
        tvInvoiceContent = findViewById(R.id.tv_invoice_content);
        tvInvoiceTitle = findViewById(R.id.tv_invoice_title);
        edtInvoiceTitle = findViewById(R.id.edt_invoice_title);
        rlTaxpayerIdentificationNumber = findViewById(R.id.rl_taxpayer_identification_number);
        tvTaxpayerIdentificationNumber = findViewById(R.id.tv_taxpayer_identification_number);
        edtTaxpayerIdentificationNumber = findViewById(R.id.edt_taxpayer_identification_number);
        tvInvoiceConsignee = findViewById(R.id.tv_invoice_consignee);
        edtInvoiceConsignee = findViewById(R.id.edt_invoice_consignee);
        tvContactPhoneNumber = findViewById(R.id.tv_contact_phone_number);
        edtContactPhoneNumber = findViewById(R.id.edt_contact_phone_number);
        tvReceivesAddress = findViewById(R.id.tv_receives_address);
        tvReceivesAddress.setOnClickListener(this);
        edtDetailAddress = findViewById(R.id.edt_detail_address);
        btnAccomplish = findViewById(R.id.btn_accomplish);
        btnAccomplish.setOnClickListener(this);
        llNoData =  findViewById(R.id.ll_no_data);
        llNoData.setOnClickListener(this);
        tips_tv = findViewById(R.id.tips_tv);
        tvTitle.setText("发票信息");
        // Must run after all the views above are bound, since it sets their text and selection
        // state.
        getInvoiceData();
        provinceAdapter = new ProvinceListViewAdapter(InvoiceInfoActivity.this, provinceList);
        cityAdapter = new CityListViewAdapter(InvoiceInfoActivity.this, cityList);
        // Created before fetchProvince below, which uses it at once; the adapters are also created
        // first because the province response updates provinceAdapter.
        userService = RestManager.getInstance().create(UserService.class);
        Spanned spn = Html.fromHtml("<font color='#666666'>温馨提示：如需纸质发票或其他类型发票请联系客服人员</font><font color='#316af3'>13800000000</font>（微信同号）");
        tips_tv.setText(spn);
        fetchProvince();

    }
    /**
     * Restores an earlier entry from intent extras whose keys match those fetchData writes into
     * its result, so reopening the screen with that result shows the same form. An empty or
     * missing extra leaves that view's layout text unchanged.
     */
    private void getInvoiceData(){
        Intent intent = getIntent();
        String contentInvoice = intent.getStringExtra("contentInvoice");
        String titleInvoice = intent.getStringExtra("titleInvoice");
        String taxpayerNumberInvoice = intent.getStringExtra("taxpayerNumberInvoice");
        String consigneeInvoice = intent.getStringExtra("consigneeInvoice");
        String phoneNumberInvoice = intent.getStringExtra("phoneNumberInvoice");
        String provinceAndCiytInvoice = intent.getStringExtra("provinceAndCiytInvoice");
        String addressInvoice = intent.getStringExtra("addressInvoice");
        typeInvoice = intent.getStringExtra("typeInvoice");
        if("1".equals(typeInvoice)){
            ivCompany.setSelected(true);
            ivPersonal.setSelected(false);
            rlTaxpayerIdentificationNumber.setVisibility(View.VISIBLE);
        }else if("2".equals(typeInvoice)){
            ivPersonal.setSelected(true);
            ivCompany.setSelected(false);
            rlTaxpayerIdentificationNumber.setVisibility(View.GONE);
        }else{
            typeInvoice = "1";
            ivCompany.setSelected(true);
            ivPersonal.setSelected(false);
            rlTaxpayerIdentificationNumber.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(contentInvoice)){
            tvInvoiceContent.setText(contentInvoice);
        }
        if(!TextUtils.isEmpty(titleInvoice)){
            edtInvoiceTitle.setText(titleInvoice);
        }
        if(!TextUtils.isEmpty(taxpayerNumberInvoice)){
            edtTaxpayerIdentificationNumber.setText(taxpayerNumberInvoice);
        }
        if(!TextUtils.isEmpty(consigneeInvoice)){
            edtInvoiceConsignee.setText(consigneeInvoice);
        }
        if(!TextUtils.isEmpty(phoneNumberInvoice)){
            edtContactPhoneNumber.setText(phoneNumberInvoice);
        }
        if(!TextUtils.isEmpty(provinceAndCiytInvoice)){
            tvReceivesAddress.setText(provinceAndCiytInvoice);
        }
        if(!TextUtils.isEmpty(addressInvoice)){
            edtDetailAddress.setText(addressInvoice);
        }

    }
    /**
     * Validates in a fixed order and stops at the first problem with a toast: content, title,
     * taxpayer number (company only), then phone. Consignee and both address parts are optional
     * and are sent as empty strings when blank.
     */
    private void fetchData() {
        String content = tvInvoiceContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort(mContext, "请填写开票内容");
            return;
        }
        String title = edtInvoiceTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToastShort(mContext, "请填写发票抬头");
            return;
        }
        String taxpayerIdentificationNumber = edtTaxpayerIdentificationNumber.getText().toString().trim();
        // The company icon's selection state, not typeInvoice, decides whether the number is
        // required; for a personal invoice any typed number is dropped.
        if(ivCompany.isSelected()){
            if (TextUtils.isEmpty(taxpayerIdentificationNumber)) {
                ToastUtil.showToastShort(mContext, "请填写纳税人识别号");
                return;
            }
        }
        else{
            taxpayerIdentificationNumber = "";
        }
        consignee = edtInvoiceConsignee.getText().toString().trim();
        if(TextUtils.isEmpty(consignee)){
            consignee = "";
        }
        String phoneNumber = edtContactPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToastInScreenMiddle(mContext, "请填写联系电话");
            return;
        }
        // Accepts exactly 11 characters that start with 1: "13912345678" passes, while
        // "1391234567" (10 characters) and "23912345678" fail. Only the first character and the
        // length are checked.
        if(!(phoneNumber.startsWith("1") && phoneNumber.length() == 11)){
            ToastUtil.showToastInScreenMiddle(this, "请输入正确的手机号");
            return;
        }
        receivesAddress = tvReceivesAddress.getText().toString().trim();
        if(TextUtils.isEmpty(receivesAddress)){
            receivesAddress = "";
        }
        detailAddress = edtDetailAddress.getText().toString().trim();
        if(TextUtils.isEmpty(detailAddress)){
            detailAddress = "";
        }
        // Copy for the callback, which can only capture effectively final locals;
        // taxpayerIdentificationNumber is reassigned above.
        final String finalTaxpayerIdentificationNumber = taxpayerIdentificationNumber;
        // The two address parts are joined with no separator, so a picked region "AB" and detail
        // "Room 5" are sent as "ABRoom 5".
        AcademyServiceIml.getInstance().creatInvoice(title,receivesAddress + detailAddress,consignee,phoneNumber,
                typeInvoice,content,taxpayerIdentificationNumber,"",new Callback<AddInvoiceResult>() {
                    @Override
                    public void success(AddInvoiceResult addInvoiceResult, Response response) {
                        Logger.json(addInvoiceResult);
                        // Only code 1 counts as success; any other code shows the server message
                        // and keeps the screen open for editing.
                        if (addInvoiceResult.getCode() == 1) {
                            Intent intent = new Intent();
                            // The new invoice id is returned alongside the form values, which
                            // reuse the keys getInvoiceData reads.
                            intent.putExtra("gidInvoice", addInvoiceResult.getResult_data().getGid());
                            intent.putExtra("contentInvoice", content);
                            intent.putExtra("titleInvoice", title);
                            intent.putExtra("taxpayerNumberInvoice", finalTaxpayerIdentificationNumber);
                            intent.putExtra("consigneeInvoice", consignee);
                            intent.putExtra("phoneNumberInvoice", phoneNumber);
                            intent.putExtra("provinceAndCiytInvoice", receivesAddress);
                            intent.putExtra("addressInvoice", detailAddress);
                            // The type comes from the icon state; if neither icon is selected, no
                            // type extra is added.
                            if(ivCompany.isSelected()){
                                intent.putExtra("typeInvoice", "1");
                            }else if(ivPersonal.isSelected()){
                                intent.putExtra("typeInvoice", "2");
                            }
                            // Only this branch sets a result and closes the screen, so after a
                            // rejected or failed request the user can correct the form and
                            // resubmit.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToastInScreenMiddle(mContext, addInvoiceResult.getMessage());
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {
                        // A request failure only shows a toast; the form keeps its input.
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                });
    }

    /**
     * 选择城市
     */
    @SuppressLint("SetTextI18n")
    private void chooseProvinceAndCity() {
        // Builds a full-screen popup with a province list and a city list backed by the activity's
        // shared adapters, so both lists show whatever data was loaded last.
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_hospital_register_popup_window, null);
            final PopupWindow popupWindow = new PopupWindow(view);
            popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            LinearLayout llProvinceCity = view.findViewById(R.id.ll_province_city);
            ListView lvProvince = view.findViewById(R.id.lv_province);
            ListView lvCity = view.findViewById(R.id.lv_city);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            lvProvince.setAdapter(provinceAdapter);
            lvCity.setAdapter(cityAdapter);
            // Each opening highlights the first province and loads its cities, while the province
            // name starts at a fixed default until a province row is tapped.
            provinceAdapter.setSelectItem(0);
            province = "北京市";
            // With no provinces loaded (request pending or failed), the popup is never shown and
            // tapping the address does nothing visible.
            if (provinceList.size() > 0) {
                fetchCity(provinceList.get(0).getCode());
                lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        provinceAdapter.setSelectItem(i);
                        province = provinceList.get(i).getName();
                        fetchCity(provinceList.get(i).getCode());
                    }
                });
                lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes cityList, the same list last handed to cityAdapter,
                        // so the tapped row matches what is displayed.
                        String cityName = cityList.get(i).getName();
                        if(TextUtils.isEmpty(province)){
                            province = "北京市";
                        }
                        // Province and city are joined without a separator, and the result becomes
                        // the first part of the submitted address.
                        tvReceivesAddress.setText(province+cityName);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setFocusable(true);
                // A background drawable combined with outside touch lets a tap outside the content
                // dismiss the popup.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取省份信息
     */
    public void fetchProvince() {
        // Requests level-1 areas with an empty parent code; the form stays hidden behind the
        // progress bar until a response arrives.
        try {
            progressBar.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.INVISIBLE);
            userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
                @Override
                public void success(AreaResult areaResult, Response response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    llRoot.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.INVISIBLE);
                    // Any code other than 1 still reveals the form but leaves the province list
                    // unchanged, so an empty list keeps the picker from opening.
                    if (areaResult.code == 1) {
                        provinceList = areaResult.result_data;
                        provinceAdapter.update(provinceList);
                        provinceAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    // On failure the form stays invisible and the no-data view appears; tapping
                    // that view retries through onClick.
                    progressBar.setVisibility(View.INVISIBLE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取城市信息
     */
    public void fetchCity(String code) {
        // Loads level-2 areas under the given province code. The previous cities are cleared at
        // once; on failure it only toasts and the list stays empty.
        cityCode = code;
        cityList = new ArrayList<>();
        cityAdapter.updata(cityList);
        cityAdapter.notifyDataSetChanged();
        try {
            userService.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
                @Override
                public void success(AreaResult areaResult, Response response) {
                    // The code check drops a late reply for a province the user has already left:
                    // tap A, then B, and when A's reply arrives cityCode holds B's code, so the
                    // reply is ignored.
                    if (areaResult.code == 1 && TextUtils.equals(code, cityCode)) {
                        cityList = areaResult.result_data;
                        cityAdapter.updata(cityList);
                        cityAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToastInScreenMiddle(mContext, "城市数据请求失败，请检查网络后重试");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_company:
                // Re-tapping the type that is already selected does nothing; switching to company
                // clears the title and shows the taxpayer number row again.
                if(!ivCompany.isSelected()){
                    typeInvoice = "1";
                    ivCompany.setSelected(true);
                    ivPersonal.setSelected(false);
                    edtInvoiceTitle.setText("");
                    rlTaxpayerIdentificationNumber.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_personal:
                // Switching to personal clears the title and the taxpayer number and hides its
                // row, so that number is neither required nor sent.
                if(!ivPersonal.isSelected()){
                    typeInvoice = "2";
                    ivPersonal.setSelected(true);
                    ivCompany.setSelected(false);
                    edtInvoiceTitle.setText("");
                    edtTaxpayerIdentificationNumber.setText("");
                    rlTaxpayerIdentificationNumber.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_no_data:
                llNoData.setVisibility(View.INVISIBLE);
                // Retries the province request after a failure.
                fetchProvince();
                break;
            case R.id.tv_receives_address:
                chooseProvinceAndCity();
                break;
            case R.id.btn_accomplish:
                // Exceptions thrown synchronously during validation or while starting the request
                // are printed instead of crashing the screen.
                try {
                    //开票完成
                    fetchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
