/*
 * Shows a fixed payment-success screen whose back button only closes it.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;

public class EnjoyYearVipBuySuccessActivity extends NewBaseActivity {

    TextView tvBack;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy_year_vip_buy_success);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Finishing returns to whatever activity started this one.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("支付成功");
    }
}
