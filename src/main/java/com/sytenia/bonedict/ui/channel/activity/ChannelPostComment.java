/*
 * Shows one channel post with its comments and lets the user praise it, share it, and post
 * comments or replies. onCreate binds the views and then reads the post from the launching intent,
 * whose gid drives a details request. Each successful response replaces mPost, fills the header
 * through initPostData and rebuilds the comment list. Sending a comment, or the adapter calling
 * upData, sets isRequireUpdate and requests the details again, so the rebuilt list also raises
 * static refresh flags on the channel, favorites and newest-post screens. mReplyToUserId is set by
 * showCommentBar, cleared by the comment button and sent with each comment.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.PostComment;
import com.sytenia.bonedict.ui.channel.ListViewForScrollView;
import com.sytenia.bonedict.ui.channel.adapter.PostCommentAdapter;
import com.sytenia.bonedict.ui.channel.channelpost.ChannelPostAdapter;
import com.sytenia.bonedict.ui.channel.channelpost.NewestPostFragment;
import com.sytenia.bonedict.ui.common.DrawableCenterButton;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.util.AndTools;
import com.sytenia.bonedict.ui.discover.util.StringUtils;
import com.sytenia.bonedict.ui.share.ShareModel;
import com.sytenia.bonedict.ui.share.SharePopupWindow;
import com.sytenia.bonedict.ui.user.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.snail.svprogresshud.SVProgressHUD;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * Registers itself with PostCommentAdapter as its UpdateDataListener, so the adapter can make this
 * screen reload the post through upData.
 */
public class ChannelPostComment extends BaseActivity implements PostCommentAdapter.UpdateDataListener {

    private TextView mTv_userName;
    private TextView mTv_time;
    private TextView mTv_channelName;
    private TextView mTv_postContent;
    private EditText mEt_content;
    private ListViewForScrollView mLv_list;
    private TextView mTv_emptyComment;
    
    private DrawableCenterButton mBt_commentCount;
    private DrawableCenterButton mBt_praiseCount;
    private DrawableCenterButton mBt_share;
    private RoundedImageView mIv_avatar;
    private View mRootView;
    private ImageView mIv_more;
    
    /** 是否需要更新父 fragment 或父Activity */
    private boolean isRequireUpdate = false;
    
