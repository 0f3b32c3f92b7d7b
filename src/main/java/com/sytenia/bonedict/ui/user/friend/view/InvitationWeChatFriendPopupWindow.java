/*
 * Shows a full-screen popup with a grid of share targets and shares a web page link through the
 * WeChat API. The caller creates the popup, sets content with setShareContent and calls
 * showShareWindow. Tapping a grid item builds a webpage message from the ShareModel, attaches a
 * 150 by 150 thumbnail of the launcher icon, sends the message and closes the popup. Tapping the
 * background or the cancel button only closes it.
 */
package com.sytenia.bonedict.ui.user.friend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.UpdateShareScoreBean;
import com.sytenia.bonedict.ui.share.ShareModel;
import com.sytenia.bonedict.ui.user.friend.adapter.InvitationWeChatFriendPopupWindowGridViewAdapter;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvitationWeChatFriendPopupWindow extends PopupWindow {


    private Context context;
    /**
     * Created once in the constructor and reused for every send from this window.
     */
    private IWXAPI api;

    /**
     * Thumbnail edge in pixels: the launcher icon is scaled to this square before it is encoded.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Must be set through setShareContent before any item is tapped, because wechat reads it
     * without a null check.
     */
    ShareModel shareModel;

    private String category;

    public InvitationWeChatFriendPopupWindow(Context context) {
        this.context = context;
        // Starts as an empty string so it is never null until setCategory replaces it.
        this.category = "";
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);

    }

    public void showShareWindow() {
        // The content view is rebuilt and its listeners attached on each call. This method does
        // not display the window, so the caller still has to show it afterwards.
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_invitation_wechat_friend_popupwindow, null);

        GridView gridView = (GridView) view.findViewById(R.id.gv_share);
        gridView.setAdapter(new InvitationWeChatFriendPopupWindowGridViewAdapter(context));

        // 点击外部关闭
        view.setOnClickListener(v -> dismiss());
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(v -> dismiss());
        setContentView(view);
        // Filling the parent both ways makes the root view cover the screen, so a tap outside the
        // grid lands on the root view and closes the window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A background drawable is set so outside touches and the back key can dismiss the window;
        // an empty BitmapDrawable keeps that background transparent.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // The listener is given this window so it can close the window after sharing.
        gridView.setOnItemClickListener(new ShareItemClickListener(this));

    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Shares first, then closes, so the popup is dismissed even when the position maps to
            // no target.
            share(position);
            pop.dismiss();
        }
    }
    private void share(int position) {
        // Position 0 sends to a chat session and position 1 to the timeline. Any other position
        // sends nothing.
        switch (position) {
            case 0:
                wechat(SendMessageToWX.Req.WXSceneSession);
                break;
            case 1:

                wechat(SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
    }

    public void setShareContent(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to make an id. For example, "webpage" at time
        // 1234 gives "webpage1234", and a null type gives just "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void wechat(int type) {


        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // The URL, title and description all come from the ShareModel set earlier.
        wxWebpageObject.webpageUrl = shareModel.getUrl();

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = shareModel.getTitle();
        msg.description = shareModel.getText();

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size icon is freed once the scaled copy exists, since only the copy is encoded
        // into thumbData.
        thumb.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The scene value passed in from share decides between chat and timeline.
        req.scene = type;
        // The result of sendReq is not checked here.
        api.sendReq(req);
    }


    private void shareBack(){
        if(AuthManager.getInstance().isAuthenticated()){
            ChannelManger.getInstance().updateShareScore(category, new Callback<UpdateShareScoreBean>() {
                @Override
                public void success(UpdateShareScoreBean updateShareScoreBean, Response response) {
                    if(updateShareScoreBean.getCode() == 1){
                        Logger.e("分享成功+ SharePopupWindow");
                    }else {
                        Logger.e("分享失败+SharePopupWindow"+updateShareScoreBean.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e("分享失败+SharePopupWindow"+error.getMessage());
                }
            });
        }
    }
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
