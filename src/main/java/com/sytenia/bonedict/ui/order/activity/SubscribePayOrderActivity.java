/*
 * Displays a column subscription order and lets the user pay for it with Alipay or WeChat Pay, or
 * view a finished order. onCreate binds every view, registers the activity with EventBus and calls
 * initView. initView fills the screen from the serialized order in the intent, or, when the intent
 * marks the order as coming from the order list, fetches it by gid and fills it in
 * initSubscribeOrderDetail. Both paths set realPay and orderNum, and the submit button needs both
 * before it calls payForAlipay or payForWXRequest. An Alipay result returns through mHandler and
 * other successes arrive as a PaySuccessEvent of type 1; either way the activity posts
 * SubscribePaySuccessEvent, opens the gift screen when giveGift is set, and finishes.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.result.SubscribeCreateOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.data.SubscribeOrderResult;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;
import com.sytenia.bonedict.ui.muker.simcpux.MD5;
import com.sytenia.bonedict.ui.muker.simcpux.PayResult;
import com.sytenia.bonedict.ui.muker.simcpux.WxPayUtils;
import com.sytenia.bonedict.ui.order.adapter.ColumnGetGiftListAdapter;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.util.DateUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能描述：订阅支付页面
 */

public class SubscribePayOrderActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * View references bound by findViewById in onCreate; the rest of the class uses them without
     * null checks, so every id must exist in activity_subscribe_pay_order.
     */
    LinearLayout llRoot;
    TextView tvBack;
    TextView tvTitle;
    LinearLayout llGiveGiftStatus;
    ImageView ivAvatar;
    CardView cardView;
    TextView tvCourseTitle;
    TextView tvExpert;
    TextView tvCourseTime;
    TextView tvOrderNumber;
    TextView tvCreateOrderTime;
    LinearLayout llCreateOrderTime;
    TextView tvContent;
    TextView tvInvoiceTitle;
    TextView tvTaxpayerIdentificationNumber;
    LinearLayout llTaxpayerIdentificationNumber;
    TextView tvReceivesAddress;
    LinearLayout llInvoiceLayout;
    LinearLayout llInvoice;
    TextView tvInvoice;
    TextView tvCouponCode;
    TextView tvRemark;
    TextView tvTotalAmount;
    TextView tvCoupon;
    LinearLayout llWechatAliPay;
    ImageView wechatIcon;
    TextView wechatPay;
    ImageButton wechatRadio;
    RelativeLayout wechatView;
    ImageView alipayIcon;
    TextView apliyPay;
    ImageButton alipayRadio;
    RelativeLayout alipayView;
    TextView tvCustomerServicePhone;
    LinearLayout llCustomerService;
    TextView tvAmountOfRealPay;
    Button btnSubmitOrder;
    LinearLayout llSubmitOrder;
    LinearLayout llRealPay;
    TextView tvRealPay;
    LinearLayout llGiveTimeAndCount;
    TextView tvGiveCount;
    TextView tvGetGiftInfo;
    TextView tvGiftUsefulTime;
    TextView tvGiveTime;
    NoScrollListView lvGetGiftUser;
    LinearLayout llGetGift;
    TextView tvGiveGiftStatus;
    Button btnGiveFriend;

    /**
     * Message code that the Alipay worker thread uses to hand its raw result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int WX_PAY = 1;
    private static final int ALI_PAY = 2;

    /**
     * Order passed in the "data" extra; only the branch of initView that does not come from the
     * order list reads it.
     */
    private SubscribeCreateOrderResult.ResultDataBean resultBean;
    private String contactGids;//赠送者id集合
    /**
     * Amount to charge, in yuan, after the discount; onClick refuses to pay while it is 0, so it
     * stays 0 until one of the load paths succeeds.
     */
    private float realPay = 0;//支付金额
    /**
     * Set together with realPay by either load path; it is also used as the order id in both
     * payment requests and in the share link.
     */
    private String orderNum = "";//订单编号
    private boolean giveGift;//赠送礼物标识
    /**
     * Comes from the "status" extra with a default of 1; only the value 2 changes the layout, in
     * initSubscribeOrderDetail.
     */
    private int status;//1:支付 2:查看详情
    private boolean isFromOrder;
    /**
     * Only "2" turns on the gift progress section in initSubscribeOrderDetail.
     */
    private String orderType;
    private String periodOfvalidity;
    /**
     * Column details kept for the share text in onClick and for the extras that giveGift passes to
     * the gift screen.
     */
    private String columnTitle,columnIntroduction,columnAuthor,columnPic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_pay_order);
        llRoot= (LinearLayout) findViewById(R.id.ll_root);
        tvBack= (TextView) findViewById(R.id.tv_back);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvBack.setOnClickListener(this);
        llGiveGiftStatus= (LinearLayout) findViewById(R.id.ll_give_gift_status);
        tvGiveGiftStatus= (TextView) findViewById(R.id.tv_give_gift_status);
        ivAvatar= (ImageView) findViewById(R.id.iv_avatar);
        cardView= (CardView) findViewById(R.id.card_view);
        tvCourseTitle= (TextView) findViewById(R.id.tv_course_title);
        tvExpert= (TextView) findViewById(R.id.tv_expert);
        tvCourseTime= (TextView) findViewById(R.id.tv_course_time);
        tvOrderNumber= (TextView) findViewById(R.id.tv_order_number);
        tvCreateOrderTime= (TextView) findViewById(R.id.tv_create_order_time);
        llCreateOrderTime= (LinearLayout) findViewById(R.id.ll_create_order_time);
        tvContent= (TextView) findViewById(R.id.tv_content);
        tvInvoiceTitle= (TextView) findViewById(R.id.tv_invoice_title);
        tvTaxpayerIdentificationNumber= (TextView) findViewById(R.id.tv_taxpayer_identification_number);
        llTaxpayerIdentificationNumber= (LinearLayout) findViewById(R.id.ll_taxpayer_identification_number);
        tvReceivesAddress= (TextView) findViewById(R.id.tv_receives_address);
        llInvoiceLayout= (LinearLayout) findViewById(R.id.ll_invoice_layout);
        llInvoice= (LinearLayout) findViewById(R.id.ll_invoice);
        tvInvoice= (TextView) findViewById(R.id.tv_invoice);
        tvCouponCode= (TextView) findViewById(R.id.tv_coupon_code);
        tvRemark= (TextView) findViewById(R.id.tv_remark);
        tvTotalAmount= (TextView) findViewById(R.id.tv_total_amount);
        tvCoupon= (TextView) findViewById(R.id.tv_coupon);
        llWechatAliPay= (LinearLayout) findViewById(R.id.ll_wechat_ali_pay);
        wechatIcon= (ImageView) findViewById(R.id.wechat_icon);
        wechatPay= (TextView) findViewById(R.id.wechat_pay);
        wechatRadio= (ImageButton) findViewById(R.id.wechat_radio);
        wechatRadio.setOnClickListener(this);
        wechatView= (RelativeLayout) findViewById(R.id.wechat_view);
        wechatView.setOnClickListener(this);
        alipayIcon= (ImageView) findViewById(R.id.alipay_icon);
        apliyPay= (TextView) findViewById(R.id.apliy_pay);
        alipayRadio= (ImageButton) findViewById(R.id.alipay_radio);
        alipayRadio.setOnClickListener(this);
        alipayView= (RelativeLayout) findViewById(R.id.alipay_view);
        alipayView.setOnClickListener(this);
        tvCustomerServicePhone= (TextView) findViewById(R.id.tv_customer_service_phone);
        llCustomerService= (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay= (TextView) findViewById(R.id.tv_amount_of_real_pay);
        btnSubmitOrder= (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        llSubmitOrder= (LinearLayout) findViewById(R.id.ll_submit_order);
        llRealPay= (LinearLayout) findViewById(R.id.ll_real_pay);
        tvRealPay= (TextView) findViewById(R.id.tv_real_pay);
        llGiveTimeAndCount= (LinearLayout) findViewById(R.id.ll_give_time_and_count);
        tvGiveTime= (TextView) findViewById(R.id.tv_give_time);
        tvGiveCount= (TextView) findViewById(R.id.tv_give_count);
        tvGetGiftInfo= (TextView) findViewById(R.id.tv_get_gift_info);
        tvGiftUsefulTime= (TextView) findViewById(R.id.tv_gift_useful_time);
        btnGiveFriend= (Button) findViewById(R.id.btn_give_friend);
        btnGiveFriend.setOnClickListener(this);
        lvGetGiftUser= (NoScrollListView) findViewById(R.id.lv_get_gift_user);
        llGetGift= (LinearLayout) findViewById(R.id.ll_get_gift);

        //注册EventBus事件
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // initView runs after all views are bound because both load paths write into them; the
        // click listeners are already set, so a tap on submit before loading ends sees realPay 0
        // and only gets the error tip.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvTitle.setText(getString(R.string.pay_page));
        btnSubmitOrder.setText(getString(R.string.pay_order));
        // WeChat Pay is preselected; onClick treats any state where the Alipay radio is not
        // selected as WeChat.
        wechatRadio.setSelected(true);
        Intent intent = getIntent();
        resultBean = (SubscribeCreateOrderResult.ResultDataBean) intent.getSerializableExtra("data");
        String gid = intent.getStringExtra("gid");
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // The default of 1 keeps the payable layout when the caller sends no status.
        status = intent.getIntExtra("status",1);
        orderType = intent.getStringExtra("orderType");
        giveGift = intent.getBooleanExtra("giveGift", false);
        //1.订单进来 2.待支付进来
        if (isFromOrder) {
            // From the order list the "data" bean is ignored and the screen stays empty until the
            // asynchronous detail request returns.
            try {
                getSubscribeOrderDetail(gid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only NumberFormatException is caught; if a price string fails to parse, the
            // remaining fields are not filled and realPay and orderNum keep their defaults, so
            // submit refuses to pay.
            try {
                if (resultBean != null) {
                    if (resultBean.getColumn()!=null) {
                        SubscribeCreateOrderResult.ResultDataBean.ColumnBean column = resultBean.getColumn();
                        Glide.with(this).load(StringUtils.getImageUrl(column.getPic())).into(ivAvatar);
                        tvCourseTitle.setText(column.getTitle());
                        tvExpert.setText(column.getAuthor());
                        tvCourseTime.setText("赠送/购买有效期至：" + resultBean.getOvertime());

                        periodOfvalidity = resultBean.getOvertime();
                        columnTitle = column.getTitle();
                        columnAuthor = column.getAuthor();
                        columnPic = column.getPic();
                        columnIntroduction = column.getIntruduction();

                        // timeType picks both the period label and the price field: 1 gives one
                        // year and getPrice, 2 gives three months and getPriceII, 3 gives one
                        // month and getPriceIII, and any other value leaves both blank. For
                        // example, timeType 2 with priceII "99.5" shows "￥ 99.50".
                        int timeType = column.getTimeType();
                        if (1 == timeType) {
                            tvGiveTime.setText("1年");
                            tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(column.getPrice())));
                        } else if (2 == timeType) {
                            tvGiveTime.setText("3个月");
                            tvTotalAmount.setText("￥ " +new DecimalFormat("0.00").format(Float.parseFloat(column.getPriceII())));
                        } else if (3 == timeType) {
                            tvGiveTime.setText("1个月");
                            tvTotalAmount.setText("￥ " +new DecimalFormat("0.00").format(Float.parseFloat(column.getPriceIII())));
                        }
                    }
                    // For gift orders the contact gid string is shown in the count field and kept
                    // so that giveGift can pass it on.
                    if (giveGift) {
                        tvGiveCount.setText(resultBean.getContactGids());
                        contactGids = resultBean.getContactGids();
                    }

                    tvOrderNumber.setText(resultBean.getOrderNum());
                    // The creation time is formatted with DateUtils here, whereas the order-list
                    // path shows the server string as it is.
                    tvCreateOrderTime.setText(DateUtils.getLongFormateDate(resultBean.getCreateTime()));
                    // Invoice details appear only when the invoice has a non-empty name; otherwise
                    // the detail block is hidden and the no-invoice row is shown. The taxpayer row
                    // is hidden on its own when that number is empty.
                    if (resultBean.getInvoice()!=null){
                        SubscribeCreateOrderResult.ResultDataBean.InvoiceBean invoice = resultBean.getInvoice();
                        if (!TextUtils.isEmpty(invoice.getName())) {
                            llInvoiceLayout.setVisibility(View.VISIBLE);
                            llInvoice.setVisibility(View.GONE);
                            tvContent.setText(invoice.getContent());
                            tvInvoiceTitle.setText(invoice.getDetail());
                            if (!TextUtils.isEmpty(invoice.getTaxpayerNumber())) {
                                tvTaxpayerIdentificationNumber.setText(invoice.getTaxpayerNumber());
                            } else {
                                llTaxpayerIdentificationNumber.setVisibility(View.GONE);
                            }
                            tvReceivesAddress.setText(invoice.getName() + "  " + invoice.getTelephone() + "  " + invoice.getLocation());
                        } else {
                            llInvoiceLayout.setVisibility(View.GONE);
                            llInvoice.setVisibility(View.VISIBLE);
                            tvInvoice.setText("不开发票");
                        }
                    } else {
                        llInvoiceLayout.setVisibility(View.GONE);
                        llInvoice.setVisibility(View.VISIBLE);
                        tvInvoice.setText("不开发票");
                    }


                    if (!TextUtils.isEmpty(resultBean.getCouponCode())) {
                        tvCouponCode.setText(resultBean.getCouponCode());
                    } else {
                        tvCouponCode.setText("无");
                    }

                    if (!TextUtils.isEmpty(resultBean.getMarkInfor())) {
                        tvRemark.setText(resultBean.getMarkInfor());
                    } else {
                        tvRemark.setText("无");
                    }

                    // An empty or null discount is read as "0", so the line shows "- 0.00"; a
                    // discount of "12.3" shows "- 12.30".
                    float parseFloat = Float.parseFloat(TextUtils.isEmpty(resultBean.getDiscount()) ? "0" : resultBean.getDiscount());
                    tvCoupon.setText("- " + new DecimalFormat("0.00").format(parseFloat));
                    // getTotalPrice is numeric and is formatted as it is, unlike the string prices
                    // above; the same value becomes realPay below.
                    tvAmountOfRealPay.setText("￥ " +new DecimalFormat("0.00").format(resultBean.getTotalPrice()));
                    tvCustomerServicePhone.setText(resultBean.getServiceTel());

                    realPay = resultBean.getTotalPrice();
                    orderNum =resultBean.getOrderNum();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 专栏订单详情
     */
    private void getSubscribeOrderDetail(String gid) {
        // Sends the gid with the literal "6", the same literal both payment requests send as
        // payType.
        AcademyServiceIml.getInstance().orderSubscribeDetail(gid,"6",new Callback<SubscribeOrderResult>() {
            @Override
            public void success(SubscribeOrderResult subscribeOrderResult, Response response) {
                try {
                    // Retrofit delivers this callback on the Android main thread, so views are
                    // updated directly. A code other than "1" shows the server message, and any
                    // exception while filling the screen is printed and leaves it partly filled.
                    if (subscribeOrderResult.getCode().equals("1")) {
                        SubscribeOrderResult.ResultDataBean result_data = subscribeOrderResult.getResult_data();
                        initSubscribeOrderDetail(result_data);
                    } else {
                        ToastUtil.showToastInScreenMiddle(SubscribePayOrderActivity.this, subscribeOrderResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // On a network failure the screen stays empty and realPay stays 0, so the
                    // submit button only shows the error tip.
                    ToastUtil.showToastShort(SubscribePayOrderActivity.this, R.string.data_request_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化专栏订单详情
     * @param resultData
     */
    private void initSubscribeOrderDetail(SubscribeOrderResult.ResultDataBean resultData) {
        // Status 2 turns the page into a read-only order view: the submit bar and payment choices
        // are hidden and the paid total is shown instead.
        if (2 == status) {
            tvTitle.setText("我的订单");
            llSubmitOrder.setVisibility(View.GONE);
            llWechatAliPay.setVisibility(View.GONE);
            llRealPay.setVisibility(View.VISIBLE);
            tvRealPay.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getTotalprice())));
        }
        Glide.with(this).load(StringUtils.getImageUrl(resultData.getPic())).into(ivAvatar);
        tvCourseTitle.setText(resultData.getTitle());
        tvExpert.setText(resultData.getAuthor());
        tvOrderNumber.setText(resultData.getOrderNum());
        // The creation time is shown exactly as the server returns it.
        tvCreateOrderTime.setText(resultData.getCreateTime());

        tvCourseTime.setText("赠送/购买有效期至："+resultData.getOvertime());
        periodOfvalidity = resultData.getOvertime();
        llGiveTimeAndCount.setVisibility(View.VISIBLE);

        int timeType = resultData.getTimeType();
        if (1 == timeType) {
            tvGiveTime.setText("1年");
        } else if (2 == timeType) {
            tvGiveTime.setText("3个月");
        } else if (3 == timeType) {
            tvGiveTime.setText("1个月");
        }
        // getColumnCount is a string that is shown as it is here and parsed as an int below for
        // gift orders.
        tvGiveCount.setText(resultData.getColumnCount());

        // Gift orders show how many copies were claimed. With columnCount "5" and giveCount 3 the
        // text reads 5 copies with 3 claimed; the counts differ, so the overtime is checked to
        // choose between expired and still giving.
        if ("2".equals(orderType)){
            llGiveGiftStatus.setVisibility(View.VISIBLE);
            int columnCout= Integer.parseInt(resultData.getColumnCount());
            int giveCount = resultData.getGiveCount();
            tvGetGiftInfo.setText("共" + columnCout + "份，已领取" + giveCount+ "份");
            if (columnCout==giveCount){
                tvGiveGiftStatus.setText("赠送完成");
                btnGiveFriend.setVisibility(View.INVISIBLE);
            }else{
                // The overtime must match yyyy-MM-dd HH:mm:ss; a ParseException leaves the status
                // text and the give button as the layout defines them.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date pastDate = formatter.parse(resultData.getOvertime());
                    long current = System.currentTimeMillis();
                    long past = pastDate.getTime();
                    if(current > past){
                        //过期
                        tvGiveGiftStatus.setText("赠送时间已过");
                        btnGiveFriend.setVisibility(View.INVISIBLE);
                    }else{
                        //未过期
                        tvGiveGiftStatus.setText("赠送中");
                        btnGiveFriend.setVisibility(View.VISIBLE);

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            llGetGift.setVisibility(View.VISIBLE);
            // The recipient list is built from getGetAuthList each time this method runs.
            ColumnGetGiftListAdapter adapter = new ColumnGetGiftListAdapter(this, resultData.getGetAuthList());
            lvGetGiftUser.setAdapter(adapter);
        }

        tvGiftUsefulTime.setText("赠送/购买有效期至："+":"+resultData.getOvertime());

        // Only the title and introduction are refreshed on this path; columnAuthor and columnPic
        // keep whatever value they had, which is null when the activity came from the order list.
        periodOfvalidity = resultData.getOvertime();
        columnTitle = resultData.getTitle();
        columnIntroduction = resultData.getIntruduction();

        // Same invoice rules as in initView: details only when the name is non-empty, and the
        // taxpayer row hidden when its number is empty.
        if (resultData.getInvoice()!=null){
            SubscribeOrderResult.ResultDataBean.InvoiceBean invoice = resultData.getInvoice();
            if (!TextUtils.isEmpty(invoice.getName())) {
                llInvoiceLayout.setVisibility(View.VISIBLE);
                llInvoice.setVisibility(View.GONE);
                tvContent.setText(invoice.getContent());
                tvInvoiceTitle.setText(invoice.getDetail());
                if (!TextUtils.isEmpty(invoice.getTaxpayerNumber())) {
                    tvTaxpayerIdentificationNumber.setText(invoice.getTaxpayerNumber());
                } else {
                    llTaxpayerIdentificationNumber.setVisibility(View.GONE);
                }
                tvReceivesAddress.setText(invoice.getName() + "  " + invoice.getTelephone() + "  " + invoice.getLocation());
            } else {
                llInvoiceLayout.setVisibility(View.GONE);
                llInvoice.setVisibility(View.VISIBLE);
                tvInvoice.setText("不开发票");
            }
        } else {
            llInvoiceLayout.setVisibility(View.GONE);
            llInvoice.setVisibility(View.VISIBLE);
            tvInvoice.setText("不开发票");
        }

        if (!TextUtils.isEmpty(resultData.getMarkInfo())) {
            tvRemark.setText(resultData.getMarkInfo());
        } else {
            tvRemark.setText("无");
        }

        // The coupon code and discount come from the nested coupon object, and an empty discount
        // again counts as 0.
        SubscribeOrderResult.ResultDataBean.ResCouponBean resCoupon = resultData.getResCoupon();

        if (!TextUtils.isEmpty(resCoupon.getCouponCode())) {
            tvCouponCode.setText(resCoupon.getCouponCode());
        } else {
            tvCouponCode.setText("无");
        }
        float youfeiDiscount = Float.parseFloat(TextUtils.isEmpty(resCoupon.getDiscount()) ? "0" : resCoupon.getDiscount());

        // The total amount line shows the list price chosen by timeType, while the amount to pay
        // uses the server's totalprice. With price "100", discount "20" and totalprice "80" the
        // screen shows ￥ 100.00, - 20.00 and ￥ 80.00.
        float realTotal = Float.parseFloat(resultData.getTotalprice());

        if (1 == timeType) {
            tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPrice())));
        } else if (2 == timeType) {
            tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPriceII())));
        } else if (3 == timeType) {
            tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPriceIII())));
        }

        tvCoupon.setText("- " + new DecimalFormat("0.00").format(youfeiDiscount));
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(realTotal));
        tvCustomerServicePhone.setText(resultData.getServiceTel());

        // Setting realPay and orderNum here is what lets the submit button start a payment for an
        // order loaded from the list.
        realPay = Float.parseFloat(resultData.getTotalprice());
        orderNum = resultData.getOrderNum();
    }

    /**
     * 获取支付宝签名并发起支付
     */
    public void payForAlipay() {
        // The price is sent in yuan as the float's string form, so 80 becomes "80.0" and 99.5
        // becomes "99.5".
        String price = realPay + "";
        String id = orderNum;
        String payType = "6";
        // The server returns a signed order string. PayTask.pay blocks until the Alipay flow ends,
        // so it runs on a new thread and its result string is sent to mHandler, which handles it
        // on the main thread.
        MukerServiceIml.getInstance().payForAlipay(price, "", payType, id, new Callback<PayForAlipayMoudle>() {
            @Override
            public void success(PayForAlipayMoudle payForAlipayMoudle, Response response) {
                // A null body, a code other than "1" or missing result data ends the flow with no
                // message to the user.
                if (null != payForAlipayMoudle) {
                    if (payForAlipayMoudle.getCode().equals("1")) {
                        final PayForAlipayMoudle.ResultDataBean orderInfoBean = payForAlipayMoudle.getResult_data();
                        if (orderInfoBean != null) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(SubscribePayOrderActivity.this);
                                    String result = alipay.pay(orderInfoBean.getOrderInfo(), true);
                                    Logger.e("result==" + result);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                ToastUtil.showToastShort(SubscribePayOrderActivity.this, R.string.data_request_fail);
            }
        });
    }

    /**
     * 微信支付
     */
    public void payForWXRequest() {
        // WeChat Pay gets the amount in fen: realPay is multiplied by 100 and formatted with no
        // decimals, so 99.5 becomes "9950". DecimalFormat's default half-even rounding absorbs
        // float error such as 0.1f * 100 giving "10".
        DecimalFormat df = new DecimalFormat("###");//设置保留位数
        float price = 100 * realPay;
        String fen = df.format(price);

        MukerServiceIml.getInstance().payForWX(fen, "", "6", orderNum, new Callback<WXPayModule>() {
            @Override
            public void success(WXPayModule wxPayModule, Response response) {
                // Here the code is compared as an int, while the Alipay response compares the
                // string "1". After doPay starts the WeChat flow, this class learns of success
                // only through onEventMainThread.
                if (wxPayModule != null && wxPayModule.getCode() == 1) {
                    WXPayModule.WxpayResult result_data = wxPayModule.getResult_data();
                    if (result_data != null) {
                        Logger.e("..one.." + result_data.getAppId());
                        WxPayUtils.getInstance(SubscribePayOrderActivity.this).doPay(result_data);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(SubscribePayOrderActivity.this, R.string.data_request_fail);
            }
        });
    }

    /**
     * 生成外部单号
     *
     * @return
     */
    private String genOutTradNo() {
        // Hashes a random integer from 0 to 9999 with MD5, so it can return only 10000 different
        // strings.
        Random r = new Random();
        return MD5.getMessageDigest(String.valueOf(r.nextInt(10000)).getBytes());
    }

    /**
     * The handler is created on the main thread, so handleMessage runs there and may touch views
     * and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // PayResult splits the raw Alipay string into a status and a result.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SubscribePayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The activity unregisters before posting PaySuccessEvent so that its own
                        // onEventMainThread does not also receive it and run giveGift and finish a
                        // second time.
                        if (EventBus.getDefault().isRegistered(SubscribePayOrderActivity.this)) {
                            EventBus.getDefault().unregister(SubscribePayOrderActivity.this);
                        }
                        EventBus.getDefault().post(new SubscribePaySuccessEvent(true));
                        EventBus.getDefault().post(new PaySuccessEvent(true, 1));
                        giveGift();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" only shows a toast and keeps the page open, so the user
                        // can press submit again.
                        Toast.makeText(SubscribePayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，
                        // 或者已经支付成功但被网络原因中断，
                        // 或者支付系统内部错误
                        Toast.makeText(SubscribePayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                // Shows whatever object the message carries, without checking it.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(SubscribePayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Message code 100 shows the not-installed tip for the Alipay client.
                case 100: {
                    //未安装支付宝客户端
                    ToastUtil.showToastShort(SubscribePayOrderActivity.this, R.string.alipay_not_install);
                    break;
                }
                default:
                    break;
            }
        }
    };

    //支付成功
    public void onEventMainThread(PaySuccessEvent event) {
        // Only a success of type 1 is handled. Unlike the Alipay path it does not unregister here;
        // finish leads to onDestroy, which does.
        if (event.paySuccess && event.type == 1) {
            EventBus.getDefault().post(new SubscribePaySuccessEvent(true));
            giveGift();
            finish();
        }
    }

    /**
     * 赠送礼物
     */
    private void giveGift() {
        // Does nothing for ordinary purchases. The gift screen is started before the caller calls
        // finish, so it replaces this page; on the order-list path columnAuthor and columnPic may
        // be null in the extras.
        if(giveGift){
            Intent intent = new Intent(this, GiveGiftBuySuccessActivity.class);
            intent.putExtra("orderNum",orderNum);
            intent.putExtra("contactGids",contactGids);
            intent.putExtra("columnTitle",columnTitle);
            intent.putExtra("columnAuthor",columnAuthor);
            intent.putExtra("columnIntroduction",columnIntroduction);
            intent.putExtra("columnPic",columnPic);
            intent.putExtra("periodOfvalidity",periodOfvalidity);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check is needed because the Alipay success branch may already have
        // unregistered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_give_friend:
                // The share link carries orderNum, and the share title and body use columnTitle
                // and columnIntroduction, so sharing before the order loads sends an empty order
                // number and null text.
                String shareUrl=NTAPP.getSytenia_Share_Url3()+"/activity/getColumn.html?orderNo="+orderNum+"&reurl=weixin";
                ShareUtils.performShare(this,"好友赠送您："+columnTitle,columnIntroduction,shareUrl,llRoot);
                break;
            case R.id.btn_submit_order:
                // Payment needs a positive realPay and a non-empty orderNum; a zero-priced order
                // or one that failed to load gets the network error tip instead.
                if (realPay>0&&!TextUtils.isEmpty(orderNum)) {
                    if (alipayRadio.isSelected()) {
                        payForAlipay();
                    } else {
                        payForWXRequest();
                    }
                }else{
                    ToastUtil.showToastInScreenMiddle(this,getString(R.string.tip_error_net));
                }
                break;
            case R.id.wechat_view:
            case R.id.wechat_radio:
                // The two radios are kept mutually exclusive by hand, and either the row or the
                // radio itself switches the choice.
                alipayRadio.setSelected(false);
                wechatRadio.setSelected(true);
                break;
            case R.id.alipay_view:
            case R.id.alipay_radio:
                alipayRadio.setSelected(true);
                wechatRadio.setSelected(false);
                break;
            case R.id.ll_customer_service:
                // The number is read back from the text view that the load paths filled.
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
