/*
 * Shows a popup with the given text and a close button that counts down; after ten seconds, or on
 * tapping the button, the popup dismisses and the shared countdown timer is cancelled.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.CountDownTimerUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 弹窗显示文本内容，倒计时结束后自动关闭
 */
public class PopupLegal extends BasePopupWindow {
    /**
     * Declared without initializers, so values assigned in onViewCreated during the base
     * constructor are not reset once super(context) returns.
     */
    TextView texttitles;
    TextView txContent;
    TextView PrivacyprofileYes;

    public PopupLegal(Context context, String pic) {
        super(context);
        // Uses the views right after super(context), relying on the base constructor having
        // already inflated the layout and called onViewCreated.
        PrivacyprofileYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupLegal.this.dismiss();
                CountDownTimerUtil.getInstance().docancel();
            }
        });

        txContent.setText(pic);
        CountDownTimerUtil.getInstance().doTimer(10000L, new CountDownTimerUtil.TimerCallBack() {
            @Override
            public void onTick(long day, long hour, long minute, long second) {
                // Only the seconds part of the remaining time is shown, so the label counts down
                // from the 10-second total.
                PrivacyprofileYes.setText(second + "秒自动关闭");
            }

            @Override
            public void onFinish() {
                PopupLegal.this.dismiss();
                CountDownTimerUtil.getInstance().docancel();
            }
        });
    }

    @Override
    public void onViewCreated(View contentView) {
        texttitles = (TextView) contentView.findViewById(R.id.texttitles);
        txContent = (TextView) contentView.findViewById(R.id.tx_content);
        PrivacyprofileYes = (TextView) contentView.findViewById(R.id.Privacyprofile_yes);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_show_legal);
    }

}
