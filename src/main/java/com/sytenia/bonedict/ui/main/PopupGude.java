/*
 * Guide popup whose content comes from popup_guide, where tapping the image dismisses the popup.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupGude extends BasePopupWindow {

    ImageView homeGuideLog;


    /**
     * homeGuideLog must already be bound, through onViewCreated, when super returns, or setting
     * the listener fails on a null field.
     */
    public PopupGude(Context context) {
        super(context);

        homeGuideLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    @Override
    public void onViewCreated(View contentView) {
        ButterKnife.inject(this, contentView);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_guide);
    }
}
