/*
 * Shows a channel post as a web page for its gid, with a bar for sharing, liking, favoriting and
 * commenting on it. onCreate reads a deletion flag and either a ChannelPost or a bare gid from the
 * intent, appends the gid to the page URL, requests the post details and loads the page. The
 * details callback replaces mPost and sets the comment count and the like and favorite icons. Like
 * and favorite require login, disable their icon while the request runs and re-enable it in both
 * callbacks; on success they raise refresh flags on other screens. onResume reloads the page on
 * every resume after the first.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.WebViewManger;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;

public class PostTopicActivity extends BaseActivity {

	@InjectView(R.id.webview)
	WebView mWebView;
	@InjectView(R.id.tv_post_writeComment)
	TextView tvPostWriteComment;
	@InjectView(R.id.iv_post_comment)
	ImageView ivPostComment;
	@InjectView(R.id.tv_post_commentCount)
	TextView mTv_commentCount;
    @InjectView(R.id.iv_post_praise)
	ImageView mIv_praise;
    @InjectView(R.id.iv_post_collection)
	ImageView mIv_collection;
    @InjectView(R.id.iv_post_share)
	ImageView ivPostShare;
    @InjectView(R.id.ll_control)
	LinearLayout llControl;
    @InjectView(R.id.main)
	FrameLayout mRootView;

    @InjectView(R.id.detailView)
    LinearLayout detailView;

    @InjectView(R.id.post_does_not_exist)
    LinearLayout postDoesNotExist;


	private Context mContext;
	/**
	 * Ends in the gid parameter, and onCreate appends the gid to it, so initView and loadUrl must
	 * run after that append.
	 */
	private String mUrl = NTConfig.getInstance().getAPIBaseURL()
			+ "/bonetopic.html?gid=";
	private ChannelPost mPost;
	private String gid;
	/**
	 * Stays empty until the details list at least one picture; performShare then uses its variant
	 * without an image.
	 */
	private String mFirstImgUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_topic);
		mContext = this;
		ButterKnife.inject(this);

        // A missing extra defaults to 1, which shows the detail view. Values other than 0 or 1
        // leave both layouts as the layout file sets them.
        int isdel = getIntent().getIntExtra("isdel", 1);


        if(isdel == 0 ){
            postDoesNotExist.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
        } else if(1 == isdel){
            postDoesNotExist.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
        }

		// A post passed in the intent takes priority; otherwise the gid comes from the
		// notification extra.
		mPost = (ChannelPost) getIntent().getSerializableExtra("extra_post");
		if(mPost!=null){
			gid = mPost.getGid();
			mUrl += gid;
			// The request is asynchronous, so until it answers mPost is the intent's copy, or null
			// on the notification path.
			requestPostDetails(mPost.getGid());
		}else{
			gid = getIntent().getStringExtra(
					"extra_notification_gid");
			mUrl += gid;
			requestPostDetails(gid);
		}
		// initView installs the WebViewClient before loadUrl, so the first page load already gets
		// the video autoplay in onPageFinished.
		initView();
		loadUrl(mUrl);
	}

	private void initView() {
		setTitleText(getString(R.string.topic_detail));
		WebViewManger.getInstance().initView(this, mWebView, mUrl);
		WebViewClientExtend client = new WebViewClientExtend();
		mWebView.setWebViewClient(client);
	}

	@OnClick({ R.id.iv_post_share, R.id.iv_post_collection, R.id.iv_post_praise,
			R.id.tv_post_writeComment, R.id.iv_post_comment })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_post_share:
			// Sharing is skipped while no post is known, which can happen on the notification path
			// before the details arrive.
			if (mPost == null) {
				break;
			}
			performShare(mPost.getChName(), mPost.getDetail(),
					StringUtils.getImageUrl(mPost.getChAvatar()), mFirstImgUrl,
					mPost.getGid());
			break;
		case R.id.iv_post_collection:
			if (!AuthManager.getInstance().isAuthenticated()) {
				showLoginDialog();
			} else if (mPost != null) {
				// Disabling the icon blocks a second request until a callback re-enables it.
				mIv_collection.setEnabled(false);
				collectPost();
			}
			break;
		case R.id.iv_post_praise:

			if (!AuthManager.getInstance().isAuthenticated()) {
				showLoginDialog();
			} else if (mPost != null) {

                // Uses the local flag, which the details response sets and a successful like
                // updates. An already-liked post gets a toast and no request.
                if(mPost.getIsPraised().equals("1")){
                    ToastUtil.showShortToast(this,"您已点过赞了");
                }else{
                    mIv_praise.setEnabled(false);
                    praisePost();
                }

			}
			break;
		case R.id.tv_post_writeComment:
			Intent intent_comment = new Intent(mContext,
					DeployCommentActivity.class);
			// skipToDeployPost checks login before this intent is started.
			intent_comment.putExtra("type", 10);
			intent_comment.putExtra("extra_post", mPost);
			skipToDeployPost(intent_comment);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询Post详情
	 */
	private void requestPostDetails(final String gid) {
		ChannelManger.getInstance().postNewDetails(gid,
				NTConfig.getInstance().getVersionText(),
				new HttpCallBack() {

					@Override
					public void success(ServiceResult datas) {
						ChannelPostDetailsResult result = (ChannelPostDetailsResult) datas;
						// The whole post object is replaced by the server copy, so later clicks
						// use the server's flags.
						mPost = result.result_data;
                        Logger.json(mPost);
						// For example, lstPic "a.jpg,b.jpg" gives two URLs from getListFromString,
						// each passed through StringUtils.getImageUrl, and the first is kept for
						// sharing.
						if (!TextUtils.isEmpty(mPost.getLstPic())) {
							mFirstImgUrl = getListFromString(mPost.getLstPic())
									.get(0);
						}
						// The count is shown only when a reply list is present, but the text uses
						// replyCount, formatted by Utils.getFormatNumber.
						if (mPost.getLstReply() != null) {
							mTv_commentCount.setText(Utils
									.getFormatNumber(mPost.getReplyCount()));
						}

                        if(mPost.getIsPraised().equals("1")){
                            mIv_praise.setImageResource(R.drawable.bg_praised);
                        }else{
                            mIv_praise.setImageResource(R.drawable.bg_praise_no);
                        }

                        // Any favorite value other than "1", including null, shows the
                        // not-favorited icon.
                        if ("1".equals(mPost.getIsFav())) {
                            mIv_collection.setImageResource(R.drawable.bg_collected);
                        } else {
                            mIv_collection.setImageResource(R.drawable.bg_collect_no);
                        }

					}

					@Override
					public void failure(ServiceError error) {
						// The isFinishing check keeps a toast from appearing after the screen has
						// been closed.
						if (!isFinishing()) {
							ToastUtil.showToastShort(mContext, R.string.data_request_fail);
						}
					}

					@Override
					public void success() {

					}

				});
	}

	/**
	 * 分享时需要的第一张图片url
	 */
	private ArrayList<String> getListFromString(String imgUrls) {
		// A null or empty input returns an empty list. split drops trailing empty pieces, so
		// "a,b," yields two entries, while an empty piece in the middle is still added.
		ArrayList<String> urls = new ArrayList<String>();
		if (imgUrls != null && imgUrls.length() > 0) {
			String[] result = imgUrls.split(",");
			for (String s : result) {
				s = StringUtils.getImageUrl(s);
				urls.add(s);
			}
		}
		return urls;
	}

	/**
	 * 给贴子点赞
	 */
	private void praisePost() {
		// Sends type "1" for a like; collectPost sends "2" or "0" to the same call.
		ChannelManger.getInstance().postPraiseFav(mPost.getGid(),
				"1", new HttpCallBack() {
					@Override
					public void success() {
						if (!isFinishing()) {
							mIv_praise.setEnabled(true);
							mIv_praise.setImageResource(R.drawable.bg_praised);
                            mPost.setIsPraised("1");
							// Static flags on other screens are set so they know to reload their
							// data.
							ChannelDetails.mIsRefresh = true;
							MyFavorites.mIsRefresh = true;
							NewestPostFragment.mIsRequireRefresh = true;
						}
					}

					@Override
					public void failure(ServiceError error) {
						if (!isFinishing()) {
							mIv_praise.setEnabled(true);
                            // A failure whose server message contains that text is treated as
                            // already liked and only switches the icon; mPost's flag is left
                            // unchanged.
                            if(error.getMessage()!=null && error.getMessage().contains("您已点过赞")){
                                mIv_praise.setImageResource(R.drawable.bg_praised);
                            }

						}
					}
				});
	}

	private void performShare(String title, String description, String icon,
			String resourceImg, String postGid) {
		// Rebuilds the same page URL as mUrl, but from the gid passed in.
		String url = NTConfig.getInstance().getAPIBaseURL()
				+ "/bonetopic.html?gid=" + postGid;
		if (TextUtils.isEmpty(resourceImg)) {
			ShareUtils.performShare(this, title, description, url, mRootView);
		} else {
			ShareUtils.performShare(this, title, description, resourceImg, url,
					mRootView);
		}
	}

	/**
	 * 收藏动态，取消收藏动态
	 */
	private void collectPost() {
		// The type follows the current flag: "1" (favorited) sends "0" to remove it, and any other
		// value sends "2" to add it.
		String type = mPost.getIsFav().equals("1") ? "0"
				: "2";
		ChannelManger.getInstance().postPraiseFav(mPost.getGid(), type,
				new HttpCallBack() {
					@Override
					public void success() {
						if (!isFinishing()) {
							mIv_collection.setEnabled(true);
							String msg;
							// The success branch follows the type sent. Adding sets the flag to
							// "1"; removing sets it to "2", which the rest of the class reads as
							// not favorited.
							if (type.equals("2")) {
								msg = getResources().getString(
										R.string.collectSuccess);
								mPost.setIsFav("1");
								mIv_collection
										.setImageResource(R.drawable.bg_collected);
							} else {
								msg = getResources().getString(
										R.string.cancelCollectSuccess);
								mPost.setIsFav("2");
								mIv_collection
										.setImageResource(R.drawable.bg_collect_no);
							}
							ToastUtil.showShortToast(mContext, msg);
						}
					}

					@Override
					public void failure(ServiceError error) {
						if (!isFinishing()) {
							mIv_collection.setEnabled(true);
							ToastUtil.showShortToast(mContext, error.getMessage());
						}
					}

				});
	}

	/**
	 * 跳转到下一页
	 */
	private void skipToDeployPost(Intent d_intent) {
		// Without login, the dialog is shown instead and the intent is dropped.
		if (!AuthManager.getInstance().isAuthenticated()) {
			showLoginDialog();
		} else {
			startActivity(d_intent);
		}
	}

	/**
	 * 显示提示登录对话框
	 */
	private void showLoginDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("您尚未登录")
				.setMessage("登录后才能继续操作，是否去登录？")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Login is requested through a broadcast with this action, not by
								// starting a screen here. The negative button only closes the
								// dialog.
								Intent intent = new Intent(
										"action_request_login");
								sendBroadcast(intent);
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void loadUrl(String url) {
		// The guard covers calls made before the views are injected.
		if (mWebView != null) {
			Logger.e("url==" + url);
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Counts resumes; the first comes right after onCreate has already loaded the page.
	 */
	int count = 0;

	@Override
	protected void onResume() {
		super.onResume();
		count++;
		// The reload runs from the second resume on, for example after returning from the comment
		// screen.
		if (count > 1) {
			if (mWebView != null) {
				mWebView.reload();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history, and leaves the screen only when it has no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every override except onPageFinished only calls through to WebViewClient.
	 */
	class WebViewClientExtend extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page load, reloads included, and calls play() on each
			// video element in the document.
			String play = "javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()";
			view.loadUrl(play);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}
}
