/*
 * Shows the order-confirmation screen for a column subscription passed in through the launching
 * Intent, lets the user pick a term, a gift count, invoice details, a coupon and a remark, then
 * creates the order on the server and opens the pay screen. Fields hold the shared state:
 * columnPrice is the unit price of the chosen term, totalAmount is the pre-coupon total, and
 * timeType, couponGid and the invoice strings are read by submitOrder. The term comes from the
 * adapter click listener, the gift count from onClick, the invoice from onActivityResult and the
 * coupon from an EventBus CouponEvent. That event needs the registration in onCreate and the
 * unregistration in onDestroy.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.SubscribeCreateOrderResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.order.adapter.SubscribeSubmitOrderAdapter;
import com.sytenia.bonedict.ui.order.adapter.SubscribeSubmitOrderAdapterItem;
import com.sytenia.bonedict.ui.order.bean.SubscribeSubmitOrderItemData;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 认购提交订单页面
 */
public class SubscribeSubmitOrderActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Request code for the invoice screen; onActivityResult only reads invoice extras when this
     * code comes back.
     */
    public static final int ADD_INVOICE_RESULT = 8215;
    TextView tvBack;
    TextView tvTitle;
    ImageView ivAvatar;
    CardView cardView;
    TextView tvCourseTitle;
    TextView tvExpert;
    TextView tvCoursePrice;
    TextView tvInvoice;
    LinearLayout llInvoiceInfo;
    TextView tvCouponCode;
    LinearLayout llCoupon;
    TextView tvRemark;
    LinearLayout llRemark;
    TextView tvTotalAmount;
    TextView tvCoupon;
    LinearLayout llCustomerService;
    TextView tvAmountOfRealPay;
    TextView tvCustomerServicePhone;
    Button btnSubmitOrder;
    RecyclerView recyclerView;
    LinearLayout llGiveGift;
    ImageView delete;
    TextView tvNum;
    ImageView add;
    TextView tvTwo;
    TextView tvFive;
    TextView tvTen;
    TextView tvThirty;
    private SubscribeSubmitOrderAdapter adapter;
    /**
     * Holds exactly three rows built by initSubscribeSubmitOrderItemDataList; their index order is
     * what the click listener maps to timeType.
     */
    private List<SubscribeSubmitOrderItemData> subscribeSubmitOrderItemDataList = new ArrayList<>();
    private boolean isFromOrder;
    /**
     * Lower and upper bounds on the gift count, enforced only by the delete and add buttons.
     */
    private int minNum = 1;
    private int maxNum = 30;
    private boolean giveGift;
    private QueryColumnResult resultBean;
    //发票
    private String gidInvoice;
    private String contentInvoice;
    private String titleInvoice;
    private String taxpayerNumberInvoice;//纳税人识别号
    private String consigneeInvoice;//收票人
    private String phoneNumberInvoice;//联系电话
    private String provinceAndCiytInvoice;//市区
    private String addressInvoice;//具体地址
    private String typeInvoice;
    /**
     * Price before any coupon: unit price times gift count in gift mode, otherwise one unit. It is
     * the coupon threshold check value and the sumMoney sent to the coupon list.
     */
    private float totalAmount;
    /**
     * Stays empty until a CouponEvent passes the threshold check; it is sent as-is to
     * createSubscribeOrder.
     */
    private String couponGid = "";
    /**
     * Unit price of the selected term; starts as the one-year price and is multiplied by the count
     * in calculatePrice.
     */
    private float columnPrice;
    /**
     * Term code sent with the order: 1 for one year, 2 for three months, 3 for one month. The
     * default 1 matches the first row preselected in initView.
     */
    private int timeType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_order);
        //标题栏
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //内容
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        cardView = (CardView) findViewById(R.id.card_view);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvExpert = (TextView) findViewById(R.id.tv_expert);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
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
        llCustomerService = (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay = (TextView) findViewById(R.id.tv_amount_of_real_pay);
        tvCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llGiveGift = (LinearLayout) findViewById(R.id.ll_give_gift);
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvTwo.setOnClickListener(this);
        tvFive = (TextView) findViewById(R.id.tv_five);
        tvFive.setOnClickListener(this);
        tvTen = (TextView) findViewById(R.id.tv_ten);
        tvTen.setOnClickListener(this);
        tvThirty = (TextView) findViewById(R.id.tv_thirty);
        tvThirty.setOnClickListener(this);
        // Coupon choices arrive as CouponEvent posts, not as an activity result, so registration
        // must happen before the user can open the coupon list.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.my_order));
        btnSubmitOrder.setText(getString(R.string.submit_order));
        Intent intent = getIntent();
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // The extra must be present: its result data is dereferenced immediately below with no
        // null check.
        resultBean = (QueryColumnResult) intent.getSerializableExtra("resultBean");
        //是否是赠送礼品，赠送时显示赠送份数
        giveGift = intent.getBooleanExtra("giveGift", false);
        if (giveGift) {
            //赠送礼品
            llGiveGift.setVisibility(View.VISIBLE);
        } else {
            llGiveGift.setVisibility(View.GONE);
        }
        QueryColumnResultDataBean resultData = resultBean.getResult_data();
        Glide.with(this).load(StringUtils.getImageUrl(resultData.getPic())).into(ivAvatar);
        tvCourseTitle.setText(resultData.getTitle());
        tvExpert.setText(resultData.getAuthor());
        // getPrice must be a parseable number or parseFloat throws here. For example, "199" gives
        // totalAmount 199.0 and the labels show "¥ 199.00".
        totalAmount = Float.parseFloat(resultData.getPrice());
        tvCoursePrice.setVisibility(View.INVISIBLE);
        columnPrice = Float.parseFloat(resultData.getPrice());
        tvTotalAmount.setText("¥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPrice())));
        // No coupon is applied yet, so the discount label starts at zero and the pay amount equals
        // the total.
        tvCoupon.setText("- 0.00");
        tvAmountOfRealPay.setText("¥ " + new DecimalFormat("0.00").format(Float.parseFloat(resultData.getPrice())));
        tvCustomerServicePhone.setText(resultData.getHotline());
        contentInvoice = resultData.getInvoiceContent();
        tvRemark.setHint("请填写备注信息");
        //列表数据
        initSubscribeSubmitOrderItemDataList(resultData);
        //默认选中第一个
        SubscribeSubmitOrderAdapterItem.setPosition(0);
        adapter = new SubscribeSubmitOrderAdapter(SubscribeSubmitOrderActivity.this, subscribeSubmitOrderItemDataList);
        // Three columns, so the three term options sit in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubscribeSubmitOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // The selected index is stored statically on the item class; notifyDataSetChanged
                // at the end redraws the highlight.
                SubscribeSubmitOrderAdapterItem.setPosition(position);
                //单价
                columnPrice = Float.parseFloat(data);
                // Maps the row index to the server term code. The row order must stay in step with
                // initSubscribeSubmitOrderItemDataList, and an index above 2 leaves timeType
                // unchanged.
                if (position == 0) {
                    //一年
                    timeType = 1;
                } else if (position == 1) {
                    //三个月
                    timeType = 2;
                } else if (position == 2) {
                    //一个月
                    timeType = 3;
                }
                float priceFloat = Float.parseFloat(data);
                if (giveGift) {
                    //赠送礼品
                    float giveNum = Float.parseFloat(tvNum.getText().toString());
                    tvTotalAmount.setText("¥ " + new DecimalFormat("0.00").format(priceFloat * giveNum));
                    totalAmount = priceFloat * giveNum;
                    tvAmountOfRealPay.setText("¥ " + new DecimalFormat("0.00").format(priceFloat * giveNum));
                } else {
                    tvTotalAmount.setText("¥ " + new DecimalFormat("0.00").format(priceFloat));
                    // Outside gift mode the total is just one unit of the chosen term.
                    totalAmount = priceFloat;
                    tvAmountOfRealPay.setText("¥ " + new DecimalFormat("0.00").format(priceFloat));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initSubscribeSubmitOrderItemDataList(QueryColumnResultDataBean resultData) {
        subscribeSubmitOrderItemDataList.clear();
        // Rows are in order one year, three months, one month, with only the first flagged as
        // selected; the term codes 1, 2 and 3 in the click listener depend on this order.
        SubscribeSubmitOrderItemData data1 = new SubscribeSubmitOrderItemData("(1年)", resultData.getPrice(), true);
        SubscribeSubmitOrderItemData data2 = new SubscribeSubmitOrderItemData("(3个月)", resultData.getPriceII(), false);
        SubscribeSubmitOrderItemData data3 = new SubscribeSubmitOrderItemData("(1个月)", resultData.getPriceIII(), false);
        subscribeSubmitOrderItemDataList.add(data1);
        subscribeSubmitOrderItemDataList.add(data2);
        subscribeSubmitOrderItemDataList.add(data3);
    }

    /**
     * Called by the count buttons and presets: it multiplies the current term's unit price by the
     * count. For example, 199 × 2 gives 398.00, written to the total, the pay amount and
     * totalAmount.
     */
    private void calculatePrice(int num) {
        //单价乘以份数
        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(columnPrice * num));
        totalAmount = columnPrice * num;
        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(columnPrice * num));
    }

    /**
     * 提交订单:创建专栏订单
     */
    private void submitOrder() {
        // giftType is "2" for a gift and "1" for one's own purchase; the count is only sent for
        // gifts and is an empty string otherwise.
        String giftType = giveGift ? "2" : "1";
        String gid = resultBean.getResult_data().getGid();
        String ordersPartCount = giveGift ? tvNum.getText().toString() : "";
        String remark = tvRemark.getText().toString().trim();
        // Null when no invoice has been returned from the invoice screen.
        String invoiceGid = gidInvoice;
        AcademyServiceIml.getInstance().createSubscribeOrder(giftType, 6, gid, ordersPartCount, couponGid, remark, invoiceGid,
                timeType, new Callback<SubscribeCreateOrderResult>() {
                    @Override
                    public void success(SubscribeCreateOrderResult result, Response response) {
                        // Only code "1" counts as success: it opens the pay screen with the
                        // created order and finishes this screen, so going back skips the filled
                        // form. Any other code shows the server message, and a null result shows
                        // nothing.
                        if (result != null && "1".equals(result.getCode())) {
                            Intent intent = new Intent(SubscribeSubmitOrderActivity.this, SubscribePayOrderActivity.class);
                            intent.putExtra("data", result.getResult_data());
                            if (giveGift) {
                                //赠送礼品
                                intent.putExtra("giveGift", true);
                            }
                            startActivity(intent);
                            finish();
                        } else if (result != null) {
                            ToastUtil.showToastInScreenMiddle(mContext, result.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Runs for network or response-conversion errors reported by the Retrofit
                        // callback.
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any returned Intent overwrites every invoice field, and
        // extras absent from it become null.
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

            // The label keeps its previous text when no title comes back.
            if (!TextUtils.isEmpty(titleInvoice)) {
                tvInvoice.setText(titleInvoice);
            }
        }
    }

    /**
     * EventBus calls this on the UI thread. The coupon is accepted only when the current
     * pre-coupon total reaches its threshold. For example, a total of 398 with threshold "300" and
     * discount "50" shows "- 50.00" and pays "¥ 348.00". A total of 199 only shows the toast and
     * leaves couponGid unchanged.
     */
    public void onEventMainThread(CouponEvent event) {
        String coupon = event.getDiscount();
        String couponCode = event.getCouponCode();
        String accomplish = event.getAccomplish(); //满减条件
        float totalPice = totalAmount;
        // The threshold string must parse as a number or this throws inside the event handler.
        float accomplishFloat = Float.parseFloat(accomplish);
        if (totalPice >= accomplishFloat) {
            couponGid = event.getGid();
            if (!TextUtils.isEmpty(couponCode)) {
                tvCouponCode.setText(couponCode);
            }
            if (!TextUtils.isEmpty(coupon)) {
                tvCoupon.setText("- " + new DecimalFormat("0.00").format(Float.parseFloat(coupon)));
            } else {
                tvCoupon.setText("- 0.00");
            }
            // An empty discount counts as zero, so the pay amount then equals the total.
            float realPrice = totalPice - (TextUtils.isEmpty(coupon) ? 0 : Float.parseFloat(coupon));
            tvAmountOfRealPay.setText("¥ " + new DecimalFormat("0.00").format(realPrice));
        } else {
            ToastUtil.showToastInScreenMiddle(this, "该优惠券不符合满减规则，请选择合适的优惠券！");
        }
    }

    /**
     * 添加备注
     **/
    private void addRemark() {
        // The dialog's hint matches the remark hint set in initView.
        CasesCommentDialog commentDialog = new CasesCommentDialog("请填写备注信息", new CasesCommentDialog.SendBackListener() {
            @Override
            public void sendBack(String content) {

            }
        });
        commentDialog.show(getSupportFragmentManager(), "cases_comment_dialog");
        //对话框内的动作
        commentDialog.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String content) {
                commentDialog.hideProgressdialog();
                commentDialog.dismiss();
                tvRemark.setText(content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregistering cannot be attempted for a subscriber EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The count is read once before the switch; empty text counts as 1. Only delete and add
        // use it, and a non-numeric label would make parseInt throw for every click.
        String numStr = TextUtils.isEmpty(tvNum.getText().toString()) ? "1" : tvNum.getText().toString();
        int num = Integer.parseInt(numStr);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.delete:
                //减一
                if (num > minNum) {
                    tvNum.setText(String.valueOf(--num));
                    calculatePrice(num);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "至少赠送一份");
                }
                break;
            case R.id.add:
                //加一
                if (num < maxNum) {
                    tvNum.setText(String.valueOf(++num));
                    calculatePrice(num);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "一次最多赠送30份");
                }
                break;
            // The preset counts set the label and price directly, without the bounds check, but
            // each preset lies within 1 to 30.
            case R.id.tv_two:
                tvNum.setText("2");
                calculatePrice(2);
                break;
            case R.id.tv_five:
                tvNum.setText("5");
                calculatePrice(5);
                break;
            case R.id.tv_ten:
                tvNum.setText("10");
                calculatePrice(10);
                break;
            case R.id.tv_thirty:
                tvNum.setText("30");
                calculatePrice(30);
                break;
            case R.id.ll_invoice_info:
                //发票信息
                Intent intent = new Intent(this, InvoiceInfoActivity.class);
                // Falls back to a default content string when the column data supplied none.
                if (TextUtils.isEmpty(contentInvoice)) {
                    intent.putExtra("contentInvoice", "会议服务*会议费");
                } else {
                    intent.putExtra("contentInvoice", contentInvoice);
                }
                // Previously returned invoice values are passed back so the invoice screen can
                // start prefilled; its answer comes back through onActivityResult.
                intent.putExtra("titleInvoice", titleInvoice);
                intent.putExtra("taxpayerNumberInvoice", taxpayerNumberInvoice);
                intent.putExtra("consigneeInvoice", consigneeInvoice);
                intent.putExtra("phoneNumberInvoice", phoneNumberInvoice);
                intent.putExtra("provinceAndCiytInvoice", provinceAndCiytInvoice);
                intent.putExtra("addressInvoice", addressInvoice);
                intent.putExtra("typeInvoice", typeInvoice);
                startActivityForResult(intent, ADD_INVOICE_RESULT);
                break;
            case R.id.ll_coupon:
                //优惠券
                if (!TextUtils.isEmpty(tvTotalAmount.getText().toString().trim()) && totalAmount > 0) {
                    Intent intent1 = new Intent(this, CouponActivity.class);
                    intent1.putExtra("sumMoney", totalAmount);
                    intent1.putExtra("type", 2);
                    startActivity(intent1);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "暂无可用的优惠券");
                }
                break;
            case R.id.ll_remark:
                addRemark();
                break;
            case R.id.ll_customer_service:
                //拨打电话
                Intent iPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                iPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iPhone);
                break;
            case R.id.btn_submit_order:
                //提交订单
                try {
                    submitOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
