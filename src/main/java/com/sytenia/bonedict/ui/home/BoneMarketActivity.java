/*
 * Opens the in-app store inside a YouzanBrowser web view and signs the current app user into
 * YouzanSDK first. invokeAsyncRegister fills a YouzanUser from the locally stored profile when the
 * user is authenticated. It registers that user asynchronously and loads the store page only in
 * the success callback. Share events from the page are routed to ShareUtils. Back presses,
 * file-picker results and activity destruction are passed to the browser or the SDK.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class BoneMarketActivity extends BaseActivity {

    //是webView，但是名字还是用YouzanBrowser
    YouzanBrowser mWebView;
    /**
     * This optional page comes from the "bookUrl" extra and is loaded after the store page once
     * registration succeeds.
     */
    private String bookUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bone_market);

        mWebView = (YouzanBrowser) findViewById(R.id.webview);

        setTitleText("今商城");
        setRightImage(R.drawable.special_share_icon);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                mWebView.sharePage();
            }
        });

        bookUrl = getIntent().getStringExtra("bookUrl");

        // This runs after mWebView is bound, because the registration callbacks and the share
        // subscription both use it.
        invokeAsyncRegister();
    }

    /**
     * 用户登录
     */
    private void invokeAsyncRegister() {
        //传统登录流程
        YouzanUser youzanUser = new YouzanUser();
        try {
            // When the user is not authenticated, the YouzanUser is left empty and is still
            // registered below.
            if (AuthManager.getInstance().isAuthenticated()) {
                User user = UserManager.getInstance().loadLocalUserInfo();

                String userId=user.getUserId();
                String avatar=StringUtils.getNormalImageUrl(user.getAvatar());

                String userName =  new String(user.getName().getBytes(),"utf-8");
                String phone= NTAPP.getValueFromSP("sp_key_user_name");
                String gender=String.valueOf(user.getSex());

                youzanUser.setUserId(userId);
                youzanUser.setAvatar(avatar);
                youzanUser.setUserName(userName);
                youzanUser.setNickName(userName);
                youzanUser.setTelephone(phone);
                youzanUser.setGender(gender);

                Logger.e("youzanUser="+youzanUser.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 注册异步登录
         */
        YouzanSDK.asyncRegisterUser(youzanUser, new OnRegister() {
            @Override
            public void onFailed(QueryError queryError) {
                Toast.makeText(BoneMarketActivity.this, queryError.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                //登录成功
                String bones_goods = "https://kdt.im/62ZvBr";
                mWebView.loadUrl(bones_goods);

                //如果有bookUrl，则跳转到详情
                if(!TextUtils.isEmpty(bookUrl)){
                    // This load comes right after the store page, so a product link passed in the
                    // extra is the page the user ends up on.
                    mWebView.loadUrl(bookUrl);
                }
            }
        });

        //截获分享动作，其中，goodsModel为商品的分享数据
        mWebView.subscribe(new ShareDataEvent() {
            @Override
            public void call(IBridgeEnv env, GoodsShareModel goodsModel) {
                performShare(goodsModel.getTitle(), goodsModel.getDesc(), goodsModel.getImgUrl(), goodsModel.getLink());
            }
        });

    }

    /**
     * SDK 需要获取手机的相机或相册使用权，需要宿主调起
     * mWebView.isReceiveFileForWebView(requestCode, data);
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to the browser so a camera or gallery pick started by the web page
        // can return its file.
        mWebView.isReceiveFileForWebView(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        // pageGoBack is tried first. The activity closes only when it returns false.
        if(!mWebView.pageGoBack()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK session is ended with the activity, so each visit registers the user again.
        YouzanSDK.userLogout(this);
    }

    /**
     * 分享，图片为空时使用应用图标
     */
    private void performShare(String title, String content, String imgUrl, String url) {
        ShareUtils.performShare(this, title, content, TextUtils.isEmpty(imgUrl)?NTAPP.appIconUrl:imgUrl, url, mWebView);
    }

}
