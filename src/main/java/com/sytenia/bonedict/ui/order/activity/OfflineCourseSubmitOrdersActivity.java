/*
 * Drives the order-submission screen for an offline course: it shows the course passed in by the
 * caller and lets the user pick a plan and attendees, attach an invoice, coupon and remark, and
 * then create the order. The attendee list, the plan choice and the coupon state all feed
 * changePayMoney, which recomputes the total, the member discount and the final payable amount.
 * Selected attendees and coupons arrive as EventBus events handled on the main thread. Invoice
 * details come back through onActivityResult. submitOrder gathers all of this into one createOrder
 * call and, on success, hands off to the payment screen.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyCreateOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BonePersonListResult;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;
import com.sytenia.bonedict.ui.order.adapter.OfflineCourseAttendeeListViewAdapter;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OfflineCourseSubmitOrdersActivity extends NewBaseActivity implements View.OnClickListener{
    TextView tvTitle, tvCourseTitle, tvStartStopTime, tvCity, tvCoursePrice, tvAttendees, tvAmountOfRealPay, tvCustomerServicePhone;
    ImageView ivAvatar;
    Button btnAddOrModify, btnSubmitOrder;
    LinearLayout llCustomerService, llCoupon, llInvoiceInfo, llRemark, llChooseCourseType;
    RadioGroup rgCourseType;
    RadioButton rbTheoryCourse, rbTheoryAndPracticeCourse;
    NoScrollListView lvAttendees;
    TextView tvAnnotation, tvCouponCode, tvTotalAmount, tvDiscount, tvCoupon, tvRemark;
    TextView tvBack, tvInvoice;

    /**
     * Holds the attendees shown in the list. It is the only input changePayMoney and submitOrder
     * read for people, so every change to it must be followed by updateData on the adapter and a
     * call to changePayMoney.
     */
    private List<BonePersonListResult.ResultDataBean> personList = new ArrayList<>();
    private OfflineCourseAttendeeListViewAdapter attendeeListViewAdapter;

    /**
     * couponGid is the coupon sent with the order. It is set only when a coupon passes the
     * threshold check and is reset to an empty string when the amount before the coupon drops to
     * zero.
     */
    private String gid, couponGid;
    private BoneAcademyDetailResult result;
    /**
     * Amount after the member discount but before the coupon, written by changePayMoney. The
     * coupon handler compares it against a coupon's threshold, and the coupon row only opens when
     * it is above zero.
     */
    private float thisTotalAmount;
    /**
     * Stays at zero until a coupon event carries a discount; while above zero, changePayMoney
     * subtracts it from the payable amount.
     */
    private float couponAmount;
    /**
     * isOver and subIsOver are true while the theory plan and the theory+practice plan can still
     * take sign-ups; false marks the plan full. theoryCourse is true when the course offers only
     * one plan, and it then counts as a chosen theory plan everywhere.
     */
    private boolean isOver, subIsOver, theoryCourse;
    /**
     * Set once the theory+practice plan has been picked successfully; it is used to restore that
     * selection when a tap on the full theory plan is refused.
     */
    private boolean practiceChosen;
    /**
     * Image ids of the course from the comma-separated getImageGids; element 0 is the avatar and
     * is also passed on to the payment screen.
     */
    private String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered only after every view is bound, so an event arriving early never
        // finds a null view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_submit_orders);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvStartStopTime = (TextView) findViewById(R.id.tv_start_stop_time);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvAnnotation = (TextView) findViewById(R.id.tv_annotation);
        llChooseCourseType = (LinearLayout) findViewById(R.id.ll_choose_course_type);
        rbTheoryCourse = (RadioButton) findViewById(R.id.rb_theory_course);
        rbTheoryCourse.setOnClickListener(this);
        rbTheoryAndPracticeCourse = (RadioButton) findViewById(R.id.rb_theory_and_practice_course);
        rbTheoryAndPracticeCourse.setOnClickListener(this);
        rgCourseType = (RadioGroup) findViewById(R.id.rg_course_type);
        tvAttendees = (TextView) findViewById(R.id.tv_attendees);
        btnAddOrModify = (Button) findViewById(R.id.btn_add_or_modify);
        btnAddOrModify.setOnClickListener(this);
        lvAttendees = (NoScrollListView) findViewById(R.id.lv_attendees);
        llInvoiceInfo = (LinearLayout) findViewById(R.id.ll_invoice_info);
        llInvoiceInfo.setOnClickListener(this);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        llRemark.setOnClickListener(this);

        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        llCustomerService = (LinearLayout) findViewById(R.id.ll_customer_service);
        llCustomerService.setOnClickListener(this);
        tvAmountOfRealPay = (TextView) findViewById(R.id.tv_amount_of_real_pay);
        tvCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);

        // Both onEventMainThread overloads are dispatched by the type of the posted object;
        // registration is undone in onDestroy.
        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * Fills the screen from the "detailResult" extra, which must be present: result is
     * dereferenced at once and is used again by every price and submit path.
     */
    private void initView() {
        tvTitle.setText(getString(R.string.my_order));
        btnSubmitOrder.setText(getString(R.string.submit_order));
        Intent it = getIntent();
        gid = it.getStringExtra("gid");
        result = (BoneAcademyDetailResult) it.getSerializableExtra("detailResult");
        BoneAcademyDetailResult.ResultDataBean bean = result.getResult_data();
        // When getImageGids has no comma, split yields one element, so split[0] is always present
        // for a non-null string.
        split = bean.getImageGids().split(",");
        Glide.with(this).load(StringUtils.getImageUrl(split[0])).into(ivAvatar);
        tvCourseTitle.setText(bean.getTitle());
        tvStartStopTime.setText(bean.getAcademyStartTime() + "至" + bean.getAcademyEndTime());
        tvCity.setText(bean.getLocal());
        isOver = bean.getIsOver();//理论课是否还可报名
        subIsOver = bean.getSubIsOver();//理实课是否还可报名
        // For a full plan the radio label gets a suffix drawn in red at 10dp. Indices 3 to 8 cover
        // exactly the five characters of the bracketed suffix after the three-character theory
        // label; 6 to 11 do the same after the six-character label below.
        if(!isOver){
            SpannableString spannableString = new SpannableString("理论课(已满员)");
            spannableString.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 10)), 3, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3,8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rbTheoryCourse.setText(spannableString);
        }
        if(!subIsOver){
            SpannableString spannableString = new SpannableString("理论+实操课(已满员)");
            spannableString.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 10)), 6, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rbTheoryAndPracticeCourse.setText(spannableString);
        }
        // Whether a second plan exists is judged from getSubPriceI alone, for every type. Without
        // one, the plan chooser is hidden and theoryCourse makes the rest of the screen behave as
        // if the theory plan were checked.
        if(bean.getSubPriceI() == null){//没有显示方案2
            llChooseCourseType.setVisibility(View.GONE);
            theoryCourse = true;
            // Type "1", "2" or "3" picks the PriceI, PriceII or PriceIII column; any other type
            // leaves the price text unchanged.
            if("1".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceI());
            } else if("2".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceII());
            } else if("3".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceIII());
            }
        } else {//一个课程显示两种方案
            // With two plans the price shows as a range of theory price and theory+practice price,
            // e.g. "1000-1500", until a plan is picked in onClick.
            if("1".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceI() +"-"+ bean.getSubPriceI());
            } else if("2".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceII() +"-"+ bean.getSubPriceII());
            } else if("3".equals(bean.getType())){
                tvCoursePrice.setText(bean.getPriceIII() +"-"+ bean.getSubPriceIII());
            }
        }

        if(!TextUtils.isEmpty(bean.getSaleMessage())){
            tvAnnotation.setText(bean.getSaleMessage());
        }

        attendeeListViewAdapter = new OfflineCourseAttendeeListViewAdapter(OfflineCourseSubmitOrdersActivity.this, bean);
        lvAttendees.setAdapter(attendeeListViewAdapter);
        // Deleting an attendee asks for confirmation first; only the "yes" button removes the
        // entry, and it is removed by the position the adapter reports, so that position must
        // match personList.
        attendeeListViewAdapter.setDeleteAttendeeListener(new OfflineCourseAttendeeListViewAdapter.DeleteAttendeeListener() {
            @Override
            public void deletePosition(final int position) {
                DialogUtils.showLoginDialog(OfflineCourseSubmitOrdersActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.yes) {
                            personList.remove(position);
                            // The count label, the adapter and the totals are refreshed in the
                            // same order as in the attendee event handler, keeping the three views
                            // consistent.
                            tvAttendees.setText(OfflineCourseSubmitOrdersActivity.this.getString(R.string.attendees, "" + personList.size()));
                            attendeeListViewAdapter.updateData(personList);
                            changePayMoney();
                        }
                    }
                }, "是否删除参会人员？", "确定", "取消");

            }
        });

        tvAttendees.setText(this.getString(R.string.attendees, "0"));
        tvRemark.setHint(getString(R.string.mark_hint));
        tvCustomerServicePhone.setText(bean.getHotline());
        // Seeds the invoice content from the course; the invoice screen later receives it, or a
        // default text when it is empty.
        contentInvoice = bean.getInvoiceContent();
    }

    /**
     * Builds and sends the order. The plan id is the course gid when the theory plan is checked or
     * is the only plan, and the sub gid when theory+practice is checked; if neither holds it stays
     * an empty string.
     */
    private void submitOrder(){
        String type = result.getResult_data().getType();
        String academyGid = "";
        if(rbTheoryCourse.isChecked() || theoryCourse){// 理论课
            academyGid = result.getResult_data().getGid();
        }
        if(rbTheoryAndPracticeCourse.isChecked()){//理论+实操课
            academyGid = result.getResult_data().getSubGid();
        }

        // An order needs at least one attendee; this returns before any request is made.
        if(personList.size() == 0){
            ToastUtil.showToastInScreenMiddle(this, "请添加参会人员");
            return;
        }
        // Joins attendee gids with commas and no trailing comma; e.g. gids a, b, c give "a,b,c".
        String personGids = "";
        for(int i = 0; i < personList.size(); i++){
            if(i == personList.size() - 1){
                personGids = personGids + personList.get(i).getGid();
            } else {
                personGids = personGids + personList.get(i).getGid() + ",";
            }
        }
        String note = tvRemark.getText().toString().trim();
        // Null until the invoice screen returns a result, so an order without an invoice sends a
        // null invoice gid.
        String invoiceGid = gidInvoice;

        AcademyServiceIml.getInstance().createOrder(type, 2, academyGid, personGids, couponGid, note, invoiceGid, 1, new Callback<BoneAcademyCreateOrderResult>() {
            @Override
            public void success(BoneAcademyCreateOrderResult boneAcademyCreateOrderResult, Response response) {
                // Only code "1" counts as success. The created order data and the first image id
                // go to the payment screen, and this screen is finished so the same order is not
                // submitted again from it. A null body and a transport failure show the same
                // generic error; any other code shows the server message.
                if(boneAcademyCreateOrderResult != null && boneAcademyCreateOrderResult.getCode().equals("1")){
                    Intent it = new Intent(OfflineCourseSubmitOrdersActivity.this, OfflineCoursePayOrderActivity.class);
                    it.putExtra("data", boneAcademyCreateOrderResult.getResult_data());
                    it.putExtra("NewPic", split[0]);
                    startActivity(it);
                    finish();
                } else if(boneAcademyCreateOrderResult == null){
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                } else {
                    ToastUtil.showToastInScreenMiddle(mContext, boneAcademyCreateOrderResult.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }

    /**
     *
     * @param selectedDataList 所有新添加的参会人员数据
     */
    public void onEventMainThread(List<BonePersonListResult.ResultDataBean> selectedDataList) {
        // The posted list replaces the current attendees rather than being appended, so duplicates
        // from a repeated selection cannot pile up.
        personList.clear();
        personList.addAll(selectedDataList);
        attendeeListViewAdapter.updateData(personList);
        tvAttendees.setText(getString(R.string.attendees, "" + personList.size()));
        changePayMoney();
    }

    /**
     *
     * @param couponEvent 优惠券信息
     */
    public void onEventMainThread(CouponEvent couponEvent){
        String discount = couponEvent.getDiscount();//优惠
        String couponCode = couponEvent.getCouponCode();//优惠券编号
        String accomplish = couponEvent.getAccomplish(); //优惠条件
        // A coupon applies only when the pre-coupon amount is at least its threshold; e.g. with
        // 800 due, a coupon needing 1000 is refused and the previous coupon state is kept.
        // accomplish must parse as a float.
        if(thisTotalAmount >= Float.parseFloat(accomplish)){
            couponGid = couponEvent.getGid();
            if(!TextUtils.isEmpty(discount)){
                // The discount is stored here and subtracted later in changePayMoney; an empty
                // discount displays zero but leaves couponAmount at its previous value.
                couponAmount = Float.parseFloat(discount);
                tvCoupon.setText("- " + new DecimalFormat("0.00").format(couponAmount));
            } else {
                tvCoupon.setText("- 0.00");
            }
            if(!TextUtils.isEmpty(couponCode)){
                tvCouponCode.setText(couponCode);
            }
        } else {
            ToastUtil.showToastInScreenMiddle(this, "该优惠券不符合满减规则，请选择合适的优惠券！");
        }
        // Runs in every case so the payable amount reflects the current coupon state, whether it
        // was accepted or refused.
        changePayMoney();
    }

    /**
     * Invoice fields returned by the invoice screen; they are sent back to it on the next visit so
     * it opens with the previous entries, and gidInvoice goes into the order.
     */
    private String gidInvoice, contentInvoice, titleInvoice, taxpayerNumberInvoice, consigneeInvoice, phoneNumberInvoice,
            provinceAndCiytInvoice, addressInvoice, typeInvoice;

    public static final int ADD_INVOICE_RESULT = 0x2017;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only this screen's request code and needs a non-null data intent; resultCode is
        // not checked, so whatever extras come back overwrite all nine fields, absent ones
        // becoming null.
        if(requestCode == ADD_INVOICE_RESULT){
            if(data != null){
                gidInvoice = data.getStringExtra("gidInvoice");
                contentInvoice = data.getStringExtra("contentInvoice");
                titleInvoice = data.getStringExtra("titleInvoice");
                taxpayerNumberInvoice = data.getStringExtra("taxpayerNumberInvoice");
                consigneeInvoice = data.getStringExtra("consigneeInvoice");
                phoneNumberInvoice = data.getStringExtra("phoneNumberInvoice");
                provinceAndCiytInvoice = data.getStringExtra("provinceAndCiytInvoice");
                addressInvoice = data.getStringExtra("addressInvoice");
                typeInvoice = data.getStringExtra("typeInvoice");
                // The invoice row keeps its previous text when no title comes back.
                if(!TextUtils.isEmpty(titleInvoice)){
                    tvInvoice.setText(titleInvoice);
                }
            }
        }
    }

    /**
     * Opens a text-entry dialog for the order note. The text reaches the screen only through the
     * confirm listener, which closes the dialog and puts the text into tvRemark, where submitOrder
     * reads it trimmed.
     */
    private void addRemark() {
        final CasesCommentDialog mCasesCommentDialog = new CasesCommentDialog("多人报名如需按人单独开票，请您备注开票信息和联系方式",
                new CasesCommentDialog.SendBackListener() {
                    @Override
                    public void sendBack(String inputText) {
                    }
                });

        mCasesCommentDialog.show(getSupportFragmentManager(), "cases_comment_dialog");
        mCasesCommentDialog.setOnCommentConfirmClickListener(new CasesCommentDialog.OnCommentConfirmClickListener() {
            @Override
            public void onConfirmClick(String content) {
                mCasesCommentDialog.hideProgressdialog();
                mCasesCommentDialog.dismiss();
                tvRemark.setText(content);
            }
        });
    }

    /**
     * Recomputes the money rows from personList and the chosen plan. Each attendee adds the plan
     * price to the total. Attendees whose isMember is true and isAttend false also add a discount,
     * while the other two cases add none; with no plan chosen nothing is added.
     */
    private void changePayMoney() {
        BoneAcademyDetailResult.ResultDataBean bean = result.getResult_data();
        float discountMoney = 0f;
        float totalMoney = 0f;
        for (int i = 0; i < personList.size(); i++) {
            BonePersonListResult.ResultDataBean dataBean = personList.get(i);
            // Theory plan: a discounted attendee's discount equals the full price, so, e.g., two
            // such attendees at 1000 give a total of 2000, a discount of 2000 and a net of 0.
            if(rbTheoryCourse.isChecked() ||theoryCourse){//选中了理论课
                if("1".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceI());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceI());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceI());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceI());
                        discountMoney = discountMoney + 0f;
                    }
                } else if("2".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceII());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceII());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceII());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceII());
                        discountMoney = discountMoney + 0f;
                    }
                } else if("3".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceIII());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceIII());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceIII());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getPriceIII());
                        discountMoney = discountMoney + 0f;
                    }
                }

            } else if(rbTheoryAndPracticeCourse.isChecked()){//选中了理实课
                if("1".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceI());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceI());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceI());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceI());
                        discountMoney = discountMoney + 0f;
                    }
                } else if("2".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceII());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceII());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceII());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceII());
                        discountMoney = discountMoney + 0f;
                    }
                } else if("3".equals(bean.getType())){
                    if(!dataBean.isMember()){//不是会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceIII());
                    } else if (!dataBean.isAttend()){//不是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceIII());
                        discountMoney = discountMoney + Float.parseFloat(bean.getPriceIII());
                    } else {//是会议服务会员
                        totalMoney = totalMoney + Float.parseFloat(bean.getSubPriceIII());
                        discountMoney = discountMoney + 0f;
                    }
                }

            }

        }

        tvTotalAmount.setText("￥ " + new DecimalFormat("0.00").format(totalMoney));
        tvDiscount.setText("- " + new DecimalFormat("0.00").format(discountMoney));

        // The net before the coupon is saved first, so the coupon threshold check and the coupon
        // row gate see the amount without the coupon.
        float realMoney = totalMoney - discountMoney;
        thisTotalAmount = realMoney;

        // The coupon is taken off a positive net and clamped at zero, e.g. 800 - 200 = 600 but 800
        // - 1000 = 0. When the net is zero or less, the coupon is cleared entirely, so a later
        // recalculation does not reapply it.
        if(couponAmount > 0){
            if(realMoney > 0){
                realMoney = realMoney - couponAmount;
                if(realMoney < 0){
                    realMoney = 0f;
                }
            } else {
                realMoney = 0f;
                tvCoupon.setText("- 0.00");
                tvCouponCode.setText("无");
                couponGid = "";
                couponAmount = 0f;
            }
        } else {
            tvCoupon.setText("- 0.00");
        }

        tvAmountOfRealPay.setText("￥ " + new DecimalFormat("0.00").format(realMoney));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking registration first avoids unregistering an object that was never registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.tv_back:
                finish();
                break;
            // A tap on a full theory plan is undone: theory is unchecked and theory+practice is
            // set back to whether it had been picked before. Otherwise the price shows the theory
            // column, the adapter is told plan 1, and the totals are recomputed.
            case R.id.rb_theory_course://选中了理论课
                if(!isOver){
                    ToastUtil.showToastInScreenMiddle(this, "理论课已满员,不可报名!");
                    rbTheoryCourse.setChecked(false);
                    rbTheoryAndPracticeCourse.setChecked(practiceChosen);
                } else {
                    if("1".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getPriceI());
                    } else if("2".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getPriceII());
                    } else if("3".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getPriceIII());
                    }
                    attendeeListViewAdapter.chooseCourseType(1);
                    changePayMoney();
                }
                break;
            // A tap on a full theory+practice plan is undone by unchecking it. Otherwise the price
            // shows the sub price column, the adapter is told plan 2, practiceChosen is set, and
            // the totals are recomputed.
            case R.id.rb_theory_and_practice_course://选中了理实课
                if(!subIsOver){
                    ToastUtil.showToastInScreenMiddle(this, "理论+实操课已满员,不可报名!");
                    rbTheoryAndPracticeCourse.setChecked(false);
                } else {
                    if("1".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getSubPriceI());
                    } else if("2".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getSubPriceII());
                    } else if("3".equals(result.getResult_data().getType())){
                        tvCoursePrice.setText(result.getResult_data().getSubPriceIII());
                    }

                    attendeeListViewAdapter.chooseCourseType(2);
                    practiceChosen = true;
                    changePayMoney();
                }
                break;
            case R.id.btn_add_or_modify://添加或者修改参会人员
                // Adding attendees needs a plan; the ternary then checks availability for
                // whichever plan is selected, using the theory flag when only the theory plan
                // exists.
                if(rbTheoryCourse.isChecked()|| rbTheoryAndPracticeCourse.isChecked() || theoryCourse){//选中了课程类型
                    if(rbTheoryAndPracticeCourse.isChecked() ? subIsOver : isOver){//所选课程没有报满，可以报名添加人员
                        //跳转到新页面添加或者修改人员
                        ArrayList<String> mNewGidList = new ArrayList<>();
                        // Current attendee gids are handed over so the next screen knows who is
                        // already chosen; it passes the course gid whatever plan is selected.
                        for (int i = 0; i < personList.size(); i++) {
                            mNewGidList.add(personList.get(i).getGid());
                        }
                        Intent it = new Intent(this, AddOrModifyAttendeesActivity.class);
                        it.putExtra("academyGid", result.getResult_data().getGid());
                        it.putStringArrayListExtra("gidList", mNewGidList);
                        startActivity(it);
                    } else {
                        ToastUtil.showToastInScreenMiddle(this, "此课程已满员，不可报名");
                    }
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "请先选择课程类型");
                }
                break;
            case R.id.ll_invoice_info://发票信息
                // The invoice screen opens only once there is at least one attendee, and its
                // result comes back to onActivityResult through ADD_INVOICE_RESULT.
                if(personList.size() != 0){
                    Intent it1 = new Intent(this, InvoiceInfoActivity.class);
                    it1.putExtra("contentInvoice", TextUtils.isEmpty(contentInvoice) ? "会议服务*会议费" : contentInvoice);
                    it1.putExtra("titleInvoice", titleInvoice);
                    it1.putExtra("taxpayerNumberInvoice", taxpayerNumberInvoice);
                    it1.putExtra("consigneeInvoice", consigneeInvoice);
                    it1.putExtra("phoneNumberInvoice", phoneNumberInvoice);
                    it1.putExtra("provinceAndCiytInvoice", provinceAndCiytInvoice);
                    it1.putExtra("addressInvoice", addressInvoice);
                    it1.putExtra("typeInvoice", typeInvoice);
                    startActivityForResult(it1, ADD_INVOICE_RESULT);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "请先添加参会人员");
                }
                break;
            case R.id.ll_coupon://优惠券
                // Coupons are offered only when a total has been shown and the pre-coupon amount
                // is positive. The amount goes as a float "sumMoney" together with type 3, and the
                // chosen coupon returns as a CouponEvent.
                if(!TextUtils.isEmpty(tvTotalAmount.getText().toString().trim()) && thisTotalAmount > 0){
                    Intent it2 = new Intent(this, CouponActivity.class);
                    it2.putExtra("sumMoney", thisTotalAmount);
                    it2.putExtra("type", 3);
                    startActivity(it2);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "暂无可用的优惠券");
                }
                break;
            case R.id.ll_remark://订单备注
                addRemark();
                break;
            case R.id.ll_customer_service://拨打客服电话
                // ACTION_DIAL opens the dialer with the hotline filled in rather than placing the
                // call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tvCustomerServicePhone.getText().toString().trim()));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.btn_submit_order:
                submitOrder();//提交订单
                break;
        }

    }
}