    private Context mContext;
    private ChannelPost mPost;
    private ArrayList<PostComment> mCommentList;
    /** 被回复用户的 uid */
    private String mReplyToUserId = null;
    private NoScrollGridView mGv_list;
	/**
	 * Holds the full URL of the post's first picture; it stays empty when the post has no
	 * pictures.
	 */
	private String mFirstImgUrl = "";
	/**频道的是否允许评论*/
	private int mIsAllowed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_comment);
        mContext = this;
        initView();
        initData();
    }
    
    private void initView() {
    	View postView = findViewById(R.id.comment_post);
    	postView.findViewById(R.id.v_view).setVisibility(View.GONE);
		mIv_avatar = (RoundedImageView) postView.findViewById(R.id.iv_avatar);
		mTv_userName = (TextView) postView.findViewById(R.id.tv_title);
		mTv_time = (TextView) postView.findViewById(R.id.tv_time);
		mTv_channelName = (TextView) postView.findViewById(R.id.tv_channelName);
        mTv_postContent = (TextView) postView.findViewById(R.id.tv_content);
        mGv_list = (NoScrollGridView) postView.findViewById(R.id.imageGridView);
        mBt_commentCount = (DrawableCenterButton) postView.findViewById(R.id.bt_comment);
        mBt_praiseCount = (DrawableCenterButton) postView.findViewById(R.id.bt_praise);
        mBt_share = (DrawableCenterButton) postView.findViewById(R.id.bt_share);
        
        mTv_emptyComment = (TextView) findViewById(R.id.comment_empty);
        mRootView = findViewById(R.id.rootView);
        
        mLv_list = (ListViewForScrollView) findViewById(R.id.comment_list);
        mEt_content = (EditText) findViewById(R.id.comment_content);
        // When a signed-out user focuses the input, focus is cleared after the login prompt opens,
        // so the next tap focuses it again and prompts again.
        mEt_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(!AuthManager.getInstance().isAuthenticated()){
						showLoginDialog();
						ChannelPostComment.this.mEt_content.clearFocus();
					}
				}
			}
		});
        mIv_more = (ImageView) findViewById(R.id.iv_more);
        mIv_more.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
    	// 如果已登录 聚焦内容框
    	if(AuthManager.getInstance().isAuthenticated()){
    		// Only signed-in users get focus here, so the focus listener never opens a login
    		// prompt on resume.
    		mEt_content.requestFocus();
    	}
    	super.onResume();
    }
    
	private void showLoginDialog() {
		new AlertDialog.Builder(this)
				.setTitle("您尚未登录")
				.setMessage("登录后才能继续操作，是否去登录？")

				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent loginIntent = new Intent(ChannelPostComment.this,
										LoginActivity.class);
								startActivity(loginIntent);
							}
						}).setNegativeButton(android.R.string.no, null).show();
	}

	/** 初始化顶部数据 ，获取用户评论信息 */
    private void initData(){
    	Intent intent = getIntent();
    	if(intent!=null){
    		mPost = (ChannelPost) intent.getSerializableExtra(ChannelPostAdapter.EXTRA_POST);
    		if(mPost != null){
    			mIsAllowed = mPost.getIsAllowed();//获取频道的是否允许评论
    		}
    	}
    	// With no post in the intent, no request is made and the header and list stay unfilled.
    	if(mPost != null){
    		// 请求 post数据 
    		requestPostDetails(mPost.getGid());
    	}
    	
    	setTitleText(getResources().getString(R.string.details));
    }

    /** 填充post数据 */
	private void initPostData() {
		ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(mPost.getChAvatar()), mIv_avatar);
		mTv_userName.setText(mPost.getUserName());
	    String createTime = mPost.getCreateTime();
	    // For a value shaped like yyyy-MM-dd HH:mm:ss, this drops the year with its dash and the
	    // seconds with their colon, leaving MM-dd HH:mm.
	    String dealTime = createTime.substring(5,createTime.length()-3);
	    String finalTime;
	    // A leading zero on the month is removed, so 03-05 14:30 is shown as 3-05 14:30.
	    if(dealTime.startsWith("0")){
	    	finalTime = dealTime.substring(1);
	    }else{
	    	finalTime = dealTime;
	    }
		mTv_time.setText(finalTime);
		mTv_channelName.setText(mPost.getChName());
		mTv_postContent.setText(mPost.getDetail());
		
        // 处理图片 设置图片数据, 并处理展示大图的动作
        initImageGridView(mPost.getLstPic());
		// A click listener is attached only when the post is not yet praised, so a post already
		// marked "1" has no praise action.
		if(mPost.getIsPraised().equals("1")){
    		mBt_praiseCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_praise_pressed), 
        			null, null, null);
    	}else{
    		mBt_praiseCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_praise_normal), 
        			null, null, null);
    		mBt_praiseCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点赞
		    		SVProgressHUD.showInView(mContext, mContext.getResources().getString(R.string.request_running), true);
					ChannelManger.getInstance().postPraiseFav(mPost.getGid(), "1", new HttpCallBack() {
						
						@Override
						public void success() {
							mBt_praiseCount.setCompoundDrawablesWithIntrinsicBounds(getResources()
									.getDrawable(R.drawable.icon_praise_pressed),
									null, null, null);
				    		// The new count is the loaded count plus one, for example "7" becomes
				    		// 8; mPost itself is not updated.
				    		int newCount = Integer.parseInt(mPost.getFavCount())+1;
							mBt_praiseCount.setText(""+newCount);
							SVProgressHUD.dismiss(mContext);
							mBt_praiseCount.setClickable(false);//点击一次后不可以再次点击
							// These static flags tell the other post lists to reload when they are
							// next shown.
							ChannelDetails.mIsRefresh = true;
							MyFavorites.mIsRefresh = true;
							NewestPostFragment.mIsRequireRefresh = true;
						}
						
						@Override
						public void failure(ServiceError error) {
			                SVProgressHUD.dismiss(mContext);
						}
					});
				}
			});
    	}
		mBt_praiseCount.setText(mPost.getFavCount());
		// 点击评论 唤出评论框 
		mBt_commentCount.setText(mPost.getLstReplyCount());
		mBt_commentCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the reply target and hint turns the next send into a top-level comment
				// on the post.
				mReplyToUserId = null;
				mEt_content.setHint("");
				if(!AuthManager.getInstance().isAuthenticated()){//如果未登录，提示登录对话框
					showLoginDialog();
				}else{
					mEt_content.requestFocus();
					AndTools.showKeyboard(mContext, mBt_commentCount);
				}
			}
		});
		
		// 点击分享
		mBt_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				performShare(mPost.getChName(), mPost.getDetail(),
						StringUtils.getImageUrl(mPost.getChAvatar()),
						mFirstImgUrl, mPost.getGid());
			}
		});
	}
	/**
	 * 分享操作,弹出分享框
	 */
	private void performShare(String title,String text,String url, String bmpUrl, String gid) {
		SharePopupWindow sharePopup = new SharePopupWindow(mContext);
		ShareModel model = new ShareModel();
		model.setTitle(title);
		model.setText(text);
		// The shared link is the API base URL with the post gid added as a query parameter.
		model.setUrl(NTConfig.getInstance().getAPIBaseURL() + "/SD/channel/shareQuery.out?gid=" + gid);


		// 标题图片处理
		UMImage urlImage = new UMImage(mContext, url); 
		model.setUmImage(urlImage);
		sharePopup.setShareContent(model);
		sharePopup.showShareWindow();
		sharePopup.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 请求post详情 */
	private void requestPostDetails(String gid){
		SVProgressHUD.showInView(this, getResources().getString(R.string.request_running), true);
		ChannelManger.getInstance().postDetails(gid, new HttpCallBack() {
			
			@Override
			public void success(ServiceResult result) {
				// The server's copy replaces the post from the intent; the allow-comment flag from
				// the intent is then copied onto it, so the adapter and later requests get that
				// value.
				mPost = ((ChannelPostDetailsResult)result).result_data;
				mPost.setIsAllowed(mIsAllowed);
				initPostData();
				mCommentList = mPost.getLstReply();
				// When the response has no reply list, the list and empty-state views keep their
				// current visibility.
				if(mCommentList != null){
					mBt_commentCount.setText(""+mCommentList.size());
					if(mCommentList.size()>0){
						fillCommentList();
						mLv_list.setVisibility(View.VISIBLE);
					    mTv_emptyComment.setVisibility(View.GONE);
					}else{
						mLv_list.setVisibility(View.GONE);
					    mTv_emptyComment.setVisibility(View.VISIBLE);
					}
				}
				SVProgressHUD.dismiss(ChannelPostComment.this);
			}
			
			@Override
			public void success() {
			}
			
			@Override
			public void failure(ServiceError error) {
                SVProgressHUD.dismiss(ChannelPostComment.this);
			}
		});
		
	}
	
	/** 填充评论列表 */
	private void fillCommentList(){
		// A new adapter is made on every reload; it gets this activity as its update listener and
		// the current post.
		PostCommentAdapter commonAdapter = new PostCommentAdapter(this, mCommentList,this,mPost);
		mLv_list.setAdapter(commonAdapter);
		if(isRequireUpdate){
			// fragment标记fragment 刷新 
			ChannelDetails.mIsRefresh = true;
			MyFavorites.mIsRefresh = true;
			NewestPostFragment.mIsRequireRefresh = true;
		}
	}
	
	private void initImageGridView(String lstPic){
		if(TextUtils.isEmpty(lstPic)){
			mGv_list.setVisibility(View.GONE);
		}else{
			final ArrayList<String> imageList = getListFromString(lstPic);
			mFirstImgUrl = StringUtils.getImageUrl(imageList.get(0));
			// Two or four pictures are laid out in two columns, for example four as a 2x2 grid;
			// other counts keep the grid's default column count.
			if(imageList.size()==4||imageList.size()==2){
				mGv_list.setNumColumns(2);
			}
			mGv_list.setAdapter(new NoScrollGridAdapter(this, imageList));
			mGv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 展示大图
					Intent intent = new Intent(ChannelPostComment.this, ImagePagerActivity.class);
					// The pager gets the whole URL list and the tapped position, so it opens on
					// the picture that was tapped.
					intent.putExtra("image_urls", imageList);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * 发表评论请求
	 */
	public void onSendClick(View view) {
		String msgInput = mEt_content.getText().toString();
		// Whitespace-only input is refused, but the text is sent without trimming.
		if (TextUtils.isEmpty(msgInput.trim())) {
			showToast(getResources().getString(R.string.comment_content_empty));
			return;
		}else{
    		SVProgressHUD.showInView(this, getString(R.string.request_running), true);
    	    // A null mReplyToUserId sends a top-level comment; otherwise the comment is a reply to
    	    // that user.
    	    ChannelManger.getInstance().publishComment(mReplyToUserId, msgInput, mPost.getGid(), new HttpCallBack() {
				
				public void success() {
					mEt_content.setText("");
					// Marking the update makes the reload below also raise the other screens'
					// refresh flags.
					isRequireUpdate = true;
					requestPostDetails(mPost.getGid());
					SVProgressHUD.dismiss(ChannelPostComment.this);
				}
				
				public void failure(ServiceError error) {
			        SVProgressHUD.dismiss(ChannelPostComment.this);
				}
			});			
		}
		// Reached only after a request is sent, because the empty-input branch returns before this
		// line.
		AndTools.hideKeyboard(this, mEt_content);
	}
	/** 图片链接 转 list */
	private ArrayList<String> getListFromString(String images) {
		// String.split drops trailing empty pieces, so "a,b," gives two entries, while an empty
		// piece in the middle, as in "a,,b", is kept and also passed to getImageUrl.
		String[] imageGids = images.split(",");
		ArrayList<String> imageUrls = new ArrayList<String>();
		for (String imageGid : imageGids) {
			String url = StringUtils.getImageUrl(imageGid);
			imageUrls.add(url);
		}
		return imageUrls;
	}
	@Override
	public void upData() {
		// Called by the comment adapter; the reload rebuilds the list and raises the refresh
		// flags.
		isRequireUpdate = true;
		requestPostDetails(mPost.getGid());
	}

	public void showCommentBar(String replyToUserId, String replyUserName) {
		// 点击评论 唤出评论框
		mReplyToUserId = replyToUserId;
		// The hint reads "回复" plus the user name and a full-width colon; only the hint changes,
		// and the typed text is left as it is.
		String addText = "回复"+replyUserName+"：";
		mEt_content.setHint(addText);
		AndTools.showKeyboard(mContext, mEt_content);
	}
}
