/*
 * Payment page for a yearly membership order: it fills an order summary and lets the user pay it
 * with WeChat or Alipay. Order data comes either from the launching Intent, for a freshly created
 * order, or from a server fetch by id when opened from the order list. Both paths end by storing
 * the amount in realPay and the order number in orderNum, which the submit button checks and sends
 * to the payment endpoints. The Alipay result returns through mHandler; a PaySuccessEvent with
 * type 1 arrives over EventBus, which is registered in onCreate and released in onDestroy. On
 * success, both routes post a YearVipPaySuccessEvent carrying orderType and close the page.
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

import com.alipay.sdk.app.PayTask;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.YearVipCreateOrderResult;
import com.sytenia.bonedict.http.result.YearVipOrderDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;
import com.sytenia.bonedict.ui.muker.simcpux.PayResult;
import com.sytenia.bonedict.ui.muker.simcpux.WxPayUtils;
import com.sytenia.bonedict.ui.order.event.YearVipPaySuccessEvent;
import com.sytenia.bonedict.util.DateUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class YearVipPayOrderActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvBack; // 返回
    TextView tvTitle; // 付款页
    TextView tvVipType; // 专业会员-关节
    TextView tvVipLength; // 1年
    TextView tvOrderNumber; // 订单编号
    TextView tvCreateOrderTime; // 下单时间

    LinearLayout llCreateOrderTime;

    TextView tvTotalAmount; // 总金额
    LinearLayout llWechatAliPay; // 支付方式
    ImageView wechatIcon; // 微信
    TextView wechatPay;
    ImageButton wechatRadio;
    RelativeLayout wechatView;
    ImageView alipayIcon;
    TextView apliyPay;
    ImageButton alipayRadio;
    RelativeLayout alipayView;

    TextView tvCustomerServicePhone; // 客服电话
    LinearLayout llCustomerService;

    TextView tvRealPay;
    TextView tvAmountOfRealPay; // 实际支付
    Button btnSubmitOrder; // 提交订单

    LinearLayout llSubmitOrder;
    LinearLayout llRealPay;

    private final int WX_PAY = 1;
    private final int ALI_PAY = 2;

    private String orderType; // 订单类型
    /**
     * Read from the Intent with default 1; only the value 2 changes the layout, in
     * initOrderDetail, hiding the payment choice and submit button.
     */
    private int status; // 1：提交订单状态 2：我的订单状态
    private boolean fromVideo; // true: 来自视频回放界面购买会员
    /**
     * Set only from the "data" extra and read only in initView; it stays null when the page is
     * opened from the order list.
     */
    private YearVipCreateOrderResult.ResultDataBean resultBean;
    private float discount;

    /**
     * Amount in yuan used for both payment requests; while it is 0 or less, submitting shows an
     * error toast instead of paying.
     */
    private float realPay = 0;
    /**
     * Stays empty until order data is loaded, which also blocks submitting.
     */
    private String orderNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_vip_pay_order);

        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvVipType = findViewById(R.id.tv_vip_type);
        tvVipLength = findViewById(R.id.tv_vip_length);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateOrderTime = findViewById(R.id.tv_create_order_time);
        llCreateOrderTime = findViewById(R.id.ll_create_order_time);

        tvTotalAmount = findViewById(R.id.tv_total_amount);
        llWechatAliPay = findViewById(R.id.ll_wechat_ali_pay);
        wechatIcon = findViewById(R.id.wechat_icon);
        wechatPay = findViewById(R.id.wechat_pay);
        wechatRadio = findViewById(R.id.wechat_radio);
        wechatRadio.setOnClickListener(this);
        wechatView = findViewById(R.id.wechat_view);
        wechatView.setOnClickListener(this);
        alipayIcon = findViewById(R.id.alipay_icon);
        apliyPay = findViewById(R.id.apliy_pay);
        alipayRadio = findViewById(R.id.alipay_radio);
        alipayRadio.setOnClickListener(this);
        alipayView = findViewById(R.id.alipay_view);
        alipayView.setOnClickListener(this);

        tvCustomerServicePhone = findViewById(R.id.tv_customer_service_phone);
        llCustomerService = findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);

        tvAmountOfRealPay = findViewById(R.id.tv_amount_of_real_pay);
        btnSubmitOrder = findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);

        llSubmitOrder = findViewById(R.id.ll_submit_order);
        llRealPay = findViewById(R.id.ll_real_pay);
        tvRealPay = findViewById(R.id.tv_real_pay);

        // Registered before initView so that payment events can reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        initView();
    }

    private void initView() {

        // WeChat is the default choice; submitting uses Alipay only when alipayRadio is selected.
        wechatRadio.setSelected(true);
        tvTitle.setText(getString(R.string.pay_page));
        btnSubmitOrder.setText(getString(R.string.pay_order));

        Intent intent = getIntent();
        resultBean = (YearVipCreateOrderResult.ResultDataBean) intent.getSerializableExtra("data");
        String gid = intent.getStringExtra("gid");
        orderType = intent.getStringExtra("orderType");
        boolean isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // Defaults to 1, the submit-order mode; the server-fetch path uses it to decide whether to
        // show the read-only layout.
        status = intent.getIntExtra("status", 1);
        int timeType = intent.getIntExtra("timeType", 1);
        fromVideo = intent.getBooleanExtra("fromVideo", false);

        // The detail request is asynchronous, so the views are filled later in its callback; this
        // try only covers exceptions thrown while the request is issued.
        if (isFromOrder) {
            // 来自我的订单
            try {
                getYearVipOrderDetail(gid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 来自提交订单
            switch (orderType) {
                case "5":
                    tvVipType.setText("专业会员 - 创伤");
                    break;
                case "2":
                    tvVipType.setText("尊享会员");
                    break;
                case "4":
                    tvVipType.setText("专业会员 - 关节");
                    break;
                case "6":
                    tvVipType.setText("专业会员 - 脊柱");
                    break;
                case "8":
                    tvVipType.setText("直播回放会员");
                    break;
                case "9":
                    tvVipType.setText("菁英会员");
                    break;
            }

            // timeType defaults to 1, so a missing extra shows "1年"; values outside 1 to 3 leave
            // the text unchanged.
            switch (timeType) {
                case 1:
                    tvVipLength.setText("1年");
                    break;
                case 2:
                    tvVipLength.setText("1年 + 1次现场课");
                    break;
                case 3:
                    tvVipLength.setText("2年 + 赠送一个月");
                    break;
            }

            try {
                if (resultBean != null){
                    tvOrderNumber.setText(resultBean.getOrderNum());
                    tvCreateOrderTime.setText(DateUtils.getLongFormateDate(resultBean.getCreateTime()));

                    String totalPrice = resultBean.getTotalPrice();
                    // An empty total price becomes 0, which later blocks submission. For example,
                    // "199.00" parses to 199.0f.
                    float realPay = Float.parseFloat(TextUtils.isEmpty(totalPrice) ? "0" : resultBean.getTotalPrice());

                    // getPrice has no empty guard; a bad or empty value throws
                    // NumberFormatException, which the catch below swallows, so the remaining
                    // views are not filled.
                    tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultBean.getPrice())));
                    tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(realPay));

                    tvCustomerServicePhone.setText(resultBean.getServiceTel());

                    // The fields are assigned only after every view has been set, so a parse
                    // failure above leaves realPay at 0 and orderNum empty, and the order cannot
                    // be submitted.
                    this.realPay = realPay;
                    this.orderNum = resultBean.getOrderNum();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void getYearVipOrderDetail(String gid) {
        // Sends the fixed type "5" together with the order id, whatever orderType the Intent
        // carried.
        AcademyServiceIml.getInstance().orderYearVipDetail(gid, "5", new Callback<YearVipOrderDetailResult>() {
            @Override
            public void success(YearVipOrderDetailResult yearVipOrderDetailResult, Response response) {
                try {
                    // A code of "1" is success; any other code shows the server's message and
                    // leaves the views unfilled.
                    if ("1".equals(yearVipOrderDetailResult.getCode())) {
                        YearVipOrderDetailResult.ResultDataBean result_data = yearVipOrderDetailResult.getResult_data();
                        initOrderDetail(result_data);
                    } else {
                        ToastUtil.showToastInScreenMiddle(YearVipPayOrderActivity.this, yearVipOrderDetailResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    ToastUtil.showToastShort(YearVipPayOrderActivity.this, R.string.data_request_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initOrderDetail(YearVipOrderDetailResult.ResultDataBean resultData) {

        // In status 2, the page only displays the order: the paid amount is shown in its own row,
        // and the payment method and submit button are hidden.
        if (2 == status) {
            // 我的订单
            tvTitle.setText("我的订单");

            llRealPay.setVisibility(View.VISIBLE);
            tvRealPay.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(TextUtils.isEmpty(resultData.getTotalPrice()) ? "0" : resultData.getTotalPrice())));
            llWechatAliPay.setVisibility(View.GONE);// 支付方式
            llSubmitOrder.setVisibility(View.GONE); // 提交订单按钮
        }

        // This local orderType shadows the field, so the success event still posts the orderType
        // from the Intent, not the server's.
        String orderType = resultData.getOrderType();
        switch (orderType) {
            case "5":
                tvVipType.setText("专业会员 - 创伤");
                break;
            case "2":
                tvVipType.setText("尊享会员");
                break;
            case "4":
                tvVipType.setText("专业会员 - 关节");
                break;
            case "6":
                tvVipType.setText("专业会员 - 脊柱");
                break;
            case "8":
                tvVipType.setText("直播回放会员");
                break;
            case "9":
                tvVipType.setText("菁英会员");
                break;
        }

        int timeType = resultData.getTimeType();
        switch (timeType) {
            case 1:
                tvVipLength.setText("1年");
                break;
            case 2:
                tvVipLength.setText("1年 + 1次现场课");
                break;
            case 3:
                tvVipLength.setText("2年 + 赠送一个月");
                break;
        }

        tvOrderNumber.setText(resultData.getOrderNum());
        // The create time is shown as the server's string, whereas initView formats a value with
        // DateUtils.
        tvCreateOrderTime.setText(resultData.getCreateTime());

        String _totalPrice = TextUtils.isEmpty(resultData.getTotalPrice()) ? "0" : resultData.getTotalPrice();
        float totalPrice = Float.parseFloat(_totalPrice);

        // An unparsable price throws here, and the success callback's catch swallows it, so the
        // phone number, realPay and orderNum are not set.
        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPrice())));
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(totalPrice));

        tvCustomerServicePhone.setText(resultData.getServiceTel());

        this.realPay = totalPrice;
        this.orderNum = resultData.getOrderNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.wechat_radio:
            case R.id.wechat_view:
                // The radio button and the whole row both switch the choice, and the two options
                // are kept mutually exclusive.
                alipayRadio.setSelected(false);
                wechatRadio.setSelected(true);
                break;
            case R.id.alipay_radio:
            case R.id.alipay_view:
                alipayRadio.setSelected(true);
                wechatRadio.setSelected(false);
                break;
            case R.id.ll_customer_service:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_submit_order:
                // Both the amount and the order number come from the loaded order data; without
                // them, the shared network-error tip is shown.
                if (realPay > 0 && !TextUtils.isEmpty(orderNum)) {
                    if (alipayRadio.isSelected()) {
                        payForAlipay();
                    } else {
                        payForWXRequest();
                    }
                } else {
                    ToastUtil.showToastInScreenMiddle(YearVipPayOrderActivity.this, getString(R.string.tip_error_net));
                }
                break;
        }
    }

    public void payForAlipay() {
        // The amount is sent in yuan as Java's float text, for example 199.0f becomes "199.0",
        // with an empty channel id and type "5".
        String price = realPay + "";
        String channelId = "";
        String type = "5";
        String orderNum = this.orderNum;
        MukerServiceIml.getInstance().payForAlipay(price, channelId, type, orderNum, new Callback<PayForAlipayMoudle>() {
            @Override
            public void success(PayForAlipayMoudle orderInfo, Response response) {
                // A null body or a code other than "1" ends silently, without any toast.
                if (orderInfo == null)
                    return;
                if (orderInfo.getCode().equals("1")) {
                    final PayForAlipayMoudle.ResultDataBean orderInfoBean = orderInfo.getResult_data();
                    if (orderInfoBean != null) {
                        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new
                        // thread, and the result string is passed to mHandler to be handled on the
                        // main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(YearVipPayOrderActivity.this);
                                // 调用支付接口，获取支付结果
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

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(YearVipPayOrderActivity.this, R.string.data_request_fail);
            }
        });
    }

    public void payForWXRequest() {
        // 发起微信支付请求，金额以分为单位
        float totalFee = realPay * 100;
        DecimalFormat df = new DecimalFormat("###");

        String price = df.format(totalFee);
        String channelId = "";
        String type = "5";
        String orderNum = this.orderNum;
        MukerServiceIml.getInstance().payForWX(price, channelId, type, orderNum, new Callback<WXPayModule>() {
            @Override
            public void success(WXPayModule wxPayModule, Response response) {
                if (wxPayModule == null)
                    return;
                // Unlike the Alipay response, the code here is compared as a number.
                if (wxPayModule.getCode() == 1) {
                    WXPayModule.WxpayResult wxpayResult = wxPayModule.getResult_data();
                    if (wxpayResult != null) {
                        Logger.e("..one.." + wxpayResult.getAppId());
                        // doPay only hands the order to WeChat; the outcome is not returned here
                        // and is handled by onEventMainThread.
                        WxPayUtils.getInstance(YearVipPayOrderActivity.this).doPay(wxpayResult);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(YearVipPayOrderActivity.this, R.string.data_request_fail);
            }
        });
    }


    /**
     * The "what" value the payment thread uses when sending the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created while the activity is being constructed on the main thread, so it runs handleMessage
     * there and can touch views and show toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToastLong(YearVipPayOrderActivity.this, "支付成功");

                        // The event is posted before finish so that the order list can refresh the
                        // membership state for this orderType.
                        EventBus.getDefault().post(new YearVipPaySuccessEvent(true, orderType));
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(YearVipPayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(YearVipPayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                // Messages with what 2 or 100 only show a toast and do not change any state.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(YearVipPayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();

                    break;
                }
                case 100: {
                    ToastUtil.showToastShort(YearVipPayOrderActivity.this, R.string.alipay_not_install);

                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * greenrobot EventBus calls methods with this name on the main thread. Only a successful event
     * with type 1 closes the page; all other events are ignored.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.paySuccess && event.type == 1) {
            // 通知我的订单界面更新会员状态数据
            EventBus.getDefault().post(new YearVipPaySuccessEvent(true, orderType));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
