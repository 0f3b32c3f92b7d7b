/*
 * Shows an offline course order and takes its payment through WeChat Pay, Alipay or a zero-amount
 * request. The screen is filled either from an order object passed in the launching Intent or, for
 * launches from the order list or for viewing, from an order-detail request whose callback calls
 * initOfflineCourseDetail. Both fill paths set the shared fields orderNum, realPay and orderGid,
 * which the pay-button branch of onClick reads to pick a channel and build the request. Alipay
 * results return from a worker thread through mHandler, WeChat results through an EventBus
 * PaySuccessEvent, and either one, like the zero-amount path, can open PayCompleteActivity with
 * the amount and a pay-way code. EventBus registration happens in onCreate and is undone in
 * onDestroy, which also stops any running payment countdown.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.sytenia.bonedict.http.result.FreePayResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyCreateOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyOrderContentsBean;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyOrderDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;
import com.sytenia.bonedict.ui.muker.simcpux.MD5;
import com.sytenia.bonedict.ui.muker.simcpux.PayResult;
import com.sytenia.bonedict.ui.muker.simcpux.WxPayUtils;
import com.sytenia.bonedict.ui.order.adapter.OfflineCoursePayAttendeeListViewAdapter;
import com.sytenia.bonedict.ui.order.event.OfflineCoursePaySuccessEvent;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ClassName：线下课程支付订单页面
 */
