/*
 * Builds and submits a points-store order for one product whose name, image, unit price, stock and
 * quantity come from the launching Intent. onCreate derives the starting total as unit price times
 * quantity and shows the address chooser only for product types 1 and 2. The address is picked in
 * UserIntegralAddressListActivity and returned through onActivityResult, which fills in the name,
 * phone and address text that submitOrder later reads. onClick adjusts the quantity and keeps
 * productCount and integralSum in step with the displayed number. submitOrder sends these to
 * UserIntegralManager and shows a success or failure overlay from the callback.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserIntegralManager;
import com.sytenia.bonedict.http.result.CreateScoreOrderResult;
import com.sytenia.bonedict.http.result.integral.ScoreGoodsResult;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 积分商城-提交订单页面
 */
public class UserIntegralSubmitOrderActivity extends FragmentActivity implements View.OnClickListener {

    ImageView ivProduct;
    TextView tvProductInfo;
    TextView tvIntegralCount;
    TextView tvLeaveMessage;
    EditText edtLeaveMessage;
    TextView tvTotalIntegrals;
    Button btnExchange;
    TextView tvName;
    TextView tvAddress;
    RelativeLayout rlAddress;
    TextView tvIntegralSum;
    RelativeLayout rlSuccessOrFailure;
    ImageView ivSuccessOrFailure;
    TextView tvSuccessOrFailure;
    TextView tvConsumeIntegral;
    LinearLayout llChooseAddress;
    TextView tvBack;
    TextView tvBrand;
    ImageView delete;
    TextView tvNum;
    ImageView add;

