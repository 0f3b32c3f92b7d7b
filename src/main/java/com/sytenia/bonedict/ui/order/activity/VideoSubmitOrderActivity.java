/*
 * Shows an order confirmation screen for a course purchase and sends the order to the server.
 * onCreate binds the views, registers with EventBus and calls initView, which reads Intent extras
 * and picks one of three layouts: a simple one when flag is 1, a video-course layout built from a
 * VideoPlayListModule or a VideoListEvent, or a banner layout that is either a learning-challenge
 * activity (learningChange 4) or a list of study-week items. Invoice details come back through
 * onActivityResult, coupon and login results arrive as EventBus events on the main thread, and the
 * remark comes from a dialog. All of these are held in fields that submitOrder or
 * submitOrderFromBanner read when the submit button is pressed. A successful create call opens
 * VideoPayOrderActivity and finishes this screen.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.result.LearningChallengeOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.VideoCreateOrderResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoListEvent;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemExpertBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemModule;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;
import com.sytenia.bonedict.ui.order.adapter.VideoSubmitOrderListViewAdapter;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.web.bean.StudyWeekPayItemBean;
import com.sytenia.bonedict.ui.web.bean.StudyWeekPayListBean;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 克聘会堂课程订单确认页面
 */

public class VideoSubmitOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "VideoSubmitOrderActivit";

    /**
     * Request code passed to startActivityForResult for the invoice screen; onActivityResult reads
     * invoice extras only when the returned code matches it.
     */
    public static final int ADD_INVOICE_RESULT = 0x2017;
    /**
     * Courses chosen on the previous screen. Its listBuy supplies the course titles, the
     * comma-joined gids and, when no VideoPlayListModule is passed, the header picture and title.
     */
    private VideoListEvent videoListEvent;
    /**
     * Defaults to 2 when the extra is absent. Only orderType 2 builds gids from listBuy and sends
     * them as contextId. It is also sent as the first argument of createOrderVideo, as a string.
     */
    private int orderType;
    private String gid;
    /**
     * Amount before any discount. The coupon threshold is checked against it, the coupon discount
     * is subtracted from it, and the coupon screen opens only when it is above zero.
     */
    private float sumMoney;
    /**
     * 顶部导航栏栏
     */
    TextView tvBack;
    TextView tvTitle;
    /**
     * 课程信息
     */
    RelativeLayout rlAvatarTitleName;
    ImageView ivAvatar;
    CardView cardView;
    TextView tvCourseTitle;
    TextView tvExpert;
    /**
     * 已选项目
     */
    TextView tvSelection;
    NoScrollListView listView;
    private VideoSubmitOrderListViewAdapter adapter;

    /**
     * 商家开票
     */
    TextView tvInvoice;
    ImageView ivInvoice;
    LinearLayout llInvoiceInfo;
    /**
     * 优惠券代码
     */
    TextView tvCouponCode;
    ImageView ivCouponCode;
    LinearLayout llCoupon;
    /**
     * 备注
     */
    TextView tvRemark;
    LinearLayout llRemark;
    /**
     * 费用
     */
    private List<StudyWeekPayListBean> studyWeekPayList;
    LinearLayout llCouponAmount;
    LinearLayout llVideoDiscount;
    TextView tvVideoDiscount;
    TextView tvTotalAmount;
    TextView tvCoupon;
    TextView tvCustomerServicePhone;
    LinearLayout llCustomerService;
    TextView tvAmountOfRealPay;
    Button btnSubmitOrder;
    /**
     * 优惠券
     */
    private String couponGid;
    /**
     * Created once in initView and reused by loginDialog, whose isShowing check keeps a second
     * login prompt from opening over the first.
     */
    private Dialog dialog;
    private boolean isFromOrder;
    private boolean isFromBanner;
    /**
     * In banner mode, value 4 selects the learning-challenge flow; any other value uses the
     * study-week list.
     */
    private int learningChange;
    /**
     * JSON text read for the keys activityTitle, activityPic, activityPrice, activityGid and
     * hotline. A missing key throws JSONException, which initView catches, so the fields after
     * that key stay unset.
     */
    private String learningChangeParams;
    /**
     * Taken from activityGid. It is the only item identifier sent with
     * createLearningChallengeOrder.
     */
    private String learningChangeGid;
    /**
     * Picture reference, forwarded unchanged to the payment screen after submitOrder succeeds.
     */
    String pic;
    /**
     * Comma-separated content ids. It starts from the contactGids extra and is overwritten in
     * initView's video branch whenever a videoListEvent exists; it becomes empty there unless
     * orderType is 2.
     */
    private String gids = "";
    /**
     * Filled only by onActivityResult; while it is null, the order is created without an invoice.
     */
    private String gidInvoice;//发票Gid
    /**
     * May be prefilled from the course module in initView. When it is empty, the invoice screen
     * receives a default content text.
     */
    private String contentInvoice;//发票内容
    private String titleInvoice;//发票抬头
    private String taxpayerNumberInvoice;//纳税人识别号
    private String consigneeInvoice;//收件人
    private String phoneNumberInvoice;//手机号码
    private String provinceAndCiytInvoice;//省份和城市
    private String addressInvoice;//详细地址
    private String typeInvoice;//发票类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_submit_order);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlAvatarTitleName = (RelativeLayout) findViewById(R.id.rl_avatar_title_name);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        cardView = (CardView) findViewById(R.id.card_view);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvExpert = (TextView) findViewById(R.id.tv_expert);
        tvSelection = (TextView) findViewById(R.id.tv_selection);
        listView = (NoScrollListView) findViewById(R.id.listView);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        ivInvoice = (ImageView) findViewById(R.id.iv_invoice);
        llInvoiceInfo = (LinearLayout) findViewById(R.id.ll_invoice_info);
        llInvoiceInfo.setOnClickListener(this);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        ivCouponCode = (ImageView) findViewById(R.id.iv_coupon_code);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        llRemark.setOnClickListener(this);
        llCouponAmount = (LinearLayout) findViewById(R.id.ll_coupon_amount);
        llVideoDiscount = (LinearLayout) findViewById(R.id.ll_video_discount);
        tvVideoDiscount = (TextView) findViewById(R.id.tv_video_discount);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        llCustomerService = (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay = (TextView) findViewById(R.id.tv_amount_of_real_pay);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        // Lets the two onEventMainThread handlers receive CouponEvent and LoginInfo; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Called after every findViewById, because initView writes to these views and sets their
        // visibility.
        initView();
    }

    private void initView() {
        dialog = new AlertDialog.Builder(this).create();
        tvTitle.setText(getString(R.string.my_order));
        btnSubmitOrder.setText(getString(R.string.submit_order));
        tvRemark.setHint("请填写备注信息");
        // The coupon amount row is shown by default; the study-week branch hides it again.
        llCouponAmount.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        learningChange = intent.getIntExtra("LEARNING_CHALLENGE", 0);
        learningChangeParams = intent.getStringExtra("LEARNING_CHALLENGE_PARAMS");
        sumMoney = intent.getFloatExtra("sumMoney", 0);
        orderType = intent.getIntExtra("orderType", 2);
        gid = getIntent().getStringExtra("gid");
        videoListEvent = (VideoListEvent) getIntent().getSerializableExtra("videoListEvent");
        VideoPlayListModule videoPlayListModule = (VideoPlayListModule) intent.getSerializableExtra("videoPlayListModule");
        studyWeekPayList = (List<StudyWeekPayListBean>) intent.getSerializableExtra("studyWeek");
        isFromBanner = intent.getBooleanExtra("isFromBanner", false);
        pic = intent.getStringExtra("pic");
        // flag and type are fields declared at the bottom of the class. flag 1 selects the simple
        // layout and makes submitOrder send the caller's type instead of 4.
        flag = intent.getIntExtra("flag", 0);
        gids = intent.getStringExtra("contactGids");
        type = intent.getIntExtra("type", 0);
        // The branches are checked in order, so flag 1 takes priority even if isFromBanner is also
        // true.
        if (flag == 1) {
            PictureUtil.roundedAndScale(this, ivAvatar, pic, ContextCompat.getDrawable(this, R.drawable.ic_loading_bg), 5);
            tvCourseTitle.setText(getIntent().getStringExtra("title"));
            String author = getIntent().getStringExtra("author");
            if (!TextUtils.isEmpty(author)) {
                tvExpert.setText(author);
            } else {
                tvExpert.setVisibility(View.GONE);
            }
            // Both totals show the same figure because no coupon applies yet, e.g. sumMoney 99.5
            // shows "￥ 99.50". The default locale decides the decimal separator.
            tvTotalAmount.setText(String.format(Locale.getDefault(), "￥ %.2f", sumMoney));
            tvAmountOfRealPay.setText(String.format(Locale.getDefault(), "￥ %.2f", sumMoney));
            tvSelection.setVisibility(View.GONE);
        } else if (!isFromBanner) {
            // When the module is present, it supplies the header. Only the first course item and
            // its first expert are read, so both lists need at least one element.
            if (videoPlayListModule != null) {
                List<VideoPlayItemModule> result_data = videoPlayListModule.getResult_data();
                VideoPlayItemModule videoPlayItemModule = result_data.get(0);
                Glide.with(this).load(StringUtils.getImageUrl(videoPlayItemModule.getCoureAvatar())).into(ivAvatar);
                tvCourseTitle.setText(videoPlayItemModule.getCoureTitle());

                List<VideoPlayItemExpertBean> expert = videoPlayItemModule.getExpert();
                VideoPlayItemExpertBean videoPlayItemExpertBean = expert.get(0);
                String expertName = videoPlayItemExpertBean.getExpertName();
                tvExpert.setText(expertName);
                tvCustomerServicePhone.setText(videoPlayItemModule.getHotline());
                // This invoice content is later passed to the invoice screen in place of the
                // default text.
                contentInvoice = videoPlayItemModule.getInvoiceContent();
            } else {
                // Without a module, the header comes from the first listBuy entry; its avatar
                // value is appended as the gid query parameter to the image base URL.
                String imgUrl = videoListEvent.listBuy.get(0).getAvatar();
                PictureUtil.loadNormalImage(this, ivAvatar, NTConfig.getInstance().getIMAGEBaseURL() + "/SD/common/picSelect?gid=" + imgUrl);
                tvCourseTitle.setText(videoListEvent.listBuy.get(0).getTitle());
                // The expert label is the title from its last space onward, keeping the space;
                // e.g. "Knee Surgery Smith" gives " Smith". A title with no space hides the label.
                int i = videoListEvent.listBuy.get(0).getTitle().lastIndexOf(" ");
                if (i != -1) {
                    String name = videoListEvent.listBuy.get(0).getTitle().substring(i);
                    Logger.d("标题name    " + name);
                    tvExpert.setText(name);
                } else {
                    tvExpert.setVisibility(View.GONE);
                }
            }

            // The selection header is hidden first and shown only when a videoListEvent provides
            // courses to list.
            tvSelection.setVisibility(View.GONE);
            if (videoListEvent != null) {
                tvSelection.setVisibility(View.VISIBLE);
                List<VideoPlayItemEntityBean> listBuy = videoListEvent.listBuy;
                List<String> list = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                // Builds the id string and the title list together. With orderType 2, ids a, b and
                // c give "a,b,c", with no trailing comma. Other order types leave the string empty
                // but still list every title.
                for (int i = 0; i < listBuy.size(); i++) {
                    if (orderType == 2) {
                        if (i != listBuy.size() - 1) {//如果不是最后一个课程，用逗号隔开
                            sb.append(listBuy.get(i).getGid());
                            sb.append(",");
                        } else {//是最后一个课程，不用加逗号
                            sb.append(listBuy.get(i).getGid());
                        }
                    }
                    list.add(listBuy.get(i).getTitle());
                }
                gids = sb.toString();
                adapter = new VideoSubmitOrderListViewAdapter(this, list);
                listView.setAdapter(adapter);
            }

            // DecimalFormat "0.00" always shows two decimals, e.g. 12.5 becomes "12.50". The
            // coupon line stays "- 0.00" until a CouponEvent arrives.
            tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(sumMoney));
            tvCoupon.setText("- 0.00");
            tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(sumMoney));
        } else {
            // The learning challenge turns off invoice and coupon. setClickable(false) works here
            // because it runs after onCreate's setOnClickListener calls, which make the views
            // clickable.
            if (learningChange == 4) {
                tvExpert.setVisibility(View.INVISIBLE);
                tvSelection.setVisibility(View.GONE);//已选项目
                tvInvoice.setText("本活动不支持开具发票");
                tvInvoice.setTextColor(Color.parseColor("#990A0A0A"));
                ivInvoice.setVisibility(View.INVISIBLE);
                tvCouponCode.setText("本活动不支持使用优惠券");
                tvCouponCode.setTextColor(Color.parseColor("#990A0A0A"));
                ivCouponCode.setVisibility(View.INVISIBLE);
                llInvoiceInfo.setClickable(false);
                llCoupon.setClickable(false);
                if (learningChangeParams != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(learningChangeParams);
                        tvCourseTitle.setText(jsonObject.getString("activityTitle"));
                        Glide.with(this).load(StringUtils.getImageUrl(jsonObject.getString("activityPic"))).into(ivAvatar);
                        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(jsonObject.getString("activityPrice"))));
                        tvCoupon.setText("- 0.00");
                        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(jsonObject.getString("activityPrice"))));
                        // Read after the display fields, so if an earlier key is missing the
                        // exception skips this line and learningChangeGid stays null.
                        learningChangeGid = jsonObject.getString("activityGid");
                        tvCustomerServicePhone.setText(jsonObject.getString("hotline"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The study-week layout hides the course header, the coupon row and the coupon
                // amount, and lists each title with its price.
                rlAvatarTitleName.setVisibility(View.GONE);
                tvSelection.setText("已选项目");
                llCoupon.setVisibility(View.GONE);
                llCouponAmount.setVisibility(View.GONE);
                List<String> list = new ArrayList<>();
                List<Float> priceList = new ArrayList<>();
                float totalPrice = 0;
                float discountPrice = 0;
                // totalPrice sums old prices and discountPrice sums current prices. E.g. items
                // priced 100 to 80 and 50 to 50 give a total of 150.00, a discount row of 20.00
                // and a payable amount of 130.00.
                for (int i = 0; i < studyWeekPayList.size(); i++) {
                    list.add(studyWeekPayList.get(i).getTitle());
                    priceList.add(studyWeekPayList.get(i).getPrice());
                    totalPrice += studyWeekPayList.get(i).getOldPrice();
                    discountPrice += studyWeekPayList.get(i).getPrice();
                }
                adapter = new VideoSubmitOrderListViewAdapter(this, list, priceList);
                listView.setAdapter(adapter);

                llVideoDiscount.setVisibility(View.VISIBLE);
                tvVideoDiscount.setText("￥ " + new DecimalFormat("0.00").format(totalPrice - discountPrice));
                tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(totalPrice));
                tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(discountPrice));

                // Each item is reduced to its id, video source and course source through
                // StudyWeekPayItemBean.
                List<StudyWeekPayItemBean> idList = new ArrayList<>();
                for (int i = 0; i < studyWeekPayList.size(); i++) {
                    StudyWeekPayListBean bean = studyWeekPayList.get(i);
                    idList.add(new StudyWeekPayItemBean(bean.getId(), bean.getVideoSrc(), bean.getCourseSrc()));
                }
                String json = JSON.toJSON(idList).toString();
            }
        }
    }

    /**
     * Shows a confirm dialog with the given tips. "Yes" dismisses it and opens
     * VerifyCodeLoginActivity; "no" only dismisses. It returns early while the dialog is already
     * showing.
     */
    protected void loginDialog(String tips) {
        if (dialog.isShowing()) {
            return;
        }
        DialogUtils.showDialogDismiss(dialog, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no:
                        dialog.dismiss();// 关闭dialog
                        break;
                    case R.id.yes:
                        dialog.dismiss();// 关闭dialog
                        startActivity(new Intent(VideoSubmitOrderActivity.this, VerifyCodeLoginActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }, tips, "", "", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Receives login results. When the login type equals 4369 and this screen is not finishing, it
     * replays the submit button click so the order goes ahead after login without a second tap.
     * Any exception is printed and swallowed.
     */
    public void onEventMainThread(LoginInfo info) {
        try {
            if (4369 == info.getLoginType() && !isFinishing()) {
                btnSubmitOrder.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out type and contextId, then calls createOrderVideo. type is 4 unless flag is 1, in
     * which case the caller's type and gids are used. Otherwise gids is sent only for orderType 2
     * and an empty string for other types. The coupon gid, trimmed remark and invoice gid are sent
     * as they stand.
     */
    private void submitOrder() {
        // Local copy that shadows the field of the same name.
        String gid = this.gid;
        String contextId = gids;
        int type = 4;
        if (flag == 1) {
            type = this.type;
            contextId = gids;
        } else {
            if (orderType == 2) {
                contextId = gids;
            } else {
                contextId = "";
            }
        }

        String s = tvRemark.getText().toString().trim();
        String invoice = gidInvoice;
        AcademyServiceIml.getInstance().createOrderVideo(orderType + "",
                type,
                gid,
                contextId,
                couponGid,
                s,
                invoice,
                new Callback<VideoCreateOrderResult>() {
                    @Override
                    public void success(VideoCreateOrderResult result, Response response) {
                        // A null result or any code other than 1 counts as failure. It shows the
                        // server message, or a generic one when the result is null, and keeps the
                        // screen open so the user can retry.
                        if (result == null || 1 != result.getCode()) {
                            ToastUtil.showToastInScreenMiddle(VideoSubmitOrderActivity.this, result == null ? getString(R.string.data_request_fail) : result.getMessage());
                            return;
                        }
                        // Passes the order data, flag, the displayed title and pic to the payment
                        // screen. finish() keeps Back from returning to this confirmation page.
                        Intent intent = new Intent(VideoSubmitOrderActivity.this, VideoPayOrderActivity.class);
                        intent.putExtra("data", result.getResult_data());
                        intent.putExtra("flag", flag);
                        intent.putExtra("title", tvCourseTitle.getText().toString().trim());
                        intent.putExtra("pic", pic);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastShort(VideoSubmitOrderActivity.this, R.string.data_request_fail);
                    }
                });
    }

    /**
     * Handles the two banner flows. A learning challenge sends order type "1", type 8 and
     * learningChangeGid, with no coupon or invoice. Its result code is compared as the string "1",
     * while the video result compares the int 1.
     */
    private void submitOrderFromBanner() {
        if (learningChange == 4) {
            String remark = tvRemark.getText().toString().trim();
            AcademyServiceIml.getInstance()
                    .createLearningChallengeOrder("1",
                            8,
                            learningChangeGid,
                            "",
                            "",
                            remark,
                            "",
                            new Callback<LearningChallengeOrderResult>() {
                                @Override
                                public void success(LearningChallengeOrderResult learningChallengeOrderResult, Response response) {
                                    if (learningChallengeOrderResult == null || !"1".equals(learningChallengeOrderResult.getCode())) {
                                        ToastUtil.showToastInScreenMiddle(VideoSubmitOrderActivity.this, learningChallengeOrderResult == null ? getString(R.string.data_request_fail) : learningChallengeOrderResult.getMessage());
                                        return;
                                    }
                                    Intent intent = new Intent(VideoSubmitOrderActivity.this, VideoPayOrderActivity.class);
                                    intent.putExtra("learningChallengeData", learningChallengeOrderResult.getResult_data());
                                    intent.putExtra("LEARNING_CHALLENGE", learningChange);
                                    intent.putExtra("isFromBanner", true);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ToastUtil.showToastShort(VideoSubmitOrderActivity.this, R.string.data_request_fail);
                                }
                            });
        } else {
            // Study-week items are serialized as a JSON array and sent in the gid position, with
            // order type "1", type 7, no content id and no coupon. The chosen invoice is still
            // attached.
            List<StudyWeekPayItemBean> idList = new ArrayList<>();
            for (int i = 0; i < studyWeekPayList.size(); i++) {
                StudyWeekPayListBean bean = studyWeekPayList.get(i);
                idList.add(new StudyWeekPayItemBean(bean.getId(), bean.getVideoSrc(), bean.getCourseSrc()));
            }
            String json = JSON.toJSON(idList).toString();

            String remark = tvRemark.getText().toString().trim();
            String invoice = gidInvoice;
            AcademyServiceIml.getInstance().createOrderVideo(1 + "", 7, json, "", "", remark, invoice, new Callback<VideoCreateOrderResult>() {
                @Override
                public void success(VideoCreateOrderResult result, Response response) {
                    if (result == null || 1 != result.getCode()) {
                        ToastUtil.showToastInScreenMiddle(VideoSubmitOrderActivity.this, result == null ? getString(R.string.data_request_fail) : result.getMessage());
                        return;
                    }
                    Intent intent = new Intent(VideoSubmitOrderActivity.this, VideoPayOrderActivity.class);
                    intent.putExtra("data", result.getResult_data());
                    // Tells the payment screen that this order came from the banner flow.
                    intent.putExtra("isFromBanner", true);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToastShort(VideoSubmitOrderActivity.this, R.string.data_request_fail);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result intent with this request code is read, whatever resultCode says. Keeping
        // every field lets the invoice screen be reopened with the previous entries filled in.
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
            // The label changes only when a title is returned; otherwise the previous text stays.
            if (!TextUtils.isEmpty(titleInvoice)) {
                tvInvoice.setText(titleInvoice);
            }
        }
    }

    /**
     * Applies a coupon only when sumMoney reaches its threshold. E.g. sumMoney 120, accomplish
     * "100" and discount "20" show "- 20.00" and a payable amount of "￥ 100.00". Below the
     * threshold it shows a toast and keeps the earlier coupon. accomplish is read with
     * Float.parseFloat, so it must be numeric text.
     */
    public void onEventMainThread(CouponEvent couponEvent) {
        String discount = couponEvent.getDiscount();
        String couponCode = couponEvent.getCouponCode();
        String accomplish = couponEvent.getAccomplish();
        if (sumMoney >= Float.parseFloat(accomplish)) {
            couponGid = couponEvent.getGid();
            if (!TextUtils.isEmpty(couponCode)) {
                tvCouponCode.setText(couponCode);
            }
            if (!TextUtils.isEmpty(discount)) {
                tvCoupon.setText("- " + new DecimalFormat("0.00").format(Float.parseFloat(discount)));
            } else {
                tvCoupon.setText("- 0.00");
            }
            // An empty discount counts as zero, so the payable amount then equals sumMoney.
            float specialPrice = sumMoney - (TextUtils.isEmpty(discount) ? 0 : Float.parseFloat(discount));
            tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(specialPrice));
        } else {
            ToastUtil.showToastInScreenMiddle(VideoSubmitOrderActivity.this, "该优惠券不符合满减规则，请选择合适的优惠券！");
        }
    }


    /**
     * 弹出备注输入框，确认后显示备注内容
     */
    private void addRemark() {
        // The sendBack callback does nothing; the text arrives through the confirm listener
        // registered after show().
        CasesCommentDialog commentDialog = new CasesCommentDialog("请填写备注信息", new CasesCommentDialog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
            }
        });
        commentDialog.show(getSupportFragmentManager(), "cases_comment_dialog");
        commentDialog.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String content) {
                // Confirming closes the dialog and copies the text into tvRemark, which the submit
                // methods trim and send as the remark.
                commentDialog.hideProgressdialog();
                commentDialog.dismiss();
                tvRemark.setText(content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first so that unregistering never runs for an object that is not
        // registered.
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
            case R.id.ll_invoice_info:
                Intent intent = new Intent(this, InvoiceInfoActivity.class);
                // A default invoice content is sent when the course gave none; the saved invoice
                // fields go along so the form opens prefilled.
                intent.putExtra("contentInvoice", TextUtils.isEmpty(contentInvoice) ? "会议服务*会议费" : contentInvoice);
                intent.putExtra("titleInvoice", titleInvoice);
                intent.putExtra("taxpayerNumberInvoice", taxpayerNumberInvoice);
                intent.putExtra("consigneeInvoice", consigneeInvoice);
                intent.putExtra("phoneNumberInvoice", phoneNumberInvoice);
                intent.putExtra("provinceAndCiytInvoice", provinceAndCiytInvoice);
                intent.putExtra("addressInvoice", addressInvoice);
                intent.putExtra("typeInvoice", typeInvoice);
                startActivityForResult(intent, ADD_INVOICE_RESULT);
                break;
            case R.id.ll_remark:
                addRemark();
                break;
            case R.id.ll_coupon:
                // Opens the coupon list only when a total is displayed and sumMoney is positive.
                // The chosen coupon comes back as a CouponEvent, not as an activity result.
                if (!TextUtils.isEmpty(tvTotalAmount.getText().toString().trim()) && sumMoney > 0) {
                    Intent couponIntent = new Intent(this, CouponActivity.class);
                    couponIntent.putExtra("sumMoney", sumMoney);
                    couponIntent.putExtra("type", 1);
                    startActivity(couponIntent);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "暂无可用的优惠券");
                }
                break;
            case R.id.ll_customer_service:
                // ACTION_DIAL opens the dialer with the displayed hotline filled in; the call is
                // not placed automatically.
                Intent phoneService = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                phoneService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneService);
                break;
            case R.id.btn_submit_order:
                try {
                    // A null access token means the user is not logged in. After login, the
                    // LoginInfo handler clicks this button again.
                    if (AuthManager.getInstance().getAccessToken() == null) {
                        loginDialog(getString(R.string.dialog_buy_tips_login));
                    } else {
                        // Banner orders use their own create calls; every other case goes through
                        // submitOrder.
                        if (isFromBanner) {
                            submitOrderFromBanner();
                        } else {
                            submitOrder();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read from the flag extra in initView. Value 1 selects the simple header and makes
     * submitOrder send the type field below.
     */
    private int flag;
    /**
     * Read from the type extra; createOrderVideo receives it only when flag is 1.
     */
    private int type;
}
