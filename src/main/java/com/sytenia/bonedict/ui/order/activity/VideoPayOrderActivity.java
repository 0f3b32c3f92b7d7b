/*
 * Shows one purchase order, either as a page to pay or as a read-only order detail, and starts an
 * Alipay or WeChat Pay payment for it. onCreate binds the views and registers with EventBus, then
 * initView fills the screen from intent extras in one of four ways: an order passed in directly
 * (flag 1), a banner-started order, an order fetched from the server (isFromOrder), or a newly
 * created order. Each way sets the shared fields realPay and orderNum, and the submit button reads
 * these to request a payment. An Alipay result comes back through mHandler and a WeChat result
 * through a PaySuccessEvent. Both success paths post a VideoPaySuccessEvent and close the screen.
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
import com.sytenia.bonedict.http.result.LearningChallengeOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.academy.boneacademy.data.VideoCreateOrderResult;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.data.VideoOrderDetailResult;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;
import com.sytenia.bonedict.ui.muker.simcpux.MD5;
import com.sytenia.bonedict.ui.muker.simcpux.PayResult;
import com.sytenia.bonedict.ui.muker.simcpux.WxPayUtils;
import com.sytenia.bonedict.ui.order.adapter.VideoSubmitOrderListViewAdapter;
import com.sytenia.bonedict.ui.order.event.VideoPaySuccessEvent;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.sytenia.bonedict.util.DateUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener. onClick switches on the view id to handle back, submit, the two
 * payment choices and the customer service row.
 */
