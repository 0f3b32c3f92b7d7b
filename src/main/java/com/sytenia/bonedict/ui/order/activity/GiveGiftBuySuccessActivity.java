/*
 * Fills a purchase-success screen from intent extras. The share button builds this order's claim
 * link and passes it to ShareUtils. orderNum, columnTitle and columnIntroduction are kept in
 * fields because the share click needs them after onCreate. Author, picture and validity are read
 * into locals and used only while the views are filled.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;

/**
 * Shown after a column was bought as a gift: the column (title, author, cover, introduction), how
 * long the copies can be given, and the button that shares the claim page of this order
 * (getColumn.html?orderNo=...) with friends, as the order's own "give to a friend" button does.
 */
public class GiveGiftBuySuccessActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Kept as fields for onClick. They hold null if the corresponding extra was not passed.
     */
    private String orderNum;
    private String columnTitle;
    private String columnIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_gift_buy_success);
        ((TextView) findViewById(R.id.tv_title)).setText("购买成功");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_give_friend).setOnClickListener(this);

        orderNum = getIntent().getStringExtra("orderNum");
        columnTitle = getIntent().getStringExtra("columnTitle");
        columnIntroduction = getIntent().getStringExtra("columnIntroduction");
        String columnAuthor = getIntent().getStringExtra("columnAuthor");
        String columnPic = getIntent().getStringExtra("columnPic");
        // A null or empty periodOfvalidity sets the validity line to an empty string rather than
        // showing the prefix with no date after it.
        String periodOfvalidity = getIntent().getStringExtra("periodOfvalidity");

        ((TextView) findViewById(R.id.tv_column_title)).setText(columnTitle);
        ((TextView) findViewById(R.id.tv_column_author)).setText(columnAuthor);
        ((TextView) findViewById(R.id.tv_column_introduction)).setText(columnIntroduction);
        ((TextView) findViewById(R.id.tv_period_of_validity)).setText(
                TextUtils.isEmpty(periodOfvalidity) ? "" : "赠送/购买有效期至：" + periodOfvalidity);
        // A missing or empty picture path makes no image request. Otherwise the stored path is
        // first turned into a full address by StringUtils.getImageUrl.
        if (!TextUtils.isEmpty(columnPic)) {
            PictureUtil.loadNormalImage(this, (ImageView) findViewById(R.id.iv_column_pic), StringUtils.getImageUrl(columnPic));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.btn_give_friend) {
            // The link is the share base address, then the claim page path with orderNo, then
            // reurl=weixin. The column title, with a gift prefix, becomes the share title, the
            // introduction becomes the description, and the root layout view is passed along.
            String shareUrl = NTAPP.getSytenia_Share_Url3() + "/activity/getColumn.html?orderNo=" + orderNum + "&reurl=weixin";
            ShareUtils.performShare(this, "好友赠送您：" + columnTitle, columnIntroduction, shareUrl, findViewById(R.id.ll_root));
        }
    }
}
