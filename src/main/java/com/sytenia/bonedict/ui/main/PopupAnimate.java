/*
 * Popup that shows a promotional picture with a close button; tapping the picture opens
 * LiveRegisterActivity. The constructor uses ivIcon and ivClose right after super(context), so it
 * relies on BasePopupWindow having already called onCreateContentView and onViewCreated by then.
 * Both taps dismiss the popup and then report onClick(true) to the listener, if one has been set.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.Constants;

import razerdp.basepopup.BasePopupWindow;

public class PopupAnimate extends BasePopupWindow {

    ImageView ivIcon;
    ImageView ivClose;
    private ItemClickListener itemClickListener;

    public PopupAnimate(final Context context,String pic) {
        super(context);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick(true);
                }
            }
        });
        // The picture URL is Constants.PIC_PRE_URL followed by pic. ic_default shows while loading
        // and on failure, and IMMEDIATE priority asks Glide to load it ahead of other queued
        // requests.
        Glide.with(context).load(Constants.PIC_PRE_URL + pic)
                .error(R.drawable.ic_default) //加载失败图
                .placeholder(R.drawable.ic_default) //默认显示图
                .priority(Priority.IMMEDIATE)
                .into(ivIcon);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, LiveRegisterActivity.class);
                context.startActivity(intent);
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick(true);
                }
            }
        });
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_animate);
    }

    @Override
    public void onViewCreated(View contentView) {
        ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
    }


    /**
     * The listener is set after construction, so a tap before this call only dismisses the popup
     * without notifying anyone.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onClick(boolean close);
    }
}
