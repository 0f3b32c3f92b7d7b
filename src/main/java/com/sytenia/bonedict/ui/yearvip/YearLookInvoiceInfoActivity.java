/*
 * Shows an existing invoice in the same form layout used for entry. onCreate binds the views,
 * reads the "invoiceGid" extra and, only when it is non-empty, requests the invoice through
 * AcademyServiceIml.getInvoiceInfo. The callback selects the company or personal marker from the
 * returned type, shows or hides the taxpayer row, and copies the returned values into the edit
 * boxes. With no id, no request is made and the form keeps its layout content.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.yearvip.module.InvoiceModule;
import com.sytenia.bonedict.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class YearLookInvoiceInfoActivity extends NewBaseActivity {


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
    LinearLayout llNoData;
    TextView tips_tv;
    /**
     * Id of the invoice to show, taken from the "invoiceGid" extra. getInvoiceInfo reads it, so it
     * must be set before that call.
     */
    private String invoiceGid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_look_invoice_info);
        llRoot=(LinearLayout)findViewById(R.id.ll_root);
         tvBack=(TextView)findViewById(R.id.tv_back);
         tvTitle=(TextView)findViewById(R.id.tv_title);
         ivCompany=(ImageView)findViewById(R.id.iv_company);
         ivPersonal=(ImageView)findViewById(R.id.iv_personal);
         tvInvoiceContent=(TextView)findViewById(R.id.tv_invoice_content);
         tvInvoiceTitle=(TextView)findViewById(R.id.tv_invoice_title);
        edtInvoiceTitle=(EditText)findViewById(R.id.edt_invoice_title);
        rlTaxpayerIdentificationNumber=(RelativeLayout)findViewById(R.id.rl_taxpayer_identification_number);
         tvTaxpayerIdentificationNumber=(TextView)findViewById(R.id.tv_taxpayer_identification_number);
        edtTaxpayerIdentificationNumber=(EditText)findViewById(R.id.edt_taxpayer_identification_number);
         tvInvoiceConsignee=(TextView)findViewById(R.id.tv_invoice_consignee);
        edtInvoiceConsignee=(EditText)findViewById(R.id.edt_invoice_consignee);
         tvContactPhoneNumber=(TextView)findViewById(R.id.tv_contact_phone_number);
        edtContactPhoneNumber=(EditText)findViewById(R.id.edt_contact_phone_number);
         tvReceivesAddress=(TextView)findViewById(R.id.tv_receives_address);
        edtDetailAddress=(EditText)findViewById(R.id.edt_detail_address);
         llNoData=(LinearLayout)findViewById(R.id.ll_no_data);
        tips_tv=(TextView)findViewById(R.id.tips_tv);

        tvTitle.setText("发票信息");

        // The assignment inside the test stores the extra before checking it. A null or empty id
        // skips the request entirely, and no message is shown.
        if(!TextUtils.isEmpty(invoiceGid=getIntent().getStringExtra("invoiceGid"))){
            getInvoiceInfo();
        }

        // Back is wired after the request starts, but the request is asynchronous, so the button
        // works before the response arrives.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }





    /**
     * Fills the form only when the response code is 1. Any other code leaves the views untouched
     * without a message.
     */
    private void getInvoiceInfo() {

        AcademyServiceIml.getInstance().getInvoiceInfo(invoiceGid, new Callback<InvoiceModule>() {
            @Override
            public void success(InvoiceModule invoiceModule, Response response) {
                if(invoiceModule.getCode()==1){
                    String invoiceType = invoiceModule.getResult_data().getType();
                    // Type "1" selects company and shows the taxpayer row, and "2" selects
                    // personal and hides it. Any other value leaves both markers and the row as
                    // the layout set them, but the text fields below are still filled.
                    if(invoiceType.equals("1")){
                        ivCompany.setSelected(true);
                        ivPersonal.setSelected(false);
                        rlTaxpayerIdentificationNumber.setVisibility(View.VISIBLE);
                    }else if(invoiceType.equals("2")){
                        ivCompany.setSelected(false);
                        ivPersonal.setSelected(true);
                        rlTaxpayerIdentificationNumber.setVisibility(View.GONE);
                    }
                    // Only the title, taxpayer number and phone boxes are filled. The consignee
                    // and both address views keep their layout content.
                    edtInvoiceTitle.setText(invoiceModule.getResult_data().getDetail());
                    edtTaxpayerIdentificationNumber.setText(invoiceModule.getResult_data().getTaxpayerNumber());
                    edtContactPhoneNumber.setText(invoiceModule.getResult_data().getTelephoneNum());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The error's own message is appended directly after the generic failure string,
                // so the toast shows both with no separator.
                ToastUtil.showToastShort(mContext,getString(R.string.data_request_fail)+error.getMessage());

            }
        });
    }
}
