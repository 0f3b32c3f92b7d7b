/*
 * Builds two share popups for a live session on top of the host activity. The link popup shows a
 * grid whose first two items send the web media from setShareContent to WeChat chat or Moments;
 * its third item posts a ShowSharePosterPopEvent. The poster popup fills four poster layouts with
 * the first stored user's name and avatar and with the cover, title, time and QR code from
 * setParams. It then renders the selected poster to a bitmap and shares it as an image. Each
 * builder only sets content and window options and dims the activity, restoring full alpha on
 * dismiss; neither calls showAtLocation or showAsDropDown itself.
 */
package com.sytenia.bonedict.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.liveim.event.ShowSharePosterPopEvent;
import com.sytenia.bonedict.ui.scan.EncodingHandler;
import com.sytenia.bonedict.util.BitmapHelp;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.widget.GlideUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

public class LiveSharePopupWindow extends PopupWindow {
    /**
     * Host activity, used for inflating layouts, loading images with Glide, building share actions
     * and changing the window alpha in backgroundAlpha.
     */
    private Activity context;
    private View parent;
    /**
     * Web media sent by wechat() and wechatmoment(); it is null until setShareContent is called,
     * so that call has to come before a grid item is tapped.
     */
    private UMWeb umWeb;
    private IWXAPI api;
    /**
     * Which of the four posters is selected, from 1 to 4. It starts at 1 to match the first
     * poster, goes back to 1 whenever the poster picker is built, and otherwise only the poster
     * tab listeners change it.
     */
    private int selectIndex = 1;
    /**
     * Starts as an empty string, so getCategory returns a non-null value unless setCategory is
     * passed null.
     */
    private String category;
    private UserManager userManager;

    /**
     * url, pic, title, content and time hold whatever the last setParams call passed; until then
     * they are null and the poster views get null text and image sources.
     */
    private String url;
    private String pic;
    private String title;
    private String content;
    private String time;
    /**
     * QR code of url shared by all eight code ImageViews; it stays null if no setParams call has
     * succeeded in encoding.
     */
    private Bitmap codeBitmap;

    public LiveSharePopupWindow(Activity cx, View parent) {
        this.context = cx;
        this.parent = parent;
        api = WXAPIFactory.createWXAPI(cx, "YOUR_WECHAT_APP_ID", false);
        userManager = UserManager.getInstance();
        category = "";
    }