    /**
     * productCount is the quantity sent to the server and integralSum is the total shown; both are
     * rewritten whenever the quantity changes. max and min bound the quantity as on the detail
     * screen.
     */
    private int integralCount, productCount = 1, integralSum,max=500,min=1;
    /**
     * name and phone are set only by onActivityResult, so they stay null when no address is
     * chosen, as for product types other than 1 and 2.
     */
    private String name, phone, goodGId;
    private ScoreGoodsResult.ResultDataBean productInfo;
    /**
     * Request code shared by both ways of opening the address list and checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private int productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_submit_order);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        llChooseAddress.setOnClickListener(this);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductInfo = (TextView) findViewById(R.id.tv_product_info);
        tvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_leave_message);
        edtLeaveMessage = (EditText) findViewById(R.id.edt_leave_message);
        tvIntegralSum = (TextView) findViewById(R.id.tv_integral_sum);
        tvTotalIntegrals = (TextView) findViewById(R.id.tv_total_integrals);
        btnExchange = (Button) findViewById(R.id.btn_exchange);
        btnExchange.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        rlAddress.setOnClickListener(this);
        rlSuccessOrFailure = (RelativeLayout) findViewById(R.id.rl_success_or_failure);
        rlSuccessOrFailure.setOnClickListener(this);
        ivSuccessOrFailure = (ImageView) findViewById(R.id.iv_success_or_failure);
        tvSuccessOrFailure = (TextView) findViewById(R.id.tv_success_or_failure);
        tvConsumeIntegral = (TextView) findViewById(R.id.tv_consume_integral);
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        Intent intent = getIntent();
        String productName = intent.getStringExtra("productName");
        // The detail screen sends the unit price as a string extra, and it is parsed into an int
        // here.
        integralCount = Integer.valueOf(intent.getStringExtra("integralCount"));
        String pic = intent.getStringExtra("pic");
        int count = intent.getIntExtra("count", 0);
        // Same bound as on the detail screen: a positive stock count becomes max, otherwise max is
        // 500.
        max = count>0?count:500;
        goodGId = intent.getStringExtra("gid");
        productType = intent.getIntExtra("productType", 1);
        int num = intent.getIntExtra("num", 1);
        // Only types 1 and 2 need a delivery address; for the other types the chooser stays hidden
        // and submitOrder skips the address check.
        if (productType == 1 || productType == 2) {
            llChooseAddress.setVisibility(View.VISIBLE);
        } else {
            llChooseAddress.setVisibility(View.GONE);
        }
        tvProductInfo.setText(productName);
        tvIntegralCount.setText(integralCount + "");
        Glide.with(this)
                .load(pic)// 图片地址
                .placeholder(R.drawable.ic_default)// 图片加载出来前，显示的图片
                .error(R.drawable.ic_default) // 图片加载失败后，显示的图片
                .into(ivProduct);
        // The starting totals come from the quantity chosen on the detail screen, e.g. 2 items at
        // 50 points show 100 in both total views.
        integralSum = integralCount * num;
        productCount = num;
        tvIntegralSum.setText("" + integralSum);
        tvTotalIntegrals.setText("" + integralSum);
        tvNum.setText(num + "");
    }

    @Override
    public void onClick(View v) {
        // The quantity is parsed again from tvNum on each click, with empty text counting as 1.
        int num = Integer.parseInt(TextUtils.isEmpty(tvNum.getText().toString()) ? "1" : tvNum.getText().toString());
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_choose_address:// 选择收货地址
            // Both the empty chooser row and a filled address block open the address list, so a
            // chosen address can be replaced.
            case R.id.rl_address: // 选择收货地址
                Intent intent = new Intent(this, UserIntegralAddressListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_exchange: // 兑换
                submitOrder();
                break;
            case R.id.rl_success_or_failure: // 提示框
                // Dismissing the result overlay opens PointActivity, whether the order succeeded
                // or failed.
                rlSuccessOrFailure.setVisibility(View.INVISIBLE);
                startActivity(new Intent(this, PointActivity.class));
                break;
            case R.id.delete: //减
                // Types 3, 4 and 5 are fixed at one item.
                if (productType == 3 || productType == 4 || productType == 5) {
                    ToastUtil.showShortToast(this, "此类商品每次只能兑换1个");
                    break;
                }
                // The decrement keeps productCount in step with the text so the submitted quantity
                // matches what is shown; at 1 the notice shows and nothing changes.
                if (num > min) {
                    tvNum.setText(String.valueOf(num - 1));
                    integralSum = (num - 1) * integralCount;
                    productCount = num - 1;
                    tvIntegralSum.setText(integralSum + "");
                    tvTotalIntegrals.setText(integralSum + "");
                }
                if (num - 1 < min) {
                    ToastUtil.showShortToast(this, "不能再减少啦");
                }
                break;
            case R.id.add: // 加
                if (productType == 3 || productType == 4 || productType == 5) {
                    ToastUtil.showShortToast(this, "此类商品每次只能兑换1个");
                    break;
                }
                // Increments up to max, e.g. going from 2 to 3 at 50 points sets productCount to 3
                // and both totals to 150; at max only the notice shows.
                if (num < max) {
                    tvNum.setText(String.valueOf(++num));
                    integralSum = num * integralCount;
                    productCount = num;
                    tvIntegralSum.setText(integralSum + "");
                    tvTotalIntegrals.setText(integralSum + "");
                } else {
                    ToastUtil.showShortToast(this, "已到达商品最大购买数量");
                }
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        String leaveMessage = edtLeaveMessage.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        // For types 1 and 2 an address is required: rlAddress becomes visible only after an
        // address is returned, and the address text must not be empty.
        if ((productType == 1 || productType == 2) && (rlAddress.getVisibility() != View.VISIBLE || TextUtils.isEmpty(address))) {
            // The dialog's confirm button goes straight to the address list, and the dialog cannot
            // be dismissed by touching outside it.
            new AlertDialog.Builder(this)
                    .setMessage("请选择收货地址")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            Intent intent = new Intent(UserIntegralSubmitOrderActivity.this, UserIntegralAddressListActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    })
                    .show()
                    .setCanceledOnTouchOutside(false);
            return;
        }
        // Disabled before the request so repeated taps cannot send a second order; only the
        // failure paths enable it again, so after a success it stays off.
        btnExchange.setEnabled(false);
        UserIntegralManager
                .getInstance()
                .createScoreOrder(name, phone, goodGId, productCount, address, leaveMessage, new Callback<CreateScoreOrderResult>() {
                    @Override
                    public void success(CreateScoreOrderResult createScoreOrderResult, Response response) {
                        // A result code of "1" counts as success; any other code shows the failure
                        // overlay with 0 points consumed.
                        if (createScoreOrderResult.getCode().equals("1")) {
                            rlSuccessOrFailure.setVisibility(View.VISIBLE);
                            ivSuccessOrFailure.setImageResource(R.drawable.ic_integral_order_success);
                            tvSuccessOrFailure.setText("下单成功啦! | 消费积分");
                            tvConsumeIntegral.setText(integralSum + "");
                            // The message field is made unfocusable once a result is shown, in
                            // every branch.
                            edtLeaveMessage.setFocusable(false);
                            edtLeaveMessage.setFocusableInTouchMode(false);
                        } else {
                            btnExchange.setEnabled(true);
                            rlSuccessOrFailure.setVisibility(View.VISIBLE);
                            ivSuccessOrFailure.setImageResource(R.drawable.ic_integral_order_failure);
                            tvSuccessOrFailure.setText("下单失败了! | 消费积分");
                            tvConsumeIntegral.setText("0");
                            edtLeaveMessage.setFocusable(false);
                            edtLeaveMessage.setFocusableInTouchMode(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and conversion errors from Retrofit end here and are shown the
                        // same way as a rejected order.
                        btnExchange.setEnabled(true);
                        rlSuccessOrFailure.setVisibility(View.VISIBLE);
                        ivSuccessOrFailure.setImageResource(R.drawable.ic_integral_order_failure);
                        tvSuccessOrFailure.setText("下单失败了! | 消费积分");
                        tvConsumeIntegral.setText("0");
                        edtLeaveMessage.setFocusable(false);
                        edtLeaveMessage.setFocusableInTouchMode(false);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address list is applied; cancelling leaves any
        // previous address in place.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Swaps the empty chooser for the filled address block, whose visibility is what
            // submitOrder checks.
            llChooseAddress.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            tvName.setText(data.getStringExtra("name"));
            tvAddress.setText(data.getStringExtra("province") + " | " + data.getStringExtra("city") + " | " + data.getStringExtra("detailAddress"));
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
        }
    }
}