public class VideoPayOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All view fields from here to alipayView are bound by findViewById in onCreate. initView or
     * initOrderDetail then sets their text and visibility, depending on how the screen was
     * started.
     */
    TextView tvBack;

    TextView tvTitle;
    RelativeLayout rlAvatarTitleName;
    ImageView ivAvatar;
    CardView cardView;
    TextView tvCourseTitle;
    TextView tvExpert;
    TextView tvSelection;
    TextView tvOrderNumber;
    TextView tvCreateOrderTime;
    LinearLayout llCreateOrderTime;
    NoScrollListView listView;
    TextView tvContent;
    TextView tvInvoiceTitle;
    TextView tvTaxpayerIdentificationNumber;
    LinearLayout llTaxpayerIdentificationNumber;
    TextView tvReceivesAddress;
    LinearLayout llInvoiceLayout;
    TextView tvInvoice;
    LinearLayout llInvoice;
    LinearLayout llCouponRemark;
    TextView tvCouponCode;
    LinearLayout ll_remark;
    TextView tvRemark;
    TextView tvTotalAmount;
    TextView tvCoupon;
    LinearLayout llCoupon;
    LinearLayout llVideoDiscount;
    TextView tvVideoDiscount;
    LinearLayout llCouponAmount;
    ImageView wechatIcon;
    TextView wechatPay;
    /**
     * The selected state of wechatRadio and alipayRadio holds the payment choice. onClick always
     * selects one and clears the other, and initView selects WeChat at start.
     */
    ImageButton wechatRadio;
    RelativeLayout wechatView;
    LinearLayout llWechatAliPay;
    /**
     * Its displayed text is read back when the customer service row is tapped, to build the number
     * to dial.
     */
    TextView tvCustomerServicePhone;
    LinearLayout llCustomerService;
    TextView tvAmountOfRealPay;
    Button btnSubmitOrder;
    LinearLayout llSubmitOrder;
    LinearLayout llRealPay;
    TextView tvRealPay;
    ImageView alipayIcon;
    TextView apliyPay;
    /**
     * Submit checks only this button's selected state. Whenever it is not selected, the WeChat
     * request is sent.
     */
    ImageButton alipayRadio;
    RelativeLayout alipayView;
    /**
     * Rebuilt on each path that lists course or video titles. The constructor used depends on the
     * path: activity name only, titles only, or titles with prices.
     */
    private VideoSubmitOrderListViewAdapter adapter;
    /**
     * Order passed in the "data" extra; it may be null. The flag 1 path reads it directly, so a
     * caller that sets flag 1 must also supply it.
     */
    private VideoCreateOrderResult.ResultDataBean resultBean;
    /**
     * Amount to charge, in yuan, parsed from the order's total price. Submit refuses to pay while
     * this is 0 or less, so it stays 0 until some path has loaded an order.
     */
    private float realPay = 0f;
    /**
     * Order number sent with either payment request. While it is empty, submit shows an error
     * toast instead of paying.
     */
    private String orderNum = "";
    private boolean isFromBanner;
    /**
     * Read from the "LEARNING_CHALLENGE" extra, default 0. The value 4 makes the banner path use
     * learningChallengeOrderResult, and it stops MyBuyVideoActivity from opening after payment.
     * The value is also passed on in VideoPaySuccessEvent.
     */
    private int learningChange;
    private LearningChallengeOrderResult.ResultDataBean learningChallengeOrderResult;
    private static final int ALI_PAY = 2;
    private static final int WX_PAY = 1;

    /**
     * From the "type" extra, default 4. It is sent as a string with the order detail request and
     * picks one of the three layouts in initOrderDetail (8, 10, anything else).
     */
    private int orderType;
    /**
     * From the "status" extra, default 1. In initOrderDetail, the value 2 turns the screen into a
     * read-only paid view.
     */
    private int status;

    private int flag;  // 为1时直接显示传入的订单信息

    /**
     * The "what" codes handled by mHandler. A SDK_PAY_FLAG message carries the raw result string
     * returned by the Alipay PayTask.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pay_order);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlAvatarTitleName = (RelativeLayout) findViewById(R.id.rl_avatar_title_name);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        cardView = (CardView) findViewById(R.id.card_view);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvExpert = (TextView) findViewById(R.id.tv_expert);
        tvSelection = (TextView) findViewById(R.id.tv_selection);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvCreateOrderTime = (TextView) findViewById(R.id.tv_create_order_time);
        llCreateOrderTime = (LinearLayout) findViewById(R.id.ll_create_order_time);
        listView = (NoScrollListView) findViewById(R.id.listView);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        tvTaxpayerIdentificationNumber = (TextView) findViewById(R.id.tv_taxpayer_identification_number);
        llTaxpayerIdentificationNumber = (LinearLayout) findViewById(R.id.ll_taxpayer_identification_number);
        tvReceivesAddress = (TextView) findViewById(R.id.tv_receives_address);
        llInvoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice_layout);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        llCouponRemark = (LinearLayout) findViewById(R.id.ll_coupon_remark);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llVideoDiscount = (LinearLayout) findViewById(R.id.ll_video_discount);
        tvVideoDiscount = (TextView) findViewById(R.id.tv_video_discount);
        llCouponAmount = (LinearLayout) findViewById(R.id.ll_coupon_amount);
        llWechatAliPay = (LinearLayout) findViewById(R.id.ll_wechat_ali_pay);
        wechatIcon = (ImageView) findViewById(R.id.wechat_icon);
        wechatPay = (TextView) findViewById(R.id.wechat_pay);
        wechatRadio = (ImageButton) findViewById(R.id.wechat_radio);
        wechatRadio.setOnClickListener(this);
        wechatView = (RelativeLayout) findViewById(R.id.wechat_view);
        wechatView.setOnClickListener(this);
        alipayIcon = (ImageView) findViewById(R.id.alipay_icon);
        apliyPay = (TextView) findViewById(R.id.apliy_pay);
        alipayRadio = (ImageButton) findViewById(R.id.alipay_radio);
        alipayRadio.setOnClickListener(this);
        alipayView = (RelativeLayout) findViewById(R.id.alipay_view);
        alipayView.setOnClickListener(this);
        tvCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        llCustomerService = (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay = (TextView) findViewById(R.id.tv_amount_of_real_pay);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        llSubmitOrder = (LinearLayout) findViewById(R.id.ll_submit_order);
        llRealPay = (LinearLayout) findViewById(R.id.ll_real_pay);
        tvRealPay = (TextView) findViewById(R.id.tv_real_pay);
        // Registered before any payment can start, so that onEventMainThread receives the
        // PaySuccessEvent for a WeChat payment. onDestroy undoes this.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Called only after every findViewById above, because each path in initView writes to
        // these views.
        initView();
    }

    /**
     * The branches are checked in a fixed order: flag 1, then isFromBanner, then isFromOrder, then
     * the default. Only the first match runs, so an intent with flag 1 and isFromBanner true is
     * shown by the flag 1 path alone.
     */
    private void initView() {
        tvTitle.setText(getString(R.string.pay_page));
        btnSubmitOrder.setText(getString(R.string.pay_order));
        // Shown by default. The banner course path and the orderType 10 path hide it again.
        llCouponAmount.setVisibility(View.VISIBLE);
        // WeChat is the default choice until the user taps the Alipay row or button.
        wechatRadio.setSelected(true);
        Intent intent = getIntent();
        resultBean = (VideoCreateOrderResult.ResultDataBean) intent.getSerializableExtra("data");
        String gid = intent.getStringExtra("gid");
        boolean isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // Defaults apply when the extra is missing: type 4 and status 1.
        orderType = intent.getIntExtra("type", 4);
        status = intent.getIntExtra("status", 1);
        isFromBanner = intent.getBooleanExtra("isFromBanner", false);
        learningChallengeOrderResult = (LearningChallengeOrderResult.ResultDataBean) intent.getSerializableExtra("learningChallengeData");
        learningChange = intent.getIntExtra("LEARNING_CHALLENGE", 0);
        flag = intent.getIntExtra("flag",0);

        // In this path, title and picture come from the "title" and "pic" extras, and the order
        // fields come from resultBean.
        if (flag == 1) {// 直接显示传入的订单信息
            tvCourseTitle.setText(getIntent().getStringExtra("title"));
            PictureUtil.loadRoundedCorners(VideoPayOrderActivity.this, ivAvatar, getIntent().getStringExtra("pic"), 5);
            tvExpert.setVisibility(View.INVISIBLE);

            ((TextView)findViewById(R.id.price_tv)).setText(getString(R.string.ren_min_bi)+ (resultBean.getTotalPrice() == null ? resultBean.getTotalprice() : resultBean.getTotalPrice()));
            // orderNum is copied from the same field further down, so the order number shown and
            // the one paid are the same.
            tvOrderNumber.setText(resultBean.getOrderNum());


            // The order may carry its total as getTotalPrice or getTotalprice. getTotalPrice is
            // used when it is non-null, otherwise getTotalprice. The chosen string must parse as a
            // float, because it becomes realPay.
            if(resultBean.getTotalPrice() == null){
                realPay = Float.parseFloat(resultBean.getTotalprice());
                tvTotalAmount.setText(getString(R.string.ren_min_bi) + resultBean.getTotalprice());
                tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + resultBean.getTotalprice());
            }else {
                realPay = Float.parseFloat(resultBean.getTotalPrice());
                tvTotalAmount.setText(getString(R.string.ren_min_bi) + resultBean.getTotalPrice());
                tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + resultBean.getTotalPrice());
            }

            // createTime is formatted through DateUtils here. The server-fetched paths show
            // createTime as returned.
            tvCreateOrderTime.setText(DateUtils.getLongFormateDate(resultBean.getCreateTime()));

            // This path lists only the activity name, not course titles.
            adapter = new VideoSubmitOrderListViewAdapter(this, resultBean.getActivityName());
            listView.setAdapter(adapter);
            orderNum = resultBean.getOrderNum();
            // An empty or null remark shows the placeholder "无" instead of a blank.
            if (!TextUtils.isEmpty(resultBean.getMarkInfor())) {
                tvRemark.setText(resultBean.getMarkInfor());
            } else {
                tvRemark.setText("无");
            }

            // Invoice details are shown only when an invoice exists and its name is non-empty.
            // Otherwise the single "不开发票" row is shown. Inside the details, the taxpayer number
            // row is hidden when that number is empty.
            if (resultBean.getInvoice() != null) {
                VideoCreateOrderResult.ResultDataBean.InvoiceBean invoice = resultBean.getInvoice();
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

            // An empty coupon code shows "无".
            if (!TextUtils.isEmpty(resultBean.getCouponCode())) {
                tvCouponCode.setText(resultBean.getCouponCode());
            } else {
                tvCouponCode.setText("无");
            }


        } else if (isFromBanner) {
            // Only NumberFormatException is caught. If a price fails to parse at the display
            // lines, the lines after it are skipped, so realPay and orderNum stay at 0 and "". A
            // later submit then shows the error toast instead of paying.
            try {
                // learningChange 4 takes its data from the "learningChallengeData" extra. If that
                // extra is null, nothing is filled in and submit stays blocked.
                if (learningChange == 4) {
                    if (learningChallengeOrderResult != null) {
                        LearningChallengeOrderResult.ResultDataBean.ActivityBean activity =
                                learningChallengeOrderResult.getActivity();
                        // The picture path is turned into a full URL by StringUtils.getImageUrl
                        // before Glide loads it.
                        Glide.with(this).load(StringUtils.getImageUrl(activity.getPic()))
                                .into(ivAvatar);
                        tvCourseTitle.setText(activity.getTitle());
                        tvExpert.setVisibility(View.INVISIBLE);
                        tvOrderNumber.setText(learningChallengeOrderResult.getOrderNum());
                        tvCreateOrderTime.setText(DateUtils.getLongFormateDate(learningChallengeOrderResult.getCreateTime()));
                        tvSelection.setVisibility(View.GONE);
                        llInvoiceLayout.setVisibility(View.GONE);
                        llInvoice.setVisibility(View.VISIBLE);
                        tvInvoice.setText("不开发票");
                        tvCouponCode.setText("无");
                        if (!TextUtils.isEmpty(learningChallengeOrderResult.getMarkInfor())) {
                            tvRemark.setText(learningChallengeOrderResult.getMarkInfor());
                        } else {
                            tvRemark.setText("无");
                        }
                        // The total is formatted with two decimals; for example "12.5" becomes
                        // "12.50". The same value is shown as the amount to pay, because this path
                        // has no discount.
                        tvTotalAmount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(learningChallengeOrderResult.getTotalPrice())));
                        // This path has no coupon, so the deduction is always shown as zero.
                        tvCoupon.setText("- 0.00");
                        tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(learningChallengeOrderResult.getTotalPrice())));
                        tvCustomerServicePhone.setText(learningChallengeOrderResult.getServiceTel());
                        // realPay and orderNum are set last, so they are only set if every parse
                        // above succeeded.
                        realPay = Float.parseFloat(learningChallengeOrderResult.getTotalPrice());
                        orderNum = learningChallengeOrderResult.getOrderNum();
                    }
                } else {

                    // The banner course path needs resultBean. If it is null, the screen stays at
                    // its layout defaults and submit stays blocked.
                    if (resultBean != null) {
                        // This path hides the single-item header and labels the list as the
                        // selected items.
                        rlAvatarTitleName.setVisibility(View.GONE);
                        tvSelection.setText("已选项目");
                        tvOrderNumber.setText(resultBean.getOrderNum());
                        tvCreateOrderTime.setText(DateUtils.getLongFormateDate(resultBean.getCreateTime()));
                        List<VideoCreateOrderResult.ResultDataBean.CourseDetailBean> courseDetail = resultBean.getCourseDetail();
                        List<String> course = new ArrayList<>();
                        List<Float> coursePrice = new ArrayList<>();
                        // Builds two parallel lists, so that index i in each describes the same
                        // course. Each price string must parse with Float.valueOf, or the catch
                        // below ends the path.
                        for (int i = 0; i < courseDetail.size(); i++) {
                            course.add(courseDetail.get(i).getCoursetitle());
                            coursePrice.add(Float.valueOf(courseDetail.get(i).getCoursePrice()));
                        }
                        // This constructor takes titles and prices together, so the list shows a
                        // price on each row.
                        adapter = new VideoSubmitOrderListViewAdapter(this, course, coursePrice);
                        listView.setAdapter(adapter);

                        // The same invoice rule as the flag 1 path: details only when an invoice
                        // with a non-empty name exists.
                        if (resultBean.getInvoice() != null) {
                            VideoCreateOrderResult.ResultDataBean.InvoiceBean invoice = resultBean.getInvoice();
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

                        if (!TextUtils.isEmpty(resultBean.getMarkInfor())) {
                            tvRemark.setText(resultBean.getMarkInfor());
                        } else {
                            tvRemark.setText("无");
                        }

                        // This path shows the video discount row and hides the coupon rows,
                        // because its deduction comes from the activity discount.
                        llVideoDiscount.setVisibility(View.VISIBLE);
                        llCoupon.setVisibility(View.GONE);
                        llCouponAmount.setVisibility(View.GONE);
                        // Total, discount and amount to pay are each shown as the server sends
                        // them. For example, price "100", activityDiscount "20" and totalPrice
                        // "80" show as ¥100.00, ¥20.00 and ¥80.00. No arithmetic is done here.
                        tvTotalAmount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getPrice())));
                        tvVideoDiscount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getActivityDiscount())));
                        tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getTotalPrice())));
                        tvCustomerServicePhone.setText(resultBean.getServiceTel());
                        // The amount charged is totalPrice, not price.
                        realPay = Float.parseFloat(resultBean.getTotalPrice());
                        orderNum = resultBean.getOrderNum();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else if (isFromOrder) {
            // The order details arrive asynchronously. Until the response is handled, realPay is 0
            // and orderNum is empty, so an early tap on submit only shows the error toast.
            getVideoOrderDetail(gid);
        } else {
            try {
                // The default path, for a newly created order. It fills the screen from resultBean
                // and shows the coupon deduction.
                if (resultBean != null) {
                    // Course picture, title and expert are optional. When getCourseDatail is null,
                    // these views keep their layout defaults.
                    if (resultBean.getCourseDatail() != null) {
                        VideoCreateOrderResult.ResultDataBean.CourseDatailBean courseDatail = resultBean.getCourseDatail();
                        Glide.with(VideoPayOrderActivity.this).load(StringUtils.getImageUrl(courseDatail.getCourseAvatar())).into(ivAvatar);
                        tvCourseTitle.setText(courseDatail.getCourseTitle());
                        tvExpert.setText(courseDatail.getCourseExpert());
                    }


                    tvOrderNumber.setText(resultBean.getOrderNum());
                    tvCreateOrderTime.setText(DateUtils.getLongFormateDate(resultBean.getCreateTime()));

                    List<String> strings = new ArrayList<>();
                    // getResCourse must be non-null. A null or empty title list gives an empty
                    // list view.
                    List<VideoCreateOrderResult.ResultDataBean.ResCourseBean.VideoTitalsBean> titleBeans = resultBean.getResCourse().getVideoTitals();
                    if (titleBeans != null && titleBeans.size() > 0) {
                        for (int i = 0; i < titleBeans.size(); i++) {
                            strings.add(titleBeans.get(i).getTitle());

                        }
                    }
                    adapter = new VideoSubmitOrderListViewAdapter(this, strings);
                    listView.setAdapter(adapter);

                    // The same invoice rule as the other resultBean paths.
                    if (resultBean.getInvoice() != null) {
                        VideoCreateOrderResult.ResultDataBean.InvoiceBean invoice = resultBean.getInvoice();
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

                    // For example, price "50", discount "10" and totalPrice "40" show as ¥50.00, -
                    // 10.00 and ¥40.00. The deduction is shown with a leading "- " and without the
                    // currency sign.
                    tvTotalAmount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getPrice())));
                    tvCoupon.setText("- " + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getDiscount())));
                    tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getTotalPrice())));
                    tvCustomerServicePhone.setText(resultBean.getServiceTel());
                    // As in the other paths, totalPrice is the amount charged.
                    realPay = Float.parseFloat(resultBean.getTotalPrice());
                    orderNum = resultBean.getOrderNum();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one order by id, with orderType sent as a decimal string. A response with code 1 is
     * passed to initOrderDetail. Any other code shows the server message in the middle of the
     * screen.
     */
    private void getVideoOrderDetail(String id) {
        AcademyServiceIml.getInstance().orderVideoDetail(id, "" + orderType, new Callback<VideoOrderDetailResult>() {
            @Override
            public void success(VideoOrderDetailResult videoOrderDetailResult, Response response) {
                try {
                    if (videoOrderDetailResult.getCode() == 1) {

                        VideoOrderDetailResult.ResultDataBean result_data = videoOrderDetailResult.getResult_data();

                        initOrderDetail(result_data);
                    } else {
                        ToastUtil.showToastInScreenMiddle(VideoPayOrderActivity.this, videoOrderDetailResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure toast shows the Retrofit error message.
                try {
                    ToastUtil.showToastShort(VideoPayOrderActivity.this, error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the screen from a fetched order in one of three layouts, chosen by orderType: 8, 10,
     * or anything else. Each layout sets realPay and orderNum, which makes submit usable.
     */
    private void initOrderDetail(VideoOrderDetailResult.ResultDataBean result_data) {
        Logger.d("orderType = " + orderType);
        // orderType 8 shows the activity picture and title. The deduction is always zero and the
        // invoice details stay hidden.
        if (orderType == 8) {
            Glide.with(this).load(StringUtils.getImageUrl(result_data.getPic())).into(ivAvatar);
            tvCourseTitle.setText(result_data.getActivityTitle());
            tvExpert.setVisibility(View.INVISIBLE);
            tvOrderNumber.setText(result_data.getOrderNum());
            tvCreateOrderTime.setText(result_data.getCreateTime());
            tvSelection.setVisibility(View.GONE);
            llInvoiceLayout.setVisibility(View.GONE);
            // totalprice must parse as a float. If it does not, the exception goes to the catch in
            // getVideoOrderDetail, and realPay and orderNum stay unset.
            float totalPrice = Float.parseFloat(result_data.getTotalprice());
            tvTotalAmount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(totalPrice));
            tvCoupon.setText("- 0.00");
            tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(totalPrice));
            tvCustomerServicePhone.setText(result_data.getServiceTel());
            // status 2 switches to a read-only view: a "my orders" title, the paid amount, and no
            // payment choices or submit button.
            if (2 == status) {
                tvTitle.setText("我的订单");
                llRealPay.setVisibility(View.VISIBLE);
                tvRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(totalPrice));
                llWechatAliPay.setVisibility(View.GONE);
                llSubmitOrder.setVisibility(View.GONE);
            }
            realPay = totalPrice;
            orderNum = result_data.getOrderNum();
        } else if (orderType == 10) {
            tvSelection.setVisibility(View.GONE);
            orderNum = result_data.getOrderNum();
            realPay = Float.parseFloat(result_data.getTotalprice());

            // The express number row is shown only in this layout. An empty or null expressNum
            // shows a "waiting for dispatch" placeholder instead.
            findViewById(R.id.express_num).setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(result_data.expressNum)) {
                ((TextView) findViewById(R.id.express_num)).setText("快递单号：待发货后方可显示单号");
            } else {
                ((TextView) findViewById(R.id.express_num)).setText("快递单号：" + result_data.expressNum);
            }

            tvOrderNumber.setText(result_data.getOrderNum());
            tvCreateOrderTime.setText(result_data.getCreateTime());

            // The thumbnail uses a corner radius of 10. The flag 1 path uses 5.
            PictureUtil.loadRoundedCorners(VideoPayOrderActivity.this, ivAvatar, result_data.goodsThumb, 10);
            tvCourseTitle.setText(result_data.goosName);

            tvExpert.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.price_tv)).setText(getString(R.string.ren_min_bi) + result_data.getTotalprice());
            ((TextView) findViewById(R.id.count_tv)).setText("X" + result_data.count);


            // Checking "".equals first is correct even for a null detail, because "".equals(null)
            // is false. The null test that follows then excludes it, so details are shown only for
            // a non-empty detail.
            if (result_data.getInvoice() != null && !"".equals(result_data.getInvoice().getDetail())
                    && result_data.getInvoice().getDetail() != null) {
                llInvoiceLayout.setVisibility(View.VISIBLE);
                llInvoice.setVisibility(View.GONE);
                tvContent.setText(result_data.getInvoice().getContent());
                tvInvoiceTitle.setText(result_data.getInvoice().getDetail());
                tvTaxpayerIdentificationNumber.setText(result_data.getInvoice().getTaxpayerNumber());
                tvReceivesAddress.setText(result_data.getInvoice().getName() + "  " + result_data.getInvoice().getTelephone() + "  " + result_data.getInvoice().getLocation());
            } else {
                llInvoiceLayout.setVisibility(View.GONE);
                llInvoice.setVisibility(View.VISIBLE);
                tvInvoice.setText("不开发票");
            }

            // getResCoupon must be non-null here.
            if (!TextUtils.isEmpty(result_data.getResCoupon().getCouponCode())) {
                tvCouponCode.setText(result_data.getResCoupon().getCouponCode());
            } else {
                tvCouponCode.setText("无");
            }

            // In this layout the remark is set as returned, with no "无" fallback.
            tvRemark.setText(result_data.getMarkInfo());

            // The price string is shown as returned, with no two-decimal formatting; "9.9" appears
            // as ¥9.9. The coupon amount row is hidden.
            tvTotalAmount.setText(getString(R.string.ren_min_bi) + result_data.getTotalprice());
            llCouponAmount.setVisibility(View.GONE);
            tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + result_data.getTotalprice());
            // Only statuses 1 and 2 change the payment area. Any other status leaves it as the
            // layout defines it.
            if (status == 1) { // 待支付

                llSubmitOrder.setVisibility(View.VISIBLE);

                llWechatAliPay.setVisibility(View.VISIBLE);
            } else if (status == 2) {// 待发货
                llSubmitOrder.setVisibility(View.GONE);

                llWechatAliPay.setVisibility(View.GONE);
            }

        } else {
            // The remaining order types show course data, the title list, the coupon and the
            // invoice.
            if (result_data.getCourseDatail() != null) {
                VideoOrderDetailResult.ResultDataBean.CourseDatailBean courseDatail = result_data.getCourseDatail();
                Glide.with(VideoPayOrderActivity.this).load(StringUtils.getImageUrl(courseDatail.getCourseAvatar())).into(ivAvatar);
                tvCourseTitle.setText(courseDatail.getCourseTitle());
                tvExpert.setText(courseDatail.getCourseExpert());
            }

            tvOrderNumber.setText(result_data.getOrderNum());
            tvCreateOrderTime.setText(result_data.getCreateTime());
            List<String> strings = new ArrayList<>();
            // getTitle must be non-null. Each entry adds one row to the list.
            List<VideoOrderDetailResult.ResultDataBean.TitleBean> titleBeans = result_data.getTitle();
            for (int i = 0; i < titleBeans.size(); i++) {
                strings.add(titleBeans.get(i).getTitle());
            }
            adapter = new VideoSubmitOrderListViewAdapter(this, strings);
            listView.setAdapter(adapter);

            // Invoice details need a non-empty detail and also a non-empty name. Otherwise the
            // "不开发票" row is shown.
            if (result_data.getInvoice() != null && !"".equals(result_data.getInvoice().getDetail())
                    && result_data.getInvoice().getDetail() != null) {
                VideoOrderDetailResult.ResultDataBean.InvoiceBean invoice = result_data.getInvoice();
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

            if (!TextUtils.isEmpty(result_data.getMarkInfo())) {
                tvRemark.setText(result_data.getMarkInfo());
            } else {
                tvRemark.setText("无");
            }

            // resCoupon must be non-null. Its code and discount are both read below.
            VideoOrderDetailResult.ResultDataBean.ResCouponBean resCoupon = result_data.getResCoupon();

            if (!TextUtils.isEmpty(resCoupon.getCouponCode())) {
                tvCouponCode.setText(resCoupon.getCouponCode());
            } else {
                tvCouponCode.setText("无");
            }

            // An empty or null discount counts as 0. "" shows "- 0.00" and "5" shows "- 5.00".
            float coupon = 0f;
            if (!TextUtils.isEmpty(resCoupon.getDiscount())) {
                coupon = Float.parseFloat(resCoupon.getDiscount());
            }

            // The amount to pay and realPay come from totalprice. The list total comes from price.
            float totalPrice = Float.parseFloat(result_data.getTotalprice());
            tvTotalAmount.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(Float.parseFloat(result_data.getPrice())));
            tvCoupon.setText("- " + new DecimalFormat("0.00").format(coupon));
            tvAmountOfRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(totalPrice));
            tvCustomerServicePhone.setText(result_data.getServiceTel());

            // Same read-only switch as for orderType 8.
            if (2 == status) {
                tvTitle.setText("我的订单");
                llRealPay.setVisibility(View.VISIBLE);
                tvRealPay.setText(getString(R.string.ren_min_bi) + new DecimalFormat("0.00").format(totalPrice));
                llWechatAliPay.setVisibility(View.GONE);
                llSubmitOrder.setVisibility(View.GONE);
            }

            // Set last, so a parse failure above leaves the order unpayable.
            realPay = totalPrice;
            orderNum = result_data.getOrderNum();

        }


    }





    /**
     * Sends realPay in yuan with orderNum. On a code "1" response, it hands the returned order
     * info to the Alipay PayTask on a new thread. The result string reaches mHandler as an
     * SDK_PAY_FLAG message.
     */
    public void payForAlipay() {

        // Float concatenation gives Java's float text; for example 80f becomes "80.0" and 12.5f
        // becomes "12.5".
        String price = realPay + "";
        String pay = price;
        String orderno = orderNum;

        MukerServiceIml.getInstance().payForAlipay(pay, "", "4", orderno, new Callback<PayForAlipayMoudle>() {
            @Override
            public void success(final PayForAlipayMoudle payForAlipayMoudle, Response response) {

                // Any response other than code "1", or a missing result body, ends the request
                // silently, with no toast.
                if (payForAlipayMoudle == null ||
                        !payForAlipayMoudle.getCode().equals("1")) {
                    return;
                }

                final PayForAlipayMoudle.ResultDataBean orderInfoBean =
                        payForAlipayMoudle.getResult_data();
                if (orderInfoBean == null) {
                    return;
                }
                final Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(VideoPayOrderActivity.this);
                        // PayTask.pay blocks until the Alipay flow returns, which is why this
                        // Runnable runs on its own thread rather than the main thread.
                        String result = alipay.pay(orderInfoBean.getOrderInfo(), true);
                        Logger.e("result==" + result);
                        // The result is sent through mHandler so that the toasts and finish() run
                        // on the main thread.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                new Thread(payRunnable).start();

            }

            @Override
            public void failure(RetrofitError error) {
                // Only the network failure shows a message; a rejected response does not.
                ToastUtil.showToastShort(VideoPayOrderActivity.this, R.string.data_request_fail);
            }
        });

    }


    /**
     * Sends the amount in fen: realPay is multiplied by 100 and formatted with no decimals. For
     * example, 12.5f gives "1250". 19.99f times 100 gives about 1998.9999 in float, which
     * DecimalFormat rounds to "1999".
     */
    public void payForWXRequest() {


        DecimalFormat df = new DecimalFormat("###");
        float real = realPay * 100;
        String price = df.format(real);
        String pay = price;
        String orderno = orderNum;

        MukerServiceIml.getInstance().payForWX(pay, "", "4", orderno, new Callback<WXPayModule>() {
            @Override
            public void success(WXPayModule wxPayModule, Response response) {
                // This response's code is an int compared with 1, while the Alipay response
                // compares the string "1".
                if (wxPayModule == null ||
                        wxPayModule.getCode() != 1) {
                    return;
                }

                final WXPayModule.WxpayResult wxPayBean =
                        wxPayModule.getResult_data();
                if (wxPayBean == null) {
                    return;
                }
                Logger.e("..one.." + wxPayBean.getAppId());
                // Starts the WeChat payment from the returned parameters. The outcome is handled
                // in onEventMainThread when a PaySuccessEvent arrives.
                WxPayUtils.getInstance(VideoPayOrderActivity.this).doPay(wxPayBean);

            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(VideoPayOrderActivity.this, R.string.data_request_fail);
            }
        });

    }

    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }


    /**
     * EventBus delivers this on the main thread. It acts only when paySuccess is true and type is
     * 1; any other event is ignored. On success, MyBuyVideoActivity opens only for banner orders
     * that are not learning challenge orders. VideoPaySuccessEvent carries learningChange so that
     * receivers can tell which flow was paid, and then the screen closes.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.paySuccess && event.type == 1) { // 微信支付成功
            if (isFromBanner && learningChange != 4) {
                Intent intent = new Intent(this, MyBuyVideoActivity.class);
                startActivity(intent);
            }

            EventBus.getDefault().post(new VideoPaySuccessEvent(true, learningChange));
            finish();
        }
    }
    /**
     * Undoes the EventBus registration made in onCreate, so a closed screen no longer receives
     * payment events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Created with no Looper argument during construction, so it is bound to the main thread that
     * builds the activity. Its handleMessage therefore runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw Alipay result string, and only its resultStatus
                    // decides the outcome.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VideoPayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The same follow-up as a WeChat success: open the purchased list for
                        // banner orders that are not learning challenge orders, post
                        // VideoPaySuccessEvent, and close.
                        if (isFromBanner && learningChange != 4) {
                            Intent intent = new Intent(VideoPayOrderActivity.this, MyBuyVideoActivity.class);
                            startActivity(intent);
                        }

                        EventBus.getDefault().post(new VideoPaySuccessEvent(true, learningChange));
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(VideoPayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(VideoPayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Shows whatever text the message carries as the check result.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(VideoPayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // A message with what 100 shows the "Alipay not installed" toast.
                case 100:
                    ToastUtil.showToastShort(VideoPayOrderActivity.this, R.string.alipay_not_install);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The radio buttons and their rows behave the same, so a tap on either part of a payment row
     * selects that method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_submit_order:
                // Blocks payment until an order has loaded. For example, on the isFromOrder path
                // before the response arrives, realPay is 0 and the error toast is shown.
                if (realPay <= 0 || TextUtils.isEmpty(orderNum)) {
                    ToastUtil.showToastInScreenMiddle(VideoPayOrderActivity.this, getString(R.string.tip_error_net));
                    return;
                }
                // Alipay is used only when its button is selected; every other case goes to
                // WeChat.
                if (alipayRadio.isSelected()) {
                    payForAlipay();
                } else {
                    payForWXRequest();
                }

                break;
            case R.id.wechat_radio:
                alipayRadio.setSelected(false);
                wechatRadio.setSelected(true);
                break;
            case R.id.wechat_view:
                alipayRadio.setSelected(false);
                wechatRadio.setSelected(true);
                break;
            case R.id.alipay_radio:
                alipayRadio.setSelected(true);
                wechatRadio.setSelected(false);
                break;
            case R.id.alipay_view:
                alipayRadio.setSelected(true);
                wechatRadio.setSelected(false);
                break;
            case R.id.ll_customer_service:
                // Builds a tel: URI from the trimmed phone text. ACTION_DIAL opens the dialer with
                // the number filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;
        }
    }


}
