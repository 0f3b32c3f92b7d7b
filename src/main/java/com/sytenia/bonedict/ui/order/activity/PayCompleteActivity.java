/*
 * Shows a payment confirmation for an offline course order, using intent extras for the order id,
 * payment method and amount. Leaving through the back text posts
 * OfflineCoursePaySuccessEvent(true) to the default EventBus before finishing. The view-order
 * button opens the order detail screen for the same id and then finishes this screen.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.order.event.OfflineCoursePaySuccessEvent;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PayCompleteActivity extends NewBaseActivity {

    private static final int WX_PAY = 1;
    private static final int ALI_PAY = 2;
    private static final int ZERO_PAY = 3;
    private int payWay;
    private float payMoney;

    TextView tvBack;
    TextView tvTitle;
    ImageView ivAvatar;
    TextView tvPayWay;
    LinearLayout llPayWay;
    TextView tvPayMoney;
    Button btn_view_order;

    private String orderGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        llPayWay = (LinearLayout) findViewById(R.id.ll_pay_way);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        btn_view_order = (Button) findViewById(R.id.btn_view_order);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OfflineCoursePaySuccessEvent(true));
                finish();
            }
        });
        btn_view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderGid is set in initView after this listener is attached, which works because
                // it is read only at click time.
                if (!TextUtils.isEmpty(orderGid)) {
                    Intent intent = new Intent(PayCompleteActivity.this, OfflineCoursePayOrderActivity.class);
                    intent.putExtra("gid", orderGid);
                    intent.putExtra("isFromOrder", false);
                    intent.putExtra("status", 2);
                    intent.putExtra("seeOrder", true);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToastInScreenMiddle(PayCompleteActivity.this, "该订单不存在！");
                }

            }
        });
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        orderGid = intent.getStringExtra("gid");
        // A missing payWay extra defaults to 1, so the row shows the WX_PAY label; a missing
        // amount shows 0.
        payWay = intent.getIntExtra("payWay", 1);
        payMoney = intent.getFloatExtra("payMoney", 0f);
        if (payWay == WX_PAY) {
            tvPayWay.setText("微信");
        } else if (payWay == ALI_PAY) {
            tvPayWay.setText("支付宝");
        } else {
            // Any other value, including ZERO_PAY, hides the whole payment-method row.
            llPayWay.setVisibility(View.GONE);
        }
        // Float concatenation always prints a decimal part: 99.5f shows ￥99.5 and 100f shows
        // ￥100.0.
        tvPayMoney.setText("￥" + payMoney);
    }


}