public class OfflineCoursePayOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Values of the "payWay" extra handed to PayCompleteActivity, one per way the order was
     * completed; 3 marks an order closed by the zero-amount request.
     */
    private static final int ZERO_PAY = 3;//0元支付（直接订单完成）
    private static final int WX_PAY = 1;//微信
    private static final int ALI_PAY = 2;//支付宝
    /**
     * Message.what codes read by mHandler. They are a separate set from the pay-way codes above,
     * so SDK_PAY_FLAG sharing the value 1 with WX_PAY links nothing.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付结果
    private static final int SDK_CHECK_FLAG = 2;//支付宝检查
    /**
     * From the "isFromOrder" extra. When true the detail is fetched from the server, unpaid orders
     * get a countdown, and a successful payment closes the screen without opening
     * PayCompleteActivity.
     */
    private boolean isFromOrder;//true来自我的订单
    /**
     * From the "status" extra, defaulting to 1. Only the value 2 is tested, and only in
     * initOfflineCourseDetail, where it hides the payment controls.
     */
    private int status;//1未支付，2已支付
    /**
     * Shown on screen and sent as the trade number to every pay request. It is null until a fill
     * path sets it, and onClick refuses to pay while it is empty.
     */
    private String orderNum;
    /**
     * Amount to charge in yuan. It starts at 0 and is overwritten by whichever fill path runs.
     * onClick pays by channel when it is above 0 and calls payForZero when it is exactly 0. It is
     * also passed on as the "payMoney" extra.
     */
    private float realPay = 0;
    /**
     * Forwarded as the "gid" extra to PayCompleteActivity. It stays null if no fill path reaches
     * its assignment.
     */
    private String orderGid;
    /**
     * From the "seeOrder" extra. When true the detail is fetched from the server, and leaving
     * through the back button posts an OfflineCoursePaySuccessEvent.
     */
    private boolean seeOrder;//true查看订单
    /**
     * Order passed as the serializable "data" extra. It is read only on the path that is neither
     * from the order list nor for viewing.
     */
    private BoneAcademyCreateOrderResult.ResultDataBean resultDataBean;//接收订单信息
    /**
     * Created only for unpaid orders opened from the order list and null otherwise. onDestroy
     * checks for null before stopping it.
     */
    private CountdownUtils countdownUtils;//倒计时
    private OfflineCoursePayAttendeeListViewAdapter adapter;
    TextView tvBack;
    TextView tvTitle;
    ImageView ivAvatar;
    CardView cardView;
    TextView tvCourseTitle;
    TextView tvStartStopTime;
    TextView tvCity;
    TextView tvCoursePrice;
    TextView tvAnnotation;
    TextView tvOrderNumber;
    LinearLayout llCreateOrderTime;
    TextView tvCreateOrderTime;
    TextView tvCourseType;
    TextView tvAttendees;
    NoScrollListView lvAttendees;
    LinearLayout llInvoiceLayout;
    TextView tvContent;
    TextView tvInvoiceTitle;
    LinearLayout llTaxpayerIdentificationNumber;
    TextView tvTaxpayerIdentificationNumber;
    TextView tvReceivesAddress;
    LinearLayout llInvoice;
    TextView tvInvoice;
    TextView tvCouponCode;
    TextView tvRemark;
    TextView tvTotalAmount;
    TextView tvDiscount;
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
    LinearLayout llCustomerService;
    TextView tvCustomerServicePhone;
    TextView tvAmountOfRealPay;
    LinearLayout llPay;
    TextView tvCountdown;
    TextView tvOvertime;
    LinearLayout llSubmitOrder;
    LinearLayout llRealPay;
    TextView tvRealPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below; otherwise those calls
        // find no views and return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_pay_order);

        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        cardView = findViewById(R.id.card_view);
        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvStartStopTime = findViewById(R.id.tv_start_stop_time);
        tvCity = findViewById(R.id.tv_city);
        tvCoursePrice = findViewById(R.id.tv_course_price);
        tvAnnotation = findViewById(R.id.tv_annotation);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        llCreateOrderTime = findViewById(R.id.ll_create_order_time);
        tvCreateOrderTime = findViewById(R.id.tv_create_order_time);
        tvCourseType = findViewById(R.id.tv_course_type);
        tvAttendees = findViewById(R.id.tv_attendees);
        lvAttendees = findViewById(R.id.lv_attendees);
        llInvoiceLayout = findViewById(R.id.ll_invoice_layout);
        tvContent = findViewById(R.id.tv_content);
        tvInvoiceTitle = findViewById(R.id.tv_invoice_title);
        llTaxpayerIdentificationNumber = findViewById(R.id.ll_taxpayer_identification_number);
        tvTaxpayerIdentificationNumber = findViewById(R.id.tv_taxpayer_identification_number);
        tvReceivesAddress = findViewById(R.id.tv_receives_address);
        llInvoice = findViewById(R.id.ll_invoice);
        tvInvoice = findViewById(R.id.tv_invoice);
        tvCouponCode = findViewById(R.id.tv_coupon_code);
        tvRemark = findViewById(R.id.tv_remark);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvDiscount = findViewById(R.id.tv_discount);
        tvCoupon = findViewById(R.id.tv_coupon);
        llWechatAliPay = findViewById(R.id.ll_wechat_ali_pay);
        wechatIcon = findViewById(R.id.wechat_icon);
        wechatPay = findViewById(R.id.wechat_pay);
        wechatRadio = findViewById(R.id.wechat_radio);
        wechatView = findViewById(R.id.wechat_view);
        alipayIcon = findViewById(R.id.alipay_icon);
        apliyPay = findViewById(R.id.apliy_pay);
        alipayRadio = findViewById(R.id.alipay_radio);
        alipayView = findViewById(R.id.alipay_view);
        llCustomerService = findViewById(R.id.ll_customer_service);
        tvCustomerServicePhone = findViewById(R.id.tv_customer_service_phone);
        tvAmountOfRealPay = findViewById(R.id.tv_amount_of_real_pay);
        llPay = findViewById(R.id.ll_pay);
        tvCountdown = findViewById(R.id.tv_countdown);
        tvOvertime = findViewById(R.id.tv_overtime);
        llSubmitOrder = findViewById(R.id.ll_submit_order);
        llRealPay = findViewById(R.id.ll_real_pay);
        tvRealPay = findViewById(R.id.tv_real_pay);

        // Every click is handled by this activity in onClick, keyed by view id. Only these seven
        // views are wired to it.
        tvBack.setOnClickListener(this);
        wechatRadio.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        llCustomerService.setOnClickListener(this);
        llPay.setOnClickListener(this);


        // Registration lets onEventMainThread receive the PaySuccessEvent that reports a WeChat
        // payment. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Sets the defaults, then picks the data source from the launching Intent. An order-list or
     * view-only launch fetches the detail by gid; any other launch renders the serialized order
     * directly. WeChat starts selected, so pressing pay without touching the radios uses WeChat.
     */
    private void initView() {
        tvTitle.setText(getString(R.string.pay_page));
        wechatRadio.setSelected(true);
        adapter = new OfflineCoursePayAttendeeListViewAdapter(this);
        lvAttendees.setAdapter(adapter);

        Intent intent = getIntent();
        // A missing "data" extra leaves resultDataBean null. The create-order branch then shows
        // zero amounts instead of order details.
        resultDataBean = (BoneAcademyCreateOrderResult.ResultDataBean) intent.getSerializableExtra("data");
        String gid = intent.getStringExtra("gid");
        String newPic = intent.getStringExtra("NewPic");
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        status = intent.getIntExtra("status", 1);
        seeOrder = intent.getBooleanExtra("seeOrder", false);

        if (isFromOrder) {
            // Both branches make the same request. This try guards only the start of the request,
            // because the result arrives later in a Retrofit callback that has its own catch.
            try {
                getOfflineCourseOrderDetail(gid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (seeOrder) {
                try {
                    getOfflineCourseOrderDetail(gid);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // The catch covers only NumberFormatException from the discount parsing below. If
                // a discount string is rejected, the block stops there, so the totals, service
                // phone and orderGid keep their earlier values.
                try {
                    //创建时间不用显示
                    llCreateOrderTime.setVisibility(View.GONE);

                    // Everything below reads the order passed in the Intent. No request is made,
                    // and status is not consulted on this path.
                    if (resultDataBean != null) {

                        BoneAcademyCreateOrderResult.ResultDataBean.AcademyBean academyBean = resultDataBean.getAcademy();
                        if (academyBean != null) {
                            // The picture comes from the "NewPic" extra, not from the order
                            // object; initOfflineCourseDetail takes the academy picture instead.
                            Glide.with(this).load(StringUtils.getImageUrl(newPic)).into(ivAvatar);
                            tvCourseTitle.setText(academyBean.getTitle());

                            // When both dates are longer than 11 characters, each is cut to its
                            // first 11, so a 19-character timestamp keeps only its leading 11
                            // characters. Otherwise both strings are shown whole, joined by 至.
                            if (academyBean.getBegindate() != null && academyBean.getBegindate().length() > 11 && academyBean.getEnddate().length() > 11) {
                                String begindate = academyBean.getBegindate().substring(0, 11);
                                String enddate = academyBean.getEnddate().substring(0, 11);
                                tvStartStopTime.setText(begindate + "至" + enddate);
                            } else {
                                tvStartStopTime.setText(academyBean.getBegindate() + "至" + academyBean.getEnddate());
                            }
                            tvCity.setText(academyBean.getLocal());
                            tvCoursePrice.setText("" + academyBean.getPrice());
                        }
                        // The sale message replaces the layout's text only when it is non-empty.
                        if (!TextUtils.isEmpty(resultDataBean.getSaleMessage())) {
                            tvAnnotation.setText(resultDataBean.getSaleMessage());
                        }
                        // realPay gets the same total price again near the end of this block, so
                        // both assignments agree.
                        orderNum = resultDataBean.getOrderNum();
                        realPay = resultDataBean.getTotalPrice();
                        tvOrderNumber.setText(orderNum);


                        //课程类型 1 理论课 2 理论+实操课
                        int academyType = resultDataBean.getAcademyType();
                        // Any academyType other than 1 or 2 leaves the course-type text as the
                        // layout had it.
                        if (academyType == 1) {
                            tvCourseType.setText("理论课");
                        } else if (academyType == 2) {
                            tvCourseType.setText("理论+实操课");
                        }
                        //参会人
                        List<BoneAcademyOrderContentsBean> contents = resultDataBean.getContents();
                        // The attendee count in the label is the list size, and the same list
                        // feeds the adapter. A null list shows 0 and leaves the adapter unchanged.
                        if (contents != null) {
                            tvAttendees.setText(getString(R.string.attendees, "" + resultDataBean.getContents().size()));
                            adapter.updateData(contents);


                        } else {
                            tvAttendees.setText(getString(R.string.attendees, "0"));
                        }
                        //优惠码
                        if (!TextUtils.isEmpty(resultDataBean.getCouponCode())) {
                            // An empty or null coupon code shows 无. The remark below follows the
                            // same rule.
                            tvCouponCode.setText(resultDataBean.getCouponCode());
                        } else {
                            tvCouponCode.setText("无");
                        }
                        //备注

                        if (!TextUtils.isEmpty(resultDataBean.getMarkInfor())) {
                            tvRemark.setText(resultDataBean.getMarkInfor());
                        } else {
                            tvRemark.setText("无");
                        }
                        //发票
                        BoneAcademyCreateOrderResult.ResultDataBean.InvoiceBean invoice = resultDataBean.getInvoice();
                        // A null invoice, or one with a null or empty name, shows 不开发票 and hides
                        // the detail block. Only a named invoice shows content, title, an optional
                        // taxpayer number and a receiver line.
                        if (invoice != null) {
                            String name = invoice.getName();
                            if (name == null || name.isEmpty()) {
                                llInvoiceLayout.setVisibility(View.GONE);
                                llInvoice.setVisibility(View.VISIBLE);
                                tvInvoice.setText("不开发票");
                            } else {
                                llInvoiceLayout.setVisibility(View.VISIBLE);
                                llInvoice.setVisibility(View.GONE);
                                tvContent.setText(invoice.getContent());
                                tvInvoiceTitle.setText(invoice.getDetail());

                                String taxpayerNumber = invoice.getTaxpayerNumber();
                                if (!TextUtils.isEmpty(taxpayerNumber)) {
                                    tvTaxpayerIdentificationNumber.setText(invoice.getTaxpayerNumber());
                                } else {
                                    // The taxpayer row is hidden when the number is empty, and
                                    // nothing here makes it visible again.
                                    llTaxpayerIdentificationNumber.setVisibility(View.GONE);
                                }
                                // The receiver line joins name, telephone and location with two
                                // spaces between each.
                                tvReceivesAddress.setText(invoice.getName() + "  " + invoice.getTelephone() + "  " + invoice.getLocation());
                            }

                        } else {
                            llInvoiceLayout.setVisibility(View.GONE);
                            llInvoice.setVisibility(View.VISIBLE);
                            tvInvoice.setText("不开发票");
                        }
                        //课程优惠
                        String discountNum = resultDataBean.getDiscountNum();
                        // An empty or null discount counts as 0, so it displays as - 0.00. A value
                        // like "12.5" displays as - 12.50.
                        if (TextUtils.isEmpty(discountNum)) {
                            discountNum = "0";
                        }
                        float discountNumf = Float.parseFloat(discountNum);
                        //优惠券
                        String discount = resultDataBean.getDiscount();
                        if (TextUtils.isEmpty(discount)) {
                            discount = "0";
                        }
                        // The amounts below use the pattern 0.00, always with two decimals, so
                        // 199.5 shows as 199.50. The paid amount is the server's total price, not
                        // the price minus the two discounts parsed here.
                        float discountf = Float.parseFloat(discount);
                        //课程总价
                        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(resultDataBean.getPrice()));
                        //课程优惠
                        tvDiscount.setText("- " + new DecimalFormat("0.00").format(discountNumf));
                        //优惠券
                        tvCoupon.setText("- " + new DecimalFormat("0.00").format(discountf));
                        //实付金额
                        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(resultDataBean.getTotalPrice()));

                        //价格为0是：课程免费
                        if (0 == resultDataBean.getTotalPrice()) {
                            // A total of exactly 0 hides both channels. The pay button then goes
                            // to payForZero, because realPay is also 0.
                            wechatView.setVisibility(View.GONE);
                            alipayView.setVisibility(View.GONE);
                        } else {
                            wechatView.setVisibility(View.VISIBLE);
                            alipayView.setVisibility(View.VISIBLE);
                        }


                        //客服电话

                        tvCustomerServicePhone.setText(resultDataBean.getServiceTel());
                        realPay = resultDataBean.getTotalPrice();
                        // orderGid is set last, so the discount parsing above must succeed before
                        // it is available for PayCompleteActivity.
                        orderGid = resultDataBean.getOrderGid();
                    } else {
                        //优惠券
                        tvCoupon.setText("- 0.00");
                        //实付金额
                        tvAmountOfRealPay.setText("￥ 0.00");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Requests the order detail for gid asynchronously. Only a successful response with code "1"
     * and non-null data reaches initOfflineCourseDetail; until then the order fields stay null or
     * 0.
     */
    private void getOfflineCourseOrderDetail(String gid) {
        AcademyServiceIml.getInstance()
                .orderDetail(gid, new Callback<BoneAcademyOrderDetailResult>() {
                    @Override
                    public void success(BoneAcademyOrderDetailResult boneAcademyOrderDetailResult, Response response) {
                        try {


                            // A code other than "1" shows the server's message. A null body or
                            // null code throws and is caught below, as is any exception from
                            // initOfflineCourseDetail, which leaves the screen partly filled.
                            if (boneAcademyOrderDetailResult.getCode().equals("1")) {
                                BoneAcademyOrderDetailResult.ResultDataBean result_data = boneAcademyOrderDetailResult.getResult_data();
                                // Null result data on a "1" response changes nothing on screen.
                                if (result_data != null) {
                                    initOfflineCourseDetail(result_data);
                                }
                            } else {
                                ToastUtil.showToastInScreenMiddle(OfflineCoursePayOrderActivity.this, boneAcademyOrderDetailResult.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network failure only a toast appears. The screen stays unfilled,
                        // and pressing pay reaches the empty-order branch of onClick.
                        ToastUtil.showToastShort(OfflineCoursePayOrderActivity.this, R.string.data_request_fail);
                    }
                });
    }

    /**
     * Fills the screen from the server's detail. It differs from the Intent path in three ways:
     * the paid or countdown state chosen by status and isFromOrder, the creation time, and a price
     * that arrives as a string.
     */
    private void initOfflineCourseDetail(BoneAcademyOrderDetailResult.ResultDataBean resultDataBean) {
        //已支付订单支付需要隐藏
        if (2 == status) {
            // Status 2 treats the order as paid: it shows the paid amount and hides the channel
            // choice and the pay bar. Any other status keeps them.
            tvTitle.setText("我的订单");
            llRealPay.setVisibility(View.VISIBLE);
            tvRealPay.setText("￥ " + new DecimalFormat("0.00").format(resultDataBean.getTotalprice()));
            llWechatAliPay.setVisibility(View.GONE);
            llSubmitOrder.setVisibility(View.GONE);
        } else {
            //来自支付订单倒计时
            if (isFromOrder) {
                //显示付款倒计时
                tvCountdown.setVisibility(View.VISIBLE);
                //倒计时
                countdownUtils = new CountdownUtils(resultDataBean.getPayOvertime(), new CountdownUtils.ICountdownInterface() {
                    // CountdownUtils starts from the order's pay deadline given by getPayOvertime
                    // and passes each formatted remaining time here.
                    @Override
                    public void progress(String progress) {
                        tvCountdown.setText(progress);
                    }

                    // On expiry the pay button is hidden and the overtime notice is shown, so an
                    // expired order can no longer be paid from this screen.
                    @Override
                    public void done() {
                        //显示已过期
                        llPay.setVisibility(View.GONE);
                        tvOvertime.setVisibility(View.VISIBLE);

                    }
                });
                // Started once per detail load. onDestroy stops it so its callbacks stop updating
                // views after the activity is gone.
                countdownUtils.start();
            }
        }
        BoneAcademyOrderDetailResult.ResultDataBean.AcademyBean academyBean = resultDataBean.getAcademy();
        if (academyBean != null) {
            // The picture here is the academy's own, not the "NewPic" extra used on the Intent
            // path.
            Glide.with(this).load(StringUtils.getImageUrl(academyBean.getPic())).into(ivAvatar);
            tvCourseTitle.setText(academyBean.getTitle());

            // Same date rule as initView: first 11 characters of each date when both are longer
            // than 11, otherwise both in full.
            if (academyBean.getBegindate() != null && academyBean.getBegindate().length() > 11 && academyBean.getEnddate().length() > 11) {
                String begindate = academyBean.getBegindate().substring(0, 11);
                String enddate = academyBean.getEnddate().substring(0, 11);
                tvStartStopTime.setText(begindate + "至" + enddate);
            } else {
                tvStartStopTime.setText(academyBean.getBegindate() + "至" + academyBean.getEnddate());
            }
            tvCity.setText(academyBean.getLocal());
            tvCoursePrice.setText("" + academyBean.getPrice());
        }
        if (!TextUtils.isEmpty(resultDataBean.getSaleMessage())) {
            tvAnnotation.setText(resultDataBean.getSaleMessage());
        }
        // realPay is assigned here and again after all parsing, with the same total price both
        // times.
        orderNum = resultDataBean.getOrderNum();
        realPay = resultDataBean.getTotalprice();
        tvOrderNumber.setText(orderNum);
        //创建时间
        tvCreateOrderTime.setText(resultDataBean.getCreateTime());

        //课程类型 1 理论课 2 理论+实操课
        int academyType = resultDataBean.getAcademyType();
        if (academyType == 1) {
            tvCourseType.setText("理论课");
        } else if (academyType == 2) {
            tvCourseType.setText("理论+实操课");
        }
        //参会人
        List contents = resultDataBean.getContacts();
        // Attendees come from getContacts as a raw List. Its size feeds the label, and the list
        // itself goes to the adapter.
        if (contents != null) {
            tvAttendees.setText(getString(R.string.attendees, "" + contents.size()));
            adapter.updateData(contents);
        } else {
            tvAttendees.setText(getString(R.string.attendees, "0"));
        }
        //发票
        BoneAcademyOrderDetailResult.ResultDataBean.InvoiceBean invoice = resultDataBean.getInvoice();
        // Same invoice rules as the Intent path: no invoice or an unnamed one shows 不开发票.
        if (invoice != null) {
            String name = invoice.getName();
            if (name == null || name.isEmpty()) {
                llInvoiceLayout.setVisibility(View.GONE);
                llInvoice.setVisibility(View.VISIBLE);
                tvInvoice.setText("不开发票");
            } else {
                llInvoiceLayout.setVisibility(View.VISIBLE);
                llInvoice.setVisibility(View.GONE);

                tvContent.setText(invoice.getContent());
                tvInvoiceTitle.setText(invoice.getDetail());

                String taxpayerNumber = invoice.getTaxpayerNumber();
                if (!TextUtils.isEmpty(taxpayerNumber)) {
                    tvTaxpayerIdentificationNumber.setText(invoice.getTaxpayerNumber());
                } else {
                    llTaxpayerIdentificationNumber.setVisibility(View.GONE);
                }
                tvReceivesAddress.setText(invoice.getName() + "  " + invoice.getTelephone() + "  " + invoice.getLocation());
            }
        } else {
            llInvoiceLayout.setVisibility(View.GONE);
            llInvoice.setVisibility(View.VISIBLE);
            tvInvoice.setText("不开发票");
        }
        //优惠码
        if (!TextUtils.isEmpty(resultDataBean.getCouponCode())) {
            tvCouponCode.setText(resultDataBean.getCouponCode());
        } else {
            tvCouponCode.setText("无");
        }
        //备注
        if (!TextUtils.isEmpty(resultDataBean.getMarkInfor())) {
            tvRemark.setText(resultDataBean.getMarkInfor());
        } else {
            tvRemark.setText("无");
        }
        //课程优惠
        String discountNum = resultDataBean.getDiscountNum();
        // Empty or null discounts become "0" before parsing, so "" displays as - 0.00.
        if (TextUtils.isEmpty(discountNum)) {
            discountNum = "0";
        }
        float discountNumf = Float.parseFloat(discountNum);
        //优惠券
        String discount = resultDataBean.getDiscount();
        if (TextUtils.isEmpty(discount)) {
            discount = "0";
        }
        // Unlike the create-order object, the detail price is a string and is parsed before
        // formatting, so an unparsable price also throws here.
        float discountf = Float.parseFloat(discount);
        //课程总价
        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultDataBean.getPrice())));
        //课程优惠
        tvDiscount.setText("- " + new DecimalFormat("0.00").format(discountNumf));
        //优惠券
        tvCoupon.setText("- " + new DecimalFormat("0.00").format(discountf));
        //实付金额
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(resultDataBean.getTotalprice()));

        //客服电话

        tvCustomerServicePhone.setText(resultDataBean.getServiceTel());
        // orderGid is assigned only after every parse above succeeds. realPay is already set
        // together with orderNum.
        realPay = resultDataBean.getTotalprice();
        orderGid = resultDataBean.getOrderGid();
        //价格为0是：课程免费
        if (0 == resultDataBean.getTotalprice()) {
            wechatView.setVisibility(View.GONE);
            alipayView.setVisibility(View.GONE);
        } else {
            wechatView.setVisibility(View.VISIBLE);
            alipayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0元支付，请求成功后跳转支付完成界面
     */
    private void payForZero() {
        // Asks the server to complete orderNum with an amount of "0". On code "1" it opens
        // PayCompleteActivity with ZERO_PAY and the current realPay, then closes this screen. A
        // null body or any other code shows a request-failure toast and keeps the page.
        MukerServiceIml.getInstance()
                .payForFree(
                        orderNum,
                        "0",
                        new retrofit.Callback<FreePayResult>() {
                            @Override
                            public void success(FreePayResult freePayResult, Response response) {
                                if (freePayResult == null || !"1".equals(freePayResult.getCode())) {
                                    ToastUtil.showToastShort(OfflineCoursePayOrderActivity.this, R.string.data_request_fail);
                                    return;
                                }
                                //跳转支付完成界面
                                Intent intent = new Intent(OfflineCoursePayOrderActivity.this, PayCompleteActivity.class);
                                intent.putExtra("gid", orderGid);
                                intent.putExtra("payWay", ZERO_PAY);
                                intent.putExtra("payMoney", realPay);
                                startActivity(intent);
                                finish();

                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
    }

    /**
     * ClassName：线下课程支付宝支付
     */
    public void payForAlipay() {
        // The request's first argument carries realPay as float text, so 199.5f becomes "199.5".
        // The course name is sent empty and orderNum is the trade number.
        String gid = "" + realPay;
        String courseName = "";
        String outTradeNo = orderNum;
        MukerServiceIml.getInstance().payForAlipay(gid, courseName, "2", outTradeNo, new Callback<PayForAlipayMoudle>() {
            @Override
            public void success(PayForAlipayMoudle payForAlipayMoudle, Response response) {
                // Only a non-null body with code "1" and non-null result data goes on to pay. Any
                // other answer ends with no message.
                if (payForAlipayMoudle != null) {
                    if (payForAlipayMoudle.getCode().equals("1")) {
                        final PayForAlipayMoudle.ResultDataBean orderInfoBean = payForAlipayMoudle.getResult_data();
                        if (orderInfoBean != null) {
                            // PayTask.pay blocks until the Alipay flow returns, so it runs on a
                            // new thread. The raw result string reaches mHandler on the main
                            // thread as an SDK_PAY_FLAG message.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(OfflineCoursePayOrderActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = alipay.pay(orderInfoBean.getOrderInfo(), true);
                                    Logger.e("result==" + result);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(OfflineCoursePayOrderActivity.this, R.string.data_request_fail);
            }
        });

    }

    /**
     * 微信支付服务请求
     */
    public void payForWXRequest() {
        // The WeChat request takes the amount in fen: realPay times 100, rounded to a whole number
        // by the pattern ###. For example, 199.5 gives "19950", and a float product that lands
        // slightly off a whole number is rounded rather than cut.
        float wxprice = realPay * 100;
        DecimalFormat decimalFormat = new DecimalFormat("###");
        String gid = decimalFormat.format(wxprice);
        MukerServiceIml.getInstance()
                .payForWX(
                        gid,
                        "",
                        "2",
                        orderNum,
                        new Callback<WXPayModule>() {
                            @Override
                            public void success(WXPayModule wxPayModule, Response response) {
                                // Only code 1 with result data launches the WeChat client through
                                // WxPayUtils.doPay. The outcome returns later as a PaySuccessEvent
                                // handled in onEventMainThread.
                                if (wxPayModule != null) {
                                    if (wxPayModule.getCode() == 1) {
                                        WXPayModule.WxpayResult result_data = wxPayModule.getResult_data();

                                        if (result_data != null) {
                                            Logger.e("..one.." + result_data.getAppId());
                                            WxPayUtils wxPayUtils = WxPayUtils.getInstance(OfflineCoursePayOrderActivity.this);
                                            wxPayUtils.doPay(result_data);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ToastUtil.showToastShort(OfflineCoursePayOrderActivity.this, R.string.data_request_fail);
                            }
                        });
    }

    /**
     * 生成商家订单号
     */
    private String genOutTradNo() {
        // Digests the decimal text of a random int from 0 to 9999 with MD5.getMessageDigest, so it
        // can yield at most 10000 different values.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it is bound to the main looper. handleMessage may therefore touch views and start
     * activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // Parses the raw Alipay result string. 9000 shows success and finishes, opening
                // PayCompleteActivity first unless launched from the order list. 8000 (pending)
                // and any other status only show a toast and keep the page, so pay can be pressed
                // again.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OfflineCoursePayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //跳转到支付完成页面
                        if (!isFromOrder) {
                            Intent intent = new Intent(OfflineCoursePayOrderActivity.this, PayCompleteActivity.class);
                            intent.putExtra("gid", orderGid);
                            intent.putExtra("payWay", ALI_PAY);
                            intent.putExtra("payMoney", realPay);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OfflineCoursePayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OfflineCoursePayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Shows whatever the message carries as the check result.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OfflineCoursePayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Code 100 shows the Alipay-not-installed message.
                case 100:
                    ToastUtil.showToastShort(OfflineCoursePayOrderActivity.this, R.string.alipay_not_install);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * EventBus calls a method named onEventMainThread on the main thread for each posted event of
     * its parameter type. A successful event of type 1 is treated as the WeChat result, which is
     * why WX_PAY goes into the extra. Any other event is ignored.
     */
    public void onEventMainThread(PaySuccessEvent event) {

        if (event.paySuccess && event.type == 1) {
            if (!isFromOrder) {
                //跳转到支付完成页面
                Intent intent = new Intent(OfflineCoursePayOrderActivity.this, PayCompleteActivity.class);
                intent.putExtra("gid", orderGid);
                intent.putExtra("payWay", WX_PAY);
                intent.putExtra("payMoney", realPay);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown exists only for unpaid orders opened from the order list, hence the null
        // check.
        if (countdownUtils != null) {
            countdownUtils.stop();
        }
        // The isRegistered check keeps unregistering limited to a subscriber that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back in view mode posts OfflineCoursePaySuccessEvent before finishing, which tells
            // the order list to refresh.
            case R.id.tv_back:
                //查看订单，返回时通知我的订单刷新
                if (seeOrder) {
                    EventBus.getDefault().post(new OfflineCoursePaySuccessEvent(true));
                }
                finish();
                break;
            case R.id.wechat_radio:
            case R.id.wechat_view:
                // The two radios stay mutually exclusive through their selected state, which the
                // pay branch reads. Tapping either a radio or its row has the same effect.
                alipayRadio.setSelected(false);
                wechatRadio.setSelected(true);
                break;
            case R.id.alipay_radio:
            case R.id.alipay_view:
                alipayRadio.setSelected(true);
                wechatRadio.setSelected(false);
                break;
            case R.id.ll_customer_service:
                //拨打客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                // ACTION_DIAL opens the dialer prefilled with the trimmed service phone text as
                // shown on screen; it does not place the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_pay:
                // A positive amount with an order number pays through the selected channel; Alipay
                // is used only when its radio is selected. Exactly 0 with an order number uses the
                // zero-amount request.
                if (realPay > 0 && !TextUtils.isEmpty(orderNum)) {
                    //判断是选择微信付款或支付宝付款
                    if (alipayRadio.isSelected()) {
                        //支付宝支付
                        payForAlipay();

                    } else {
                        //微信支付
                        payForWXRequest();
                    }

                } else if (realPay == 0 && !TextUtils.isEmpty(orderNum)) {
                    //0元支付状态
                    payForZero();
                } else {
                    // Reached when orderNum is still null or empty, for example before the detail
                    // request returns, or when realPay is negative.
                    ToastUtil.showToastInScreenMiddle(this, getString(R.string.tip_error_net));
                }


                break;
            default:
                break;
        }
    }
}
