/*
 * A PopupWindow that builds its own content. showShareWindow inflates a grid of the two targets,
 * wires close, root and item taps to dismiss, and dims the host activity until dismissal restores
 * it. Picking an item hands the stored UMWeb and the chosen platform to ShareAction, whose
 * callback shows failures and cancels as toasts. Because share reads umWeb at the moment of the
 * tap, content is set through a setShareContent overload before then.
 */
package com.sytenia.bonedict.ui.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The bottom share sheet for a link (video, document, article, H5 page): share the UMWeb set with
 * setShareContent to WeChat friends or Moments.
 */
public class SharePopupWindow extends PopupWindow {

    /**
     * Grid order matters: the item click handler maps position 0 to WEIXIN and any other position
     * to WEIXIN_CIRCLE.
     */
    private static final String[] names = {"微信好友", "朋友圈"};
    private static final int[] imgIds = {R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};

    private Context context;
    private String url;
    private String pic;
    private String title;
    private String content;
    private UMWeb umWeb;

    /**
     * context is the screen the sheet shows over (an Activity).
     */
    public SharePopupWindow(Context context) {
        this.context = context;
    }

    public void setParams(String url, String pic, String title, String content) {
        this.url = url;
        this.pic = pic;
        this.title = title;
        this.content = content;
    }

    /**
     * Replaces any earlier content; the last call of either overload wins.
     */
    public void setShareContent(UMWeb web) {
        umWeb = web;
    }

    /**
     * Shares model's link with its title, text and thumbnail.
     */
    public void setShareContent(ShareModel model) {
        // The url becomes the shared link, and title and description are copied straight from the
        // model as they are.
        UMWeb web = new UMWeb(model.getUrl());
        web.setTitle(model.getTitle());
        web.setDescription(model.getText());
        if (model.getUmImage() != null) {
            web.setThumb(model.getUmImage());
        }
        umWeb = web;
    }

    /**
     * Builds the sheet and dims the activity; the caller then shows it with showAtLocation.
     */
    public void showShareWindow() {
        // Inflated with no parent, so the root's layout params are not applied; the popup's width
        // and height are set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.share_use_invite_friends_popup_window, null);
        GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
        // One column per target keeps all items on a single row.
        gridView.setNumColumns(names.length);
        gridView.setAdapter(new ShareAdapter());
        RelativeLayout closeLy = (RelativeLayout) view.findViewById(R.id.close_ly);
        closeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap on the root view that no child handles also closes the sheet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shares first and then dismisses; the dismiss listener then restores the
                // activity's alpha.
                share(position == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside touch together let touches outside the popup
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Dims the activity to half opacity now. The dismiss listener set next puts it back to 1,
        // so every way of closing undoes the dimming.
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        // Dimming needs an Activity window; any other Context leaves the screen as it is.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha;
            window.setAttributes(lp);
        }
    }

    private void share(SHARE_MEDIA platform) {
        // ShareAction takes an Activity, so the constructor's context has to be one for sharing to
        // work.
        new ShareAction((Activity) context).withMedia(umWeb)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Start and success are silent; only failures and cancels show a toast in the middle of the
     * screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows the throwable's message after the failure label.
            ToastUtil.showToastInScreenMiddle(context, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToastInScreenMiddle(context, "取消了");
        }
    };

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_share_user_invite_friends, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(imgIds[position]);
            ((TextView) convertView.findViewById(R.id.share_title)).setText(names[position]);
            return convertView;
        }
    }
}
