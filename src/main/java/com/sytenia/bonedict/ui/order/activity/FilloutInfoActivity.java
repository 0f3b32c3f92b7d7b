/*
 * Collects nine attendee fields and checks the name and phone. It then sends either an update
 * request or an add request through AcademyServiceIml, and both use one shared callback. onCreate
 * reads the intent once: the mode flag, the record's gid and the bean that pre-fills the fields.
 * The save button is disabled while a request is in flight and re-enabled by either callback path.
 * A result code of "1" closes the screen, and any other code shows the server's message.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAddPersonResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BonePersonListResult;
import com.sytenia.bonedict.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Attendee details for an offline-course order, opened from AddOrModifyAttendeesActivity: empty to
 * add a new attendee (/SD/academy/newOrderPerson), or filled from the "dataBean" extra with
 * "attendeeInfo" 2 to change one (/SD/academy/updateOrderPerson, by "gid"). Name and an 11-digit
 * phone number are required. On success the screen closes; the list reloads on return.
 */
public class FilloutInfoActivity extends NewBaseActivity implements View.OnClickListener {

    private EditText edtName;
    private EditText edtPhone;
    private EditText edtCompany;
    private EditText edtCompanyNature;
    private EditText edtDepartment;
    private EditText edtTitle;
    private EditText edtMajor;
    private EditText edtLocation;
    private EditText edtMail;
    private Button btnSave;
    private String gid;
    /**
     * modify is true only when "attendeeInfo" is exactly 2. Any other value, including a missing
     * extra that defaults to 0, means add mode.
     */
    private boolean modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillout_info);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtPhone = (EditText) findViewById(R.id.edt_phone_number);
        edtCompany = (EditText) findViewById(R.id.edt_company);
        edtCompanyNature = (EditText) findViewById(R.id.edt_company_nature);
        edtDepartment = (EditText) findViewById(R.id.edt_department);
        edtTitle = (EditText) findViewById(R.id.edt_job_title);
        edtMajor = (EditText) findViewById(R.id.edt_major);
        edtLocation = (EditText) findViewById(R.id.edt_location);
        edtMail = (EditText) findViewById(R.id.edt_mail);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        modify = getIntent().getIntExtra("attendeeInfo", 0) == 2;
        gid = getIntent().getStringExtra("gid");
        tvTitle.setText(modify ? "编辑参会人" : "新建参会人");
        BonePersonListResult.ResultDataBean bean =
                (BonePersonListResult.ResultDataBean) getIntent().getSerializableExtra("dataBean");
        // The bean is ignored in add mode. In modify mode a missing bean leaves every field empty,
        // but saving still goes through the update path as long as gid is set.
        if (modify && bean != null) {
            edtName.setText(bean.getName());
            edtPhone.setText(bean.getTelephoneNum());
            edtCompany.setText(bean.getCompany());
            edtCompanyNature.setText(bean.getCompanyNature());
            edtDepartment.setText(bean.getDepartment());
            edtTitle.setText(bean.getTitle());
            edtMajor.setText(bean.getMajor());
            edtLocation.setText(bean.getLocation());
            edtMail.setText(bean.getMail());
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving, and the save button starts validation and the
        // request.
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    /**
     * Returns the field's trimmed text, so surrounding spaces never reach the server and a field
     * holding only spaces counts as empty.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Reads and checks the name and phone first and returns early with a toast on the first
     * failure. The remaining seven fields are read only when the request is built.
     */
    private void save() {
        String name = text(edtName);
        String phone = text(edtPhone);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastShort(mContext, "请填写姓名");
            return;
        }
        // The phone must be exactly 11 characters, all digits, after trimming. For example,
        // "12345678901" passes, "1234 5678 901" fails on length (13), and "+1234567890" is 11
        // characters but fails the digit check.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            ToastUtil.showToastShort(mContext, "请填写正确的手机号");
            return;
        }
        // Disabling the button before the call stops a second tap from sending a duplicate request
        // while the first is pending.
        btnSave.setEnabled(false);
        Callback<BoneAddPersonResult> callback = new Callback<BoneAddPersonResult>() {
            @Override
            public void success(BoneAddPersonResult result, Response response) {
                btnSave.setEnabled(true);
                // The code is turned into text before comparing, so a numeric 1 and the string "1"
                // both count as success. Only success finishes the screen.
                if ("1".equals(String.valueOf(result.getCode()))) {
                    ToastUtil.showToastShort(mContext, "保存成功");
                    finish();
                } else {
                    ToastUtil.showToastShort(mContext, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                btnSave.setEnabled(true);
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        };
        // Same argument order as AcademyService.newOrderPerson: title, company, companyNature,
        // name, location, telephoneNum, mail, department, major.
        if (modify && !TextUtils.isEmpty(gid)) {
            // Updating needs both modify mode and a non-empty gid. In modify mode without a gid,
            // control falls to the else branch and a new attendee is created instead.
            AcademyServiceIml.getInstance().updateOederPerson(text(edtTitle), text(edtCompany), text(edtCompanyNature),
                    name, text(edtLocation), phone, text(edtMail), text(edtDepartment), text(edtMajor), gid, callback);
        } else {
            AcademyServiceIml.getInstance().newOrderPerson(text(edtTitle), text(edtCompany), text(edtCompanyNature),
                    name, text(edtLocation), phone, text(edtMail), text(edtDepartment), text(edtMajor), callback);
        }
    }
}
