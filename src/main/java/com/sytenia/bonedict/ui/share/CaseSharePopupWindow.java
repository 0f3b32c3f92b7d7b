/*
 * Builds a bottom popup of share and case actions for one case identified by gid. The caller
 * constructs it with gid and pstStatus, passes a UMWeb through setShareContent, and calls
 * showCaseShareWindow, which inflates the grid, sizes the popup and dims the host window; this
 * class does not itself place the popup on screen. A tapped grid position goes to shareToWhere:
 * positions 0 and 1 share umWeb to WeChat friends or moments through UMeng, and positions 2 to 4
 * post EventBus events carrying gid. pstStatus decides whether position 3 means sync or delete,
 * matching the adapter's five-item or four-item lists. Every dismissal restores the window's full
 * brightness.
 */
package com.sytenia.bonedict.ui.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

public class CaseSharePopupWindow extends PopupWindow {
    private Activity context;
    private String url;
    private String pic;
    private String title;
    private String content;
    private IWXAPI api;
    private UMWeb umWeb;
    private String gid;
    private boolean pstStatus;
    private String category;

    public void setParams(String url, String pic, String title, String content) {
        this.url = url;
        this.pic = pic;
        this.title = title;
        this.content = content;
    }

    public CaseSharePopupWindow(Activity context, String gid, boolean pstStaus) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        this.gid = gid;
        this.pstStatus = pstStaus;
        this.category = "";
    }

    public void showCaseShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_use_invite_friends_popup_window, null);
        GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
        // The column count equals the adapter's item count, five with sync and four without, so
        // all actions sit in a single row.
        if (pstStatus) {
            gridView.setNumColumns(5);
        } else {
            gridView.setNumColumns(4);
        }
        RelativeLayout closeLy = (RelativeLayout) view.findViewById(R.id.close_ly);

        gridView.setAdapter(new CaseSharePopupWindowAdapter(context, pstStatus));

        closeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseSharePopupWindow.this.dismiss();
            }
        });

        // A tap anywhere on the root view outside the grid and close area also dismisses the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseSharePopupWindow.this.dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        // Dims the host window to half opacity; the dismiss listener sets it back to 1, so closing
        // by button, item click or outside touch all undim.
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen action runs before the popup is dismissed.
            shareToWhere(position);
            pop.dismiss();
        }
    }

    /**
     * Changes the alpha of the host activity's whole window, not just the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * umWeb stays null until this is called, and wechat() and wechatmoment() pass it to withMedia
     * as it is.
     */
    public void setShareContent(UMWeb web) {
        umWeb = web;
    }


    private void shareToWhere(int postion) {
        // Positions follow the adapter's order. With pstStatus false the grid shows four items, so
        // tapping the fourth (position 3) posts DeleteCasesMsg; position 4 exists only in the
        // five-item layout, where position 3 posts SyncCaseEvent.
        switch (postion) {
            case 0:
                /**
                 * 微信好友
                 */
                wechat();
                break;
            case 1:
                /**
                 * 微信朋友圈
                 */
                wechatmoment();
                break;
            case 2:
                /**
                 * 病案编辑
                 */
                EventBus.getDefault().post(new EditPostMsgEvent(gid));
                break;
            case 3:
                /**
                 * 病案同步，无同步项时为删除病案
                 */
                if (pstStatus) {
                    EventBus.getDefault().post(new SyncCaseEvent(gid));
                } else {
                    EventBus.getDefault().post(new DeleteCasesMsg(gid));
                }
                break;
            case 4:
                /**
                 * 删除病案
                 */
                EventBus.getDefault().post(new DeleteCasesMsg(gid));
                break;
        }
    }

    private void wechat() {
        new ShareAction(context).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    private void wechatmoment() {
        new ShareAction(context).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Only errors and cancellations give feedback, as a centered toast; start and success are
     * silent.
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
            ToastUtil.showToastInScreenMiddle(context, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToastInScreenMiddle(context, "取消了");

        }
    };
}