    public void setParams(String url, String pic, String title, String content, String time) {
        this.url = url;
        this.pic = pic;
        this.title = title;
        this.content = content;
        this.time = time;
        // The code is built once here rather than per poster; if encoding throws, the stack trace
        // is printed and codeBitmap keeps its earlier value, which is null on the first call.
        try {
            // Encodes url as a QR image with a size of 300, passed as the second argument to
            // EncodingHandler.createQRCode.
            codeBitmap = EncodingHandler.createQRCode(url, 300);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the share-target grid and sets it as this popup's content, replacing any earlier
     * content such as the poster view.
     */
    public void showLiveShareWindow() {
        View view1 = LayoutInflater.from(context).inflate(R.layout.share_use_invite_friends_popup_window, null);
        GridView gv = (GridView) view1.findViewById(R.id.share_gridview);
        RelativeLayout rlClose = (RelativeLayout) view1.findViewById(R.id.close_ly);
        // Grid positions follow the adapter's item order, and share() maps them: 0 is WeChat chat,
        // 1 is Moments, 2 is the poster event.
        gv.setAdapter(new LiveSharePopupWindowAdapter(context));
        rlClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clicks on the root view that no child consumes also close the popup, so tapping the
        // empty area around the grid behaves like the close button.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view1);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background drawable is what lets PopupWindow react to outside touches and
        // dismiss itself; without it setOutsideTouchable would have no effect on older Android
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Lets the popup extend past the screen edges; the poster popup does not set this, so it
        // keeps the default clipping.
        setClippingEnabled(false);
        // The listener gets this popup so it can dismiss it before starting the share.
        gv.setOnItemClickListener(new ShareItemClickListener(this));
        // Dims the whole activity window to half opacity; the dismiss listener below sets it back
        // to 1 however the popup closes.
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Inflates the four-poster picker, fills every poster with the same data and wires the
     * selection tabs and the two share buttons. Call setParams first, since the title, cover, time
     * and QR code all come from it.
     */
    public void showLiveSharePosterWindow() {

        View view = LayoutInflater.from(context).inflate(R.layout.share_poster_popup_window, null);
        selectIndex = 1;

        // sharePostN are the views whose visibility marks the chosen poster; the tab listeners
        // show exactly one of them.
        final LinearLayout sharePost1 = (LinearLayout) view.findViewById(R.id.sharePost1);
        final LinearLayout sharePost2 = (LinearLayout) view.findViewById(R.id.sharePost2);
        final LinearLayout sharePost3 = (LinearLayout) view.findViewById(R.id.sharePost3);
        final LinearLayout sharePost4 = (LinearLayout) view.findViewById(R.id.sharePost4);

        // posterbgN are the containers drawn to a bitmap when sharing, so whatever they contain is
        // what the recipient sees.
        final RelativeLayout posterbg1 = (RelativeLayout) view.findViewById(R.id.posterbg1);
        final RelativeLayout posterbg2 = view.findViewById(R.id.posterbg2);
        final RelativeLayout posterbg3 = view.findViewById(R.id.posterbg3);
        final RelativeLayout posterbg4 = view.findViewById(R.id.posterbg4);

        // shareBgN are the tappable views that change selectIndex.
        final RelativeLayout shareBg1 = (RelativeLayout) view.findViewById(R.id.sharebg1);
        final RelativeLayout shareBg2 = view.findViewById(R.id.sharebg2);
        final RelativeLayout shareBg3 = view.findViewById(R.id.sharebg3);
        final RelativeLayout shareBg4 = view.findViewById(R.id.sharebg4);

        RelativeLayout rlClose = (RelativeLayout) view.findViewById(R.id.close_ly);

        final LinearLayout shareWechat = (LinearLayout) view.findViewById(R.id.shareWechat);
        final LinearLayout shareWxcircle = (LinearLayout) view.findViewById(R.id.shareWxcircle);

        // Each poster has two parallel sets of views, unprefixed and poster_-prefixed, and both
        // receive identical content below.
        final ImageView userImg1 = view.findViewById(R.id.header1);
        final TextView userName1 = view.findViewById(R.id.userName1);
        final ImageView coverImg1 = view.findViewById(R.id.livePic1);
        final TextView liveTitle1 = view.findViewById(R.id.liveName1);
        final TextView liveTime1 = view.findViewById(R.id.liveTime1);
        final ImageView liveCode1 = view.findViewById(R.id.codePic1);

        final ImageView posterUserImg1 = view.findViewById(R.id.poster_header1);
        final TextView posterUserName1 = view.findViewById(R.id.poster_userName1);
        final ImageView posterCoverImg1 = view.findViewById(R.id.poster_livePic1);
        final TextView posterLiveTitle1 = view.findViewById(R.id.poster_liveName1);
        final TextView postLiveTime1 = view.findViewById(R.id.poster_liveTime1);
        final ImageView posterLiveCode1 = view.findViewById(R.id.poster_codePic1);


        final ImageView userImg2 = view.findViewById(R.id.header2);
        final TextView userName2 = view.findViewById(R.id.userName2);
        final ImageView coverImg2 = view.findViewById(R.id.livePic2);
        final TextView liveTitle2 = view.findViewById(R.id.liveName2);
        final TextView liveTime2 = view.findViewById(R.id.liveTime2);
        final ImageView liveCode2 = view.findViewById(R.id.codePic2);

        final ImageView posterUserImg2 = view.findViewById(R.id.poster_header2);
        final TextView posterUserName2 = view.findViewById(R.id.poster_userName2);
        final ImageView posterCoverImg2 = view.findViewById(R.id.poster_livePic2);
        final TextView posterLiveTitle2 = view.findViewById(R.id.poster_liveName2);
        final TextView postLiveTime2 = view.findViewById(R.id.poster_liveTime2);
        final ImageView posterLiveCode2 = view.findViewById(R.id.poster_codePic2);


        final ImageView userImg3 = view.findViewById(R.id.header3);
        final TextView userName3 = view.findViewById(R.id.userName3);
        final ImageView coverImg3 = view.findViewById(R.id.livePic3);
        final TextView liveTitle3 = view.findViewById(R.id.liveName3);
        final TextView liveTime3 = view.findViewById(R.id.liveTime3);
        final ImageView liveCode3 = view.findViewById(R.id.codePic3);

        final ImageView posterUserImg3 = view.findViewById(R.id.poster_header3);
        final TextView posterUserName3 = view.findViewById(R.id.poster_userName3);
        final ImageView posterCoverImg3 = view.findViewById(R.id.poster_livePic3);
        final TextView posterLiveTitle3 = view.findViewById(R.id.poster_liveName3);
        final TextView postLiveTime3 = view.findViewById(R.id.poster_liveTime3);
        final ImageView posterLiveCode3 = view.findViewById(R.id.poster_codePic3);


        final ImageView userImg4 = view.findViewById(R.id.header4);
        final TextView userName4 = view.findViewById(R.id.userName4);
        final ImageView coverImg4 = view.findViewById(R.id.livePic4);
        final TextView liveTitle4 = view.findViewById(R.id.liveName4);
        final TextView liveTime4 = view.findViewById(R.id.liveTime4);
        final ImageView liveCode4 = view.findViewById(R.id.codePic4);

        final ImageView posterUserImg4 = view.findViewById(R.id.poster_header4);
        final TextView posterUserName4 = view.findViewById(R.id.poster_userName4);
        final ImageView posterCoverImg4 = view.findViewById(R.id.poster_livePic4);
        final TextView posterLiveTitle4 = view.findViewById(R.id.poster_liveName4);
        final TextView postLiveTime4 = view.findViewById(R.id.poster_liveTime4);
        final ImageView posterLiveCode4 = view.findViewById(R.id.poster_codePic4);

        // Only the first user in the manager's list is used; when the list is empty the name and
        // avatar views keep whatever the layout defines.
        if (userManager.getUserInfoList().size() > 0) {
            User user = userManager.getUserInfoList().get(0);
            userName1.setText(user.getName());
            posterUserName1.setText(user.getName());

            userName2.setText(user.getName());
            posterUserName2.setText(user.getName());

            userName3.setText(user.getName());
            posterUserName3.setText(user.getName());

            userName4.setText(user.getName());
            posterUserName4.setText(user.getName());

            // The avatar URL is resolved once and reused for all eight circular header images.
            String avatar = StringUtils.getImageUrl(user.getAvatar());
            GlideUtils.loadCircleHeader2(context, avatar, userImg1);
            GlideUtils.loadCircleHeader2(context, avatar, posterUserImg1);

            GlideUtils.loadCircleHeader2(context, avatar, userImg2);
            GlideUtils.loadCircleHeader2(context, avatar, posterUserImg2);

            GlideUtils.loadCircleHeader2(context, avatar, userImg3);
            GlideUtils.loadCircleHeader2(context, avatar, posterUserImg3);

            GlideUtils.loadCircleHeader2(context, avatar, userImg4);
            GlideUtils.loadCircleHeader2(context, avatar, posterUserImg4);

        }

        // Title, cover, time and QR code are copied into all eight view sets, so changing one
        // poster's content means editing each of the four blocks.
        liveTitle1.setText(title);
        liveTitle2.setText(title);
        liveTitle3.setText(title);
        liveTitle4.setText(title);

        posterLiveTitle1.setText(title);
        posterLiveTitle2.setText(title);
        posterLiveTitle3.setText(title);
        posterLiveTitle4.setText(title);

        GlideUtils.loadCourseImage(context, pic, coverImg1);
        GlideUtils.loadCourseImage(context, pic, coverImg2);
        GlideUtils.loadCourseImage(context, pic, coverImg3);
        GlideUtils.loadCourseImage(context, pic, coverImg4);

        GlideUtils.loadCourseImage(context, pic, posterCoverImg1);
        GlideUtils.loadCourseImage(context, pic, posterCoverImg2);
        GlideUtils.loadCourseImage(context, pic, posterCoverImg3);
        GlideUtils.loadCourseImage(context, pic, posterCoverImg4);

        liveTime1.setText(time);
        liveTime2.setText(time);
        liveTime3.setText(time);
        liveTime4.setText(time);

        postLiveTime1.setText(time);
        postLiveTime2.setText(time);
        postLiveTime3.setText(time);
        postLiveTime4.setText(time);

        // The same Bitmap instance is set on eight ImageViews, so recycling it would break all of
        // them.
        liveCode1.setImageBitmap(codeBitmap);
        posterLiveCode1.setImageBitmap(codeBitmap);

        liveCode2.setImageBitmap(codeBitmap);
        posterLiveCode2.setImageBitmap(codeBitmap);

        liveCode3.setImageBitmap(codeBitmap);
        posterLiveCode3.setImageBitmap(codeBitmap);

        liveCode4.setImageBitmap(codeBitmap);
        posterLiveCode4.setImageBitmap(codeBitmap);


        // Each of the four tab listeners differs only in its number: it stores the index and makes
        // only the matching sharePost view visible.
        shareBg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIndex = 1;
                sharePost1.setVisibility(View.VISIBLE);
                sharePost2.setVisibility(View.GONE);
                sharePost3.setVisibility(View.GONE);
                sharePost4.setVisibility(View.GONE);
            }
        });

        shareBg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIndex = 2;
                sharePost1.setVisibility(View.GONE);
                sharePost2.setVisibility(View.VISIBLE);
                sharePost3.setVisibility(View.GONE);
                sharePost4.setVisibility(View.GONE);
            }
        });

        shareBg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIndex = 3;
                sharePost1.setVisibility(View.GONE);
                sharePost2.setVisibility(View.GONE);
                sharePost3.setVisibility(View.VISIBLE);
                sharePost4.setVisibility(View.GONE);
            }
        });

        shareBg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIndex = 4;
                sharePost1.setVisibility(View.GONE);
                sharePost2.setVisibility(View.GONE);
                sharePost3.setVisibility(View.GONE);
                sharePost4.setVisibility(View.VISIBLE);
            }
        });


        // Renders the poster picked by selectIndex through a Canvas and shares it to WeChat chat.
        // For example, after tapping shareBg3, selectIndex is 3 and posterbg3 is drawn; any value
        // other than 1, 2 or 3 falls to posterbg4.
        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bitmap = null;
                if (selectIndex == 1) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg1);
                } else if (selectIndex == 2) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg2);
                } else if (selectIndex == 3) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg3);
                } else {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg4);
                }
                // If rendering yields null, the tap does nothing and shows no message.
                if (bitmap != null) {
                    UMImage image = new UMImage(context, bitmap);//分享图片到微信
                    // This path adds bySystem() and leaves the image uncompressed, unlike the
                    // Moments path below, which sets SCALE compression and omits bySystem().
                    new ShareAction(context).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).bySystem().share();

                }
            }
        });

        // Same poster selection as the WeChat chat button, but the image goes to the Moments
        // platform.
        shareWxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bitmap = null;
                if (selectIndex == 1) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg1);
                } else if (selectIndex == 2) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg2);
                } else if (selectIndex == 3) {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg3);
                } else {
                    bitmap = BitmapHelp.loadBitmapFromViewByCanvas(posterbg4);
                }
                if (bitmap != null) {
                    UMImage image = new UMImage(context, bitmap);//分享图片到微信朋友圈
                    image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                    new ShareAction(context).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                }
            }
        });

        rlClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // As in the link popup, clicks that reach the root view dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Same window settings as the link popup, except that clipping stays enabled.
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // Paired with the dismiss listener, which brings the activity back to full opacity.
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only a background; 0.5 dims and 1
        // restores. The attributes are read, edited and written back because editing the returned
        // object alone does not update the window.
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Grid click handler that closes the given popup and then starts the share for the tapped
     * position.
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first runs the dismiss listener, so the activity is back at full alpha
            // before the share UI appears.
            pop.dismiss();
            share(position);
        }
    }

    /**
     * Positions other than 0, 1 and 2 fall through the switch and do nothing.
     */
    private void share(int pos) {
        switch (pos) {
            case 0:
                wechat();
                break;
            case 1:
                wechatmoment();
                break;
            case 2:
                //生成海报分享
                EventBus.getDefault().post(new ShowSharePosterPopEvent());
                break;
        }
    }

    /**
     * Stores the link media for the two grid shares; it only takes effect for taps made after this
     * call.
     */
    public void setShareContent(UMWeb umWeb) {
        this.umWeb = umWeb;
    }

    /**
     * Shares umWeb to WeChat chat through the SDK directly, without bySystem(), unlike the
     * poster's chat share.
     */
    private void wechat() {

        new ShareAction(context).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();
    }

    /**
     * Same as wechat() but targets WeChat Moments.
     */
    private void wechatmoment() {

        new ShareAction(context).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).share();
    }

    /**
     * Shared callback for all four share actions. It is a field initializer, so it is set when the
     * object is constructed, before any click handler can use it. Start and result events are
     * ignored; only errors and cancellations show a toast.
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
            // If the throwable has no message, string concatenation puts the text "null" after the
            // prefix.
            ToastUtil.showToastInScreenMiddle(context, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Shown whenever the user backs out of any of the four shares.
            ToastUtil.showToastInScreenMiddle(context, "取消了");

        }
    };

    /**
     * Plain accessor for the category value; it is not used elsewhere in this class.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


}
