/*
 * Builds the order form for a yearly membership product and sends the order. The launching Intent
 * supplies a price list, a preselected type, an optional coupon code and a topic marker.
 * type_position and time_index pick which price bean and which price field are shown. discount and
 * accomplish hold the current coupon's deduction and threshold; they are set by queryCoupon and by
 * CouponEvent from the EventBus, and cleared by nocoupon whenever the product changes. Invoice
 * details come back through onActivityResult. Submitting needs the agreement box checked; on
 * success the pay screen opens and this screen finishes.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.bonedict.PublicWebViewActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.YearVipCreateOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.QueryCouponResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.YearVipPriceResult;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 产品订单
 */
public class YearVipSubmitOrderActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvBack;
    TextView tvTitle;
    RadioButton orderRbTimeOne;
    RadioButton orderRbTimeTwo;
    RadioGroup orderRgTime;
    TextView tvInvoice;
    LinearLayout llInvoiceInfo;
    TextView tvCouponCode;
    LinearLayout llCoupon;
    TextView tvRemark;
    LinearLayout llRemark;
    TextView tvTotalAmount;
    TextView tvCoupon;
    TextView tvCustomerServicePhone;
    LinearLayout llCustomerService;
    TextView tvAmountOfRealPay;
    Button btnSubmitOrder;
    RadioGroup orderRgType1;
    RadioGroup orderRgType0;
    RadioButton orderRbEnjoy;
    RadioButton orderRbElite;
    RadioButton orderRbLive;
    RadioButton orderRbSpine;
    RadioButton orderRbJoint;
    RadioButton orderRbTrauma;

    CheckBox check;
    TextView tv_agreement;

    private String gidInvoice;//发票的gid
    private String contentInvoice;//发票的内容
    private String titleInvoice;
    private String taxpayerNumberInvoice;
    private String consigneeInvoice;
    private String phoneNumberInvoice;
    private String provinceAndCiytInvoice;
    private String addressInvoice;
    private String typeInvoice;

    /**
     * submitOrder turns this into the server type code: 0→"4", 1→"6", 2→"5", 3→"2", 4→"9", 5→"8".
     */
    private int type_position;//0:关节（默认） 1：脊柱 2：创伤 3:enjoy 4:elite 5:live（小程序）
    /**
     * Only 0 and 2 are ever set. submitOrder sends time_index + 1, so one year goes out as 1 and
     * two years as 3.
     */
    private int time_index;//0：一年（默认） 2：两年
    private int vipTypeId;//传入的vipType，默认0
    /**
     * List price of the current selection before any coupon, written by setMoneyByType and
     * setMoneyText. It decides whether a coupon from CouponEvent is accepted and whether the
     * coupon screen may open.
     */
    private double totalAmount;
    /**
     * Coupon deduction in whole units, parsed with Integer.parseInt; 0 when no coupon is held.
     */
    private int discount;
    /**
     * Coupon threshold: the deduction applies only when the price is at least this value. With 0,
     * any non-negative price passes the check.
     */
    private int accomplish;

    private String couponCode;
    /**
     * Coupon id sent with the order; empty means no coupon. It is cleared whenever the current
     * price no longer meets accomplish.
     */
    private String couponGid = "";//优惠券的gid
    /**
     * initView always overwrites this with the Intent extra, which may be null.
     */
    private String special = "4";

    /**
     * Price beans from the Intent, indexed by product type code in initView; a bean stays null if
     * the list has no entry of that type.
     */
    private YearVipPriceResult yearVipPrice;
    private YearVipPriceResult.ResultBean enjoyResultBean;
    private YearVipPriceResult.ResultBean jointResultBean;
    private YearVipPriceResult.ResultBean traumaResultBean;
    private YearVipPriceResult.ResultBean spineResultBean;
    private YearVipPriceResult.ResultBean liveResultBean;
    private YearVipPriceResult.ResultBean eliteResultBean;

    private Context mContext;
    private boolean clickPay;
    private boolean fromVideo;
    /**
     * Request code for the invoice screen; onActivityResult only reads data that comes back with
     * this code.
     */
    public static final int ADD_INVOICE_RESULT = 0x2017;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_vip_submit_order);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        orderRbEnjoy = (RadioButton) findViewById(R.id.order_rb_enjoy);
        orderRbEnjoy.setOnClickListener(this);
        orderRbElite = (RadioButton) findViewById(R.id.order_rb_elite);
        orderRbElite.setOnClickListener(this);
        orderRbLive = (RadioButton) findViewById(R.id.order_rb_live);
        orderRbLive.setOnClickListener(this);
        orderRgType0 = (RadioGroup) findViewById(R.id.order_rg_type_0);
        orderRbJoint = (RadioButton) findViewById(R.id.order_rb_joint);
        orderRbJoint.setOnClickListener(this);
        orderRbSpine = (RadioButton) findViewById(R.id.order_rb_spine);
        orderRbSpine.setOnClickListener(this);
        orderRbTrauma = (RadioButton) findViewById(R.id.order_rb_trauma);
        orderRbTrauma.setOnClickListener(this);
        orderRgType1 = (RadioGroup) findViewById(R.id.order_rg_type_1);
        orderRbTimeOne = (RadioButton) findViewById(R.id.order_rb_time_one);
        orderRbTimeOne.setOnClickListener(this);
        orderRbTimeTwo = (RadioButton) findViewById(R.id.order_rb_time_two);
        orderRbTimeTwo.setOnClickListener(this);
        orderRgTime = (RadioGroup) findViewById(R.id.order_rg_time);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        llInvoiceInfo = (LinearLayout) findViewById(R.id.ll_invoice_info);
        llInvoiceInfo.setOnClickListener(this);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        llRemark.setOnClickListener(this);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        llCustomerService = (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay = (TextView) findViewById(R.id.tv_amount_of_real_pay);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        check = (CheckBox) findViewById(R.id.check);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        // Needed so onEventMainThread receives the CouponEvent posted by the coupon screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Must be set before initView, which uses mContext for strings and dip conversion; the
        // network callbacks use it for toasts too.
        mContext = this;
        StatusBarUtil.setColor(this,Color.WHITE,0);
        initView();
    }


    private void initView() {
        tvTitle.setText(getString(R.string.my_order));
        btnSubmitOrder.setText(getString(R.string.submit_order));
        vipTypeId = getIntent().getIntExtra("vipTypeId", 0);
        yearVipPrice = (YearVipPriceResult) getIntent().getSerializableExtra("yearVipPrice");
        couponCode = getIntent().getStringExtra("couponCode");
        // May leave special null, which is why the vipTypeId 0 branch checks for null.
        special = getIntent().getStringExtra("special");
        fromVideo = getIntent().getBooleanExtra("fromVideo",false);
        // A coupon code from the Intent is shown and also used directly as couponGid.
        if (!TextUtils.isEmpty(couponCode)) {
            tvCouponCode.setText(couponCode + "");
            couponGid = couponCode;
        }
        // queryCoupon reads the code back from tvCouponCode, so it has to run after the label is
        // set. Its callback runs later and recalculates through changeRealMoney, by which time the
        // beans below are indexed.
        queryCoupon();//查询优惠券的信息
        // yearVipPrice and its list must be present. If a type code appears twice, the later entry
        // wins.
        for (int i = 0; i < yearVipPrice.getResult().size(); i++) {
            YearVipPriceResult.ResultBean resultBean = yearVipPrice.getResult().get(i);
            if(resultBean.getType() == 2){
                enjoyResultBean = resultBean;//产品type = 2
            }else if(resultBean.getType() == 4){
                jointResultBean = resultBean;//产品type = 4
            }else if(resultBean.getType() == 5){
                traumaResultBean = resultBean;//产品type = 5
            }else if(resultBean.getType() == 6){
                spineResultBean = resultBean;//产品type = 6
            }else if(resultBean.getType() == 8){
                liveResultBean = resultBean;//产品type = 8
            }else if(resultBean.getType() == 9){
                eliteResultBean = resultBean;//产品type = 9
            }
        }
        // Example: vipTypeId 0 with special "6" gives type_position 1 (spine), with "5" gives 2
        // (trauma), and with anything else or null gives joint. vipTypeId 1, 2 and 3 select elite,
        // enjoy and live.
        switch (vipTypeId) {
            case 0:
                type_position = 0;

                if (special != null) {
                    //专题
                    if(special.equals("5")){
                        type_position = 2;
                        orderRgType0.check(R.id.order_rb_trauma);
                    }else if(special.equals("6")){
                        type_position = 1;
                        orderRgType0.check(R.id.order_rb_spine);
                    }else{
                        orderRgType0.check(R.id.order_rb_joint);
                    }
                } else {
                    orderRgType0.check(R.id.order_rb_joint);
                }
                break;
            case 1://elite
                type_position = 4;
                orderRgType1.check(R.id.order_rb_elite);
                break;
            case 2://enjoy
                type_position = 3;
                orderRgType1.check(R.id.order_rb_enjoy);
                break;
            case 3://live
                type_position = 5;
                orderRgType1.check(R.id.order_rb_live);
                break;
            default:
                type_position = 0;
                orderRgType0.check(R.id.order_rb_joint);
                break;
        }
        // Products sit in two RadioGroups, so the group not holding the choice is cleared to keep
        // one product checked across both.
        changeButtonChose();
        orderRgTime.check(R.id.order_rb_time_one);

        //计算金额
        changeRealMoney();
        SpannableString spanText = new SpannableString(mContext.getString(R.string.two_year));
        // Shrinks the label text from its third character to the end to 10dp; the string needs at
        // least two characters.
        spanText.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mContext, 10)), 2, mContext.getString(R.string.two_year).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        orderRbTimeTwo.setText(spanText);
    }

    /**
     * Called only from the submit button once the agreement box is checked. It sends the chosen
     * product, term, coupon, remark and invoice id to the server.
     */
    private void submitOrder() {
        String secondType = "";
        // Example: enjoy (type_position 3) is sent as "2". Case 5 sets "8" and then runs into
        // default, which does nothing.
        switch (type_position) {
            case 0:
                secondType = "4";
                break;
            case 1:
                secondType = "6";
                break;
            case 2:
                secondType = "5";
                break;
            case 3:
                secondType = "2";
                break;
            case 4:
                secondType = "9";
                break;
            case 5:
                secondType = "8";
            default:
                break;
        }
        String remarkText = tvRemark.getText().toString().trim();
        // Stays null until an invoice has come back through onActivityResult.
        String invoId = gidInvoice;
        final String finalSecondType = secondType;
        final int timeType = time_index + 1;
        AcademyServiceIml.getInstance().createYearVipOrder(secondType, 5, "",
                "", couponGid, remarkText, invoId, timeType, new Callback<YearVipCreateOrderResult>() {
                    @Override
                    public void success(YearVipCreateOrderResult yearVipCreateOrderResult, Response response) {
                        // Only code "1" counts as success. A null body shows the generic failure
                        // text; otherwise the server's message is shown.
                        if (yearVipCreateOrderResult == null || !"1".equals(yearVipCreateOrderResult.getCode())) {
                            ToastUtil.showToastInScreenMiddle(mContext, yearVipCreateOrderResult == null
                                    ? mContext.getString(R.string.data_request_fail)
                                    : yearVipCreateOrderResult.getMessage());
                            return;
                        }
                        // The pay screen gets the server result plus the type and term sent. This
                        // screen finishes so Back does not return to the submitted form.
                        Intent intent = new Intent(YearVipSubmitOrderActivity.this, YearVipPayOrderActivity.class);
                        intent.putExtra("data", yearVipCreateOrderResult.getResult_data());
                        intent.putExtra("orderType", finalSecondType);
                        intent.putExtra("timeType", timeType);
                        intent.putExtra("fromVideo", fromVideo);
                        startActivity(intent);
                        YearVipSubmitOrderActivity.this.finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                });
    }

    /**
     * 按所选类型计算金额
     */
    private void changeRealMoney() {
        // Every branch hides the two-year button. Joint, spine and trauma keep time_index and
        // price through setMoneyByType. Enjoy, elite and live force one year first and price
        // through setMoneyText.
        switch (type_position) {
            case 0:
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyByType(jointResultBean);
                break;
            case 1:
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyByType(spineResultBean);
                break;
            case 2:
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyByType(traumaResultBean);
                break;
            case 3:
                time_index = 0;
                orderRgTime.check(R.id.order_rb_time_one);
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyText(enjoyResultBean);
                break;
            case 4:
                time_index = 0;
                orderRgTime.check(R.id.order_rb_time_one);
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyText(eliteResultBean);
                break;
            case 5:
                time_index = 0;
                orderRgTime.check(R.id.order_rb_time_one);
                orderRbTimeTwo.setVisibility(View.INVISIBLE);
                setMoneyText(liveResultBean);
            default:
                break;
        }
    }

    /**
     * 关节脊柱创伤
     *
     * @param resultBean
     */
    private void setMoneyByType(YearVipPriceResult.ResultBean resultBean) {
        double priceTotal;
        switch (time_index) {
            case 0:
                priceTotal = resultBean.getDisOnePrice();
                break;
            case 2:
                priceTotal = resultBean.getDisTwoPrice();
                break;
            default:
                priceTotal = 0;
                break;
        }
        totalAmount = priceTotal;
        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(priceTotal));
        // Example: price 199, accomplish 100, discount 20 shows total 199.00, coupon -20.00 and
        // pay 179.00. With accomplish 300 the coupon shows -0.00, the code reads "无" and couponGid
        // is cleared, so the order carries no coupon; discount and accomplish keep their values.
        if (accomplish <= priceTotal) {//满足优惠
            tvCoupon.setText("- " + new DecimalFormat("0.00").format(discount));
            priceTotal -=discount;
        }else{
            tvCoupon.setText("- " + new DecimalFormat("0.00").format(0.00));
            tvCouponCode.setText("无");
            couponGid = "";
        }
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(priceTotal));
    }


    /**
     * Used on every product change, since a coupon chosen for one product is dropped when the
     * product changes. Zeroing accomplish means the next price check passes and deducts nothing.
     */
    private void nocoupon(){
        discount = 0;
        accomplish = 0;
        tvCouponCode.setText("未选择");
        tvCoupon.setText("- 0.00");
        couponGid = "";
    }

    /**
     * enjoy、elite 和 live
     *
     * @param resultBean
     */
    private void setMoneyText(YearVipPriceResult.ResultBean resultBean) {
        double priceTotal = 0;
        switch (type_position) {
            case 3:
                priceTotal = resultBean.getDisPrice();
                break;
            case 4:
                priceTotal = resultBean.getDisOnePrice();
                break;
            case 5:
                priceTotal = resultBean.getDisOnePrice();
                break;
            default:
                break;
        }
        totalAmount = priceTotal;
        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(priceTotal));
        if (accomplish <= priceTotal) {//满足优惠
            tvCoupon.setText("- " + new DecimalFormat("0.00").format(discount));
            priceTotal -=discount;
        }else{
            tvCoupon.setText("- " + new DecimalFormat("0.00").format(0.00));
            tvCouponCode.setText("无");
            couponGid = "";
        }
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(priceTotal));
    }

    /**
     * Joint, spine and trauma live in orderRgType0, and enjoy, elite and live in orderRgType1. The
     * group not holding type_position is cleared.
     */
    private void changeButtonChose() {
        switch (type_position) {
            case 0:
            case 1:
            case 2:
                orderRgType1.clearCheck();
                break;
            case 3:
            case 4:
            case 5:
                orderRgType0.clearCheck();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_INVOICE_RESULT && data != null) {
            gidInvoice = data.getStringExtra("gidInvoice");
            contentInvoice = data.getStringExtra("contentInvoice");
            titleInvoice = data.getStringExtra("titleInvoice");
            taxpayerNumberInvoice = data.getStringExtra("taxpayerNumberInvoice");
            consigneeInvoice = data.getStringExtra("consigneeInvoice");
            phoneNumberInvoice = data.getStringExtra("phoneNumberInvoice");
            provinceAndCiytInvoice = data.getStringExtra("provinceAndCiytInvoice");
            addressInvoice = data.getStringExtra("addressInvoice");
            typeInvoice = data.getStringExtra("typeInvoice");
            // Only the title is shown; an empty title leaves the previous label text in place.
            if (!TextUtils.isEmpty(titleInvoice)) {
                // 发票的抬头
                tvInvoice.setText(titleInvoice);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CouponEvent. The locals discount and
     * couponCode shadow the fields, so the fields are written through this.
     */
    public void onEventMainThread(CouponEvent event) {
        String discount = event.getDiscount();
        String couponCode = event.getCouponCode();
        String cMentAmount = event.getAccomplish();

        // Compared as floats. Example: totalAmount 199 with threshold "100" and discount "20" is
        // accepted and shows pay 179.00. A rejected coupon leaves the earlier coupon state
        // unchanged.
        if ((float)totalAmount >= Float.parseFloat(cMentAmount)){
            this.discount = Integer.parseInt(event.getDiscount());
            this.accomplish = Integer.parseInt(event.getAccomplish());
            couponGid = event.getGid();
            if (!TextUtils.isEmpty(couponCode)) {
                tvCouponCode.setText(couponCode);
            }
            if (TextUtils.isEmpty(discount)) {
                tvCoupon.setText("- " + new DecimalFormat("0.00").format(0.0f));
            } else {
                tvCoupon.setText("- " + new DecimalFormat("0.00").format(Float.parseFloat(discount)));
            }
            float actualAmount = (float)totalAmount - Float.parseFloat(discount);
            tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(actualAmount));
        }else{
            ToastUtil.showToastInScreenMiddle(this, "该优惠券不符合满减规则，请选择合适的优惠券！");
        }
    }
    /**
     * The remark only lives in tvRemark, which submitOrder reads back. The SendBackListener does
     * nothing; the confirm listener, attached after show, writes the text and closes the dialog.
     */
    private void addRemark() {
        final CasesCommentDialog remark = new CasesCommentDialog("请填写备注信息",new CasesCommentDialog.SendBackListener() {
            @Override
            public void sendBack(String str) {

            }
        });
        remark.show(getSupportFragmentManager(), "cases_comment_dialog");
        remark.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String comment) {
                remark.hideProgressdialog();
                remark.dismiss();
                tvRemark.setText(comment);
            }
        });
    }
    /**
     * Looks up the code currently shown in tvCouponCode; nothing is sent when the label is empty.
     */
    public void queryCoupon() {

        String text =  tvCouponCode.getText().toString().trim();
        if(!TextUtils.isEmpty(text)){
            AcademyServiceIml.getInstance().queryCoupon(text, "", new Callback<QueryCouponResult>() {
                @Override
                public void success(QueryCouponResult queryCouponResult, Response response) {
                    // Code 1 loads the coupon's deduction and threshold. Any other code, like a
                    // network failure, zeroes both, so the recalculation shows no deduction.
                    if(queryCouponResult.getCode() == 1){
                        discount = Integer.parseInt(queryCouponResult.getResult_data().getDiscount());
                        accomplish = Integer.parseInt(queryCouponResult.getResult_data().getAccomplish());
                        changeRealMoney();
                    }else{
                        ToastUtil.showToastShort(mContext, queryCouponResult.getMessage());
                        discount = 0;
                        accomplish = 0;
                        changeRealMoney();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToastShort(mContext, mContext.getString(R.string.data_request_fail));
                    discount = 0;
                    accomplish = 0;
                    changeRealMoney();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.order_rb_joint://0
                type_position = 0;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_spine://1
                type_position = 1;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_trauma://2
                type_position = 2;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_enjoy://3
                type_position = 3;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_elite://4
                type_position = 4;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_live://5
                type_position = 5;
                changeButtonChose();
                nocoupon();
                changeRealMoney();
                break;
            case R.id.order_rb_time_one://0
                time_index = 0;
                changeRealMoney();
                break;
            case R.id.order_rb_time_two://2
                time_index = 2;
                changeRealMoney();
                break;
            case R.id.ll_invoice_info://发票信息
                Intent i = new Intent(YearVipSubmitOrderActivity.this, InvoiceInfoActivity.class);
                // If no content has been chosen yet, a default content string is passed.
                i.putExtra("contentInvoice", TextUtils.isEmpty(contentInvoice) ? "会议服务*会议费" : contentInvoice);
                i.putExtra("titleInvoice", titleInvoice);
                i.putExtra("taxpayerNumberInvoice", taxpayerNumberInvoice);
                i.putExtra("consigneeInvoice", consigneeInvoice);
                i.putExtra("phoneNumberInvoice", phoneNumberInvoice);
                i.putExtra("provinceAndCiytInvoice", provinceAndCiytInvoice);
                i.putExtra("addressInvoice", addressInvoice);
                i.putExtra("typeInvoice", typeInvoice);
                startActivityForResult(i, ADD_INVOICE_RESULT);
                break;
            case R.id.ll_coupon://优惠券
                String text =  tvTotalAmount.getText().toString().trim();
                // The coupon screen opens only for a positive list price. The chosen coupon comes
                // back as a CouponEvent, not as an activity result.
                if(TextUtils.isEmpty(text) || totalAmount <= 0){
                    ToastUtil.showToastInScreenMiddle(this,"暂无可用的优惠券");
                }else{
                    Intent intent = new Intent(this, CouponActivity.class);
                    intent.putExtra("sumMoney",(float)totalAmount);
                    // Same codes as submitOrder except enjoy, which is passed as 7 here but sent
                    // as "2" with the order.
                    switch (type_position) {
                        case 0:
                            intent.putExtra("type", 4);
                            break;
                        case 1:
                            intent.putExtra("type", 6);
                            break;
                        case 2:
                            intent.putExtra("type", 5);
                            break;
                        case 3:
                            intent.putExtra("type", 7);
                            break;
                        case 4:
                            intent.putExtra("type", 9);
                            break;
                        case 5:
                            intent.putExtra("type", 8);
                        default:
                            break;
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_remark://备注
                addRemark();
                break;
            case R.id.btn_submit_order:
                // Looks up the same view that the field check already holds.
                CheckBox check = (CheckBox)findViewById(R.id.check);
                if(!check.isChecked()){
                    ToastUtil.showToastLong(this,"请阅读并勾选协议");
                    return;
                }
                // Exceptions thrown while the order request is being built are printed and
                // dropped; server errors are reported through the callback instead.
                try {
                    submitOrder();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_agreement:
                Intent intent1 = new Intent(this,PublicWebViewActivity.class);
                // Opens the membership service agreement that the checkbox asks the user to
                // accept.
                intent1.putExtra("web_link","http://agreement.example/VIPServiceAgreement.htm");
                startActivity(intent1);
                break;
        }
    }
}
