/*
 * Collects invoice details for the order whose number arrives in the "orderNum" intent extra,
 * checks them, and submits them through AcademyServiceIml.creatInvoiceByShareVip. onCreate binds
 * the views and starts with the company option selected. onClick switches between company and
 * personal, which updates typeInvoice and shows or hides the taxpayer-number row, while the
 * accomplish button calls fetchData. fetchData reads the form, stops at the first failed check
 * with a toast, and closes the screen when the server answers with code 1. The selected state of
 * ivCompany and the typeInvoice string together describe the chosen header type, and onClick keeps
 * them in step.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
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

public class YearInvoiceInfoActivity extends NewBaseActivity implements View.OnClickListener {


    ProgressBar progressBar;
    LinearLayout llRoot;
    TextView tvBack;
    TextView tvTitle;
    ImageView ivCompany;
    ImageView ivPersonal;
    TextView tvInvoiceContent;
    TextView tvInvoiceTitle;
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
    private ProvinceListViewAdapter provinceAdapter;
    private CityListViewAdapter cityAdapter;
    private UserService userService;
    private List<Area> provinceList = new ArrayList<>();
    private List<Area> cityList = new ArrayList<>();
    /**
     * Header type sent to the server, "1" for company and "2" for personal. It starts at "1" to
     * match ivCompany being selected at the end of onCreate, and only onClick changes it.
     */
    private String typeInvoice = "1";
    /**
     * Read once in onCreate and may be null when the extra is absent; fetchData refuses to submit
     * while it is null or empty.
     */
    private String orderNum;
    EditText edtInvoiceTitle;
    /**
     * receivesAddress, detailAddress and consignee are filled by fetchData just before the
     * request. The two address parts are joined with no separator, so "A" and "B" are sent as
     * "AB".
     */
    private String receivesAddress;
    private String detailAddress;
    private String consignee;
    private String province;
    RelativeLayout rlTaxpayerIdentificationNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_invoice_info);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCompany = (ImageView) findViewById(R.id.iv_company);
        ivCompany.setOnClickListener(this);
        ivPersonal = (ImageView) findViewById(R.id.iv_personal);
        ivPersonal.setOnClickListener(this);
        tvInvoiceContent = (TextView) findViewById(R.id.tv_invoice_content);
        tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_content);
        edtInvoiceTitle = (EditText) findViewById(R.id.edt_invoice_title);
        rlTaxpayerIdentificationNumber = (RelativeLayout) findViewById(R.id.rl_taxpayer_identification_number);
        tvTaxpayerIdentificationNumber = (TextView) findViewById(R.id.tv_taxpayer_identification_number);
        edtTaxpayerIdentificationNumber = (EditText) findViewById(R.id.edt_taxpayer_identification_number);
        tvInvoiceConsignee = (TextView) findViewById(R.id.tv_invoice_consignee);
        edtInvoiceConsignee = (EditText) findViewById(R.id.edt_invoice_consignee);
        tvContactPhoneNumber = (TextView) findViewById(R.id.tv_contact_phone_number);
        edtContactPhoneNumber = (EditText) findViewById(R.id.edt_contact_phone_number);
        tvReceivesAddress = (TextView) findViewById(R.id.tv_receives_address);
        tvReceivesAddress.setOnClickListener(this);
        edtDetailAddress = (EditText) findViewById(R.id.edt_detail_address);
        btnAccomplish = (Button) findViewById(R.id.btn_accomplish);
        btnAccomplish.setOnClickListener(this);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        llNoData.setOnClickListener(this);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        tvTitle.setText("发票信息");
        // A missing extra is not rejected here; the check happens only when the user submits.
        orderNum = getIntent().getStringExtra("orderNum");
        provinceAdapter = new ProvinceListViewAdapter(YearInvoiceInfoActivity.this, provinceList);
        cityAdapter = new CityListViewAdapter(YearInvoiceInfoActivity.this, cityList);
        userService = RestManager.getInstance().create(UserService.class);

        // The tip is built from HTML so each part keeps its own font colour; tips_tv then shows
        // the resulting Spanned text.
        Spanned spanned = Html.fromHtml("<font color='#666666'>温馨提示：如需纸质发票或其他类型发票请联系客服人员</font><font color='#316af3'>13000000000</font>（微信同号）");
        tips_tv.setText(spanned);
        // Company is the default header type. This must agree with typeInvoice's initial "1",
        // because fetchData decides whether the taxpayer number is required from this selected
        // state, not from typeInvoice.
        ivCompany.setSelected(true);
    }

    /**
     * Checks the form in a fixed order: content, title, taxpayer number (company only), phone,
     * then order number. It returns after the first failure's toast, so the user sees one message
     * at a time. Consignee and both address parts are sent exactly as typed, even when empty.
     */
    private void fetchData() {
        String invoiceContent = tvInvoiceContent.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceContent)) {
            ToastUtil.showToastShort(mContext, "请填写开票内容");
            return;
        }
        String invoiceTitle = edtInvoiceTitle.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceTitle)) {
            ToastUtil.showToastShort(mContext, "请填写发票抬头");
            return;
        }
        String taxpayerNumber = edtTaxpayerIdentificationNumber.getText().toString().trim();
        // The taxpayer number is required only for a company header. For a personal header it is
        // sent as an empty string, whatever the field holds.
        if (ivCompany.isSelected()) {
            if (TextUtils.isEmpty(taxpayerNumber)) {
                ToastUtil.showToastShort(mContext, "请填写纳税人识别号");
                return;
            }
        } else {
            taxpayerNumber = "";
        }
        String contactTelephone = edtContactPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(contactTelephone)) {
            ToastUtil.showToastInScreenMiddle(mContext, "请填写联系电话");
            return;
        }
        // Accepts only 11-character strings that start with "1". For example, "13812345678"
        // passes, while "1381234567" (10 characters) and "23812345678" fail. Characters other than
        // digits are not checked.
        if (!contactTelephone.startsWith("1") || contactTelephone.length() != 11) {
            ToastUtil.showToastInScreenMiddle(this, "请输入正确的手机号");
            return;
        }
        // Checked after the user-facing fields, so a missing order number is reported only once
        // the form itself is complete.
        if (TextUtils.isEmpty(orderNum)) {
            ToastUtil.showToastInScreenMiddle(YearInvoiceInfoActivity.this, "订单编号为空");
            return;
        }
        consignee = edtInvoiceConsignee.getText().toString().trim();
        receivesAddress = tvReceivesAddress.getText().toString().trim();
        detailAddress = edtDetailAddress.getText().toString().trim();
        /**
         * @param orderId 待开发票的订单id gid
         * @param title 发票抬头
         * @param address 收货地址
         * @param consignee 收件人
         * @param telephoneNum 这个就是电话咯
         * @param type 抬头类型 1公司 2个人
         * @param detail 开票内容
         * @param taxpayerNumber 纳税人识别号 type=1时必传
         * @param bankNumber 开户账号
         * */
        AcademyServiceIml.getInstance().creatInvoiceByShareVip(orderNum, invoiceTitle,  receivesAddress + detailAddress, consignee, contactTelephone, typeInvoice, invoiceContent, taxpayerNumber, "",
                new Callback<AddInvoiceResult>() {
                    // Runs once the request completes. A code of 1 shows success and closes this
                    // screen; any other code shows the server's message and keeps the form so the
                    // user can correct it and submit again.
                    @Override
                    public void success(AddInvoiceResult addInvoiceResult, Response response) {
                        Logger.json(addInvoiceResult);
                        if (addInvoiceResult.getCode() == 1) {
                            ToastUtil.showToastInScreenMiddle(mContext, "开票成功");
                            finish();
                        } else {
                            ToastUtil.showToastInScreenMiddle(mContext, addInvoiceResult.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or conversion failure leaves the form unchanged and shows only
                        // the generic request-failure string.
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_company:
                // The guard makes a tap on the already-selected option do nothing, so the typed
                // title is cleared only on an actual switch.
                if (!ivCompany.isSelected()) {
                    typeInvoice = "1";
                    ivCompany.setSelected(true);
                    ivPersonal.setSelected(false);
                    edtInvoiceTitle.setText("");
                    rlTaxpayerIdentificationNumber.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_personal:
                // Switching to personal also clears the taxpayer number and hides its row.
                // Switching back to company shows the row again, empty.
                if (!ivPersonal.isSelected()) {
                    typeInvoice = "2";
                    ivPersonal.setSelected(true);
                    ivCompany.setSelected(false);
                    edtInvoiceTitle.setText("");
                    edtTaxpayerIdentificationNumber.setText("");
                    rlTaxpayerIdentificationNumber.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_accomplish:
                // Any runtime exception from fetchData is printed and swallowed, so the screen
                // stays open and no toast explains it.
                try {
                    fetchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_back:
                finish();
                break;
        }
    }
}
