/*
 * Binds a list of channel posts to recycled list rows, showing avatar, author, a trimmed time,
 * text, an image grid, up to three tag labels, and counters for comments, praise and sharing.
 * getView fills a ViewHolder cached on each row's tag. It also attaches click listeners that
 * capture the row's post and open the comment screen, the image pager, a share window or a bottom
 * menu built by showBottomPopWindow. Menu and button actions go through ChannelManger requests
 * that show a progress HUD, which both the success and failure callbacks dismiss. The item type
 * chosen with setItemType decides whether rows show the more icon or the favorites icon, and a
 * successful delete asks the registered AdapterUpdateListener to reload.
 */
package com.sytenia.bonedict.ui.channel.channelpost;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.channel.activity.ChannelDetails;
import com.sytenia.bonedict.ui.channel.activity.ChannelPostComment;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.common.BorderTextView;
import com.sytenia.bonedict.ui.common.DrawableCenterButton;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.util.StringUtils;
import com.sytenia.bonedict.ui.share.ShareModel;
import com.sytenia.bonedict.ui.share.SharePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.snail.svprogresshud.SVProgressHUD;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ChannelPostAdapter extends BaseAdapter {

	/**
	 * Intent extra key under which the tapped ChannelPost is handed to ChannelPostComment, from
	 * both the comment button and the content text.
	 */
	public static String EXTRA_POST = "extra_post";
	/**
	 * Values for setItemType: detail rows show the more icon and favorites rows show the favorites
	 * icon instead; any other value leaves both icons as they were.
	 */
	public static final int ITEMTYPE_CHANNEL_DETAIL = 0;
	public static final int ITEMTYPE_CHANNEL_FAVORITES = 1;
	private Context context;
	private List<ChannelPost> channelPostList;
	/**
	 * Called after a successful delete; requestDelete calls it without a null check, so it must be
	 * set before any delete can succeed.
	 */
	private AdapterUpdateListener updateListener;
	private ChannelManger channelManager = ChannelManger.getInstance();
	/**
	 * Anchor view for both the bottom menu and the share window, which are shown at the bottom
	 * center of its window.
	 */
	private View rootView;
	/**
	 * When true, the more menu opens even for signed-out users, the jump-to-channel entry appears
	 * and the recommend entry is hidden.
	 */
	private boolean mIsFromChosen;
	private int mItemType = ITEMTYPE_CHANNEL_DETAIL;

	/**
	 * The list is held by reference, so changes made to it by the caller show only after
	 * notifyDataSetChanged or update.
	 */
	public ChannelPostAdapter(Context context, List<ChannelPost> channelPostList,
			View rootView , boolean isFromChosen) {
		super();
		this.context = context;
		this.channelPostList = channelPostList;
		this.rootView = rootView;
		mIsFromChosen = isFromChosen;
	}
	
	public void setItemType(int mItemType) {
		this.mItemType = mItemType;
	}
	
	public interface AdapterUpdateListener {
		void update();
	}
	
	public void setAdapterUpdateListener(AdapterUpdateListener updateListener) {
		this.updateListener = updateListener;
	}
	
	/**
	 * Replaces the backing list and redraws; getCount and getItem read whichever list is current.
	 */
	public void update(List<ChannelPost> channelPostList) {
		this.channelPostList = channelPostList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getPostCount();
	}

	@Override
	public Object getItem(int position) {
		return getInformation(position);
	}

	/**
	 * Positions double as ids, so an id names a different post after the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets every view field and listener on each call because a recycled convertView may have
	 * shown another post; any field left unset would keep that post's value.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate the layout once and cache their child views in a ViewHolder stored as
		// the view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_channel_post, null);
			holder = new ViewHolder();
			
			holder.iv_avatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
			holder.iv_approve = (ImageView) convertView.findViewById(R.id.approve);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.iv_favorites = (ImageView) convertView.findViewById(R.id.iv_favorites);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_channelName = (TextView) convertView.findViewById(R.id.tv_channelName);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// Long post text is cut to six lines with a trailing ellipsis; tapping the text opens
			// the comment screen.
			holder.tv_content.setMaxLines(6);
			holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
			holder.gv_imageGridView = (NoScrollGridView) convertView.findViewById(R.id.imageGridView);
			holder.markLabel1 = (BorderTextView) convertView.findViewById(R.id.markLabel1);
			holder.markLabel2 = (BorderTextView) convertView.findViewById(R.id.markLabel2);
			holder.markLabel3 = (BorderTextView) convertView.findViewById(R.id.markLabel3);
			holder.btn_msgCount = (DrawableCenterButton) convertView.findViewById(R.id.bt_comment);
			holder.btn_praise = (DrawableCenterButton) convertView.findViewById(R.id.bt_praise);
			holder.btn_share = (DrawableCenterButton) convertView.findViewById(R.id.bt_share);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ChannelPost channelPost = channelPostList.get(position);
		
		String imageUrl = StringUtils.getImageUrl(channelPost.getChAvatar());
		// The avatar gid is turned into a URL and loaded asynchronously; the same URL later serves
		// as the share thumbnail.
		ImageLoader.getInstance().displayImage(imageUrl, holder.iv_avatar);
		
		// The approval badge shows only for the exact string "1"; null, empty or any other value
		// hides it.
		if (!TextUtils.isEmpty(channelPost.getIsApprove()) && channelPost.getIsApprove().equals("1")) {
			holder.iv_approve.setVisibility(View.VISIBLE);
		}else {
			holder.iv_approve.setVisibility(View.GONE);
		}
		
		holder.tv_userName.setText(channelPost.getUserName());
		String time = channelPost.getCreateTime();
		// Drops the first five and the last three characters. For a value in yyyy-MM-dd HH:mm:ss
		// form this leaves MM-dd HH:mm, and a leading zero of the month is then removed. The value
		// must be non-null and at least eight characters long, or substring throws.
		time = time.substring(5, time.length()-3);
		if (time.startsWith("0")) {
			time = time.substring(1);
		}
		holder.tv_timeText.setText(time);
		holder.tv_channelName.setText(channelPost.getChName());
		holder.tv_content.setText(channelPost.getDetail());
		
		
		// lstPic holds comma-separated image gids, which getListFromString turns into full image
		// URLs; an empty value hides the grid.
		String images = channelPost.getLstPic();
		Log.e("ChannelPostAdapter", "images: " + images);
		String firstImgUrl = null;
		if (!TextUtils.isEmpty(images)) {
			final ArrayList<String> imageList = getListFromString(images);
			firstImgUrl = imageList.get(0);
			
			holder.gv_imageGridView.setVisibility(View.VISIBLE);
			// Four images give a 2 by 2 grid, one or two images get one column each, and three or
			// more than four use three columns; seven images, for example, fill rows of 3, 3 and
			// 1.
			if (imageList.size() == 4) {
				holder.gv_imageGridView.setNumColumns(2);
			}else if (imageList.size() < 3){
				holder.gv_imageGridView.setNumColumns(imageList.size());
			}else {
				holder.gv_imageGridView.setNumColumns(3);
			}
			NoScrollGridAdapter photoAdapter = new NoScrollGridAdapter(
					context, imageList);
	
			holder.gv_imageGridView.setAdapter(photoAdapter);
			// The listener captures this row's imageList, so a tap opens the pager on this post's
			// images at the tapped index.
			holder.gv_imageGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, imageList);
				}
	
			});
		}else {
			holder.gv_imageGridView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(channelPost.getMark())) {
			String[] marks = channelPost.getMark().split(",");
			// Only three labels exist, so marks beyond the third are ignored. A value such as ",,"
			// splits into no elements and falls to the default case, which hides all labels.
			switch (Math.min(marks.length, 3)) {
			case 1:
				holder.markLabel1.setVisibility(View.VISIBLE);
				holder.markLabel2.setVisibility(View.GONE);
				holder.markLabel3.setVisibility(View.GONE);
				holder.markLabel1.setText(marks[0]);
				break;
			case 2:
				holder.markLabel1.setVisibility(View.VISIBLE);
				holder.markLabel1.setText(marks[0]);
				holder.markLabel2.setVisibility(View.VISIBLE);
				holder.markLabel2.setText(marks[1]);
				holder.markLabel3.setVisibility(View.GONE);
				break;
			case 3:
				holder.markLabel1.setVisibility(View.VISIBLE);
				holder.markLabel1.setText(marks[0]);
				holder.markLabel2.setVisibility(View.VISIBLE);
				holder.markLabel2.setText(marks[1]);
				holder.markLabel3.setVisibility(View.VISIBLE);
				holder.markLabel3.setText(marks[2]);
				break;

			default:
				holder.markLabel1.setVisibility(View.GONE);
				holder.markLabel2.setVisibility(View.GONE);
				holder.markLabel3.setVisibility(View.GONE);
				break;
			}
		}else {
			holder.markLabel1.setVisibility(View.GONE);
			holder.markLabel2.setVisibility(View.GONE);
			holder.markLabel3.setVisibility(View.GONE);
		}
		
		// Both praise icons are loaded on each bind so that the success callback can switch this
		// row's icon.
		Resources res = context.getResources();
		final Drawable drawableNoPraise = res.getDrawable(R.drawable.icon_praise_normal);
		final Drawable drawablePraiseed = res.getDrawable(R.drawable.icon_praise_pressed);
		
		// Tagging the button with its post lets the asynchronous success callback check whether
		// the recycled row still shows the same post.
		holder.btn_praise.setTag(channelPost);
		// Already-praised posts get the pressed icon and no listener, so this row cannot praise
		// them again; isPraised must be non-null or equals throws.
		if (channelPost.getIsPraised().equals("1")) {
			holder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(drawablePraiseed, null, null, null);
			holder.btn_praise.setOnClickListener(null);
		}else {
			holder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(drawableNoPraise, null, null, null);
			final ViewHolder finalHolder = holder;
			holder.btn_praise.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					SVProgressHUD.showInView(context, context.getResources().getString(R.string.request_running), true);
					// The progress HUD stays up until the success or failure callback dismisses
					// it.
					channelManager.postPraiseFav(channelPost.getGid(), "1", new HttpCallBack() {
						
						@Override
						public void success() {
							
							// favCount must parse as an int, or this throws NumberFormatException.
							// The new count is stored on the post so later rebinds of this row
							// show it. If the row still shows this post, the button is then made unclickable.
							int praiseCounts =Integer.parseInt(channelPost.getFavCount()) + 1; 
							channelPost.setFavCount(String.valueOf(praiseCounts));
							SVProgressHUD.dismiss(context);
							if (finalHolder.btn_praise.getTag() == channelPost) {
								finalHolder.btn_praise.setCompoundDrawablesWithIntrinsicBounds(drawablePraiseed, null, null, null);
								finalHolder.btn_praise.setText(""+praiseCounts);
								finalHolder.btn_praise.setClickable(false);
							}
							
						}
						
						@Override
						public void failure(ServiceError error) {
							// On failure the icon, count and listener stay unchanged, so the post
							// can be praised again.
							SVProgressHUD.dismiss(context);
						}
					});
					
				}
			});
		}
		
		// The count is set after both branches, so a recycled row always shows this post's count,
		// not the previous post's.
		holder.btn_praise.setText(channelPost.getFavCount());
		
		// Favorites rows call requestCanlelCollect with the post gid straight from the icon,
		// without a menu or confirmation.
		switch (mItemType) {
		case ITEMTYPE_CHANNEL_DETAIL:
			holder.iv_more.setVisibility(View.VISIBLE);
			holder.iv_favorites.setVisibility(View.GONE);
			holder.iv_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showBottomPopWindow(channelPost);
				}
			});
			break;
		case ITEMTYPE_CHANNEL_FAVORITES:
			holder.iv_more.setVisibility(View.GONE);
			holder.iv_favorites.setVisibility(View.VISIBLE);
			holder.iv_favorites.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					requestCanlelCollect(channelPost.getGid());
				}
			});
			
			break;

		default:
			break;
		}
		
		
		
		// This listener replaces the one set in the detail case. For every item type, tapping the
		// more icon opens the menu only when rows come from the chosen feed or the user is signed
		// in, and otherwise does nothing.
		holder.iv_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if (mIsFromChosen || AuthManager.getInstance().isAuthenticated()) {
					showBottomPopWindow(channelPost);
				}
				
			}
		});
		
		// The reply count is shown as given; tapping it or the content opens ChannelPostComment
		// with the whole post under EXTRA_POST.
		holder.btn_msgCount.setText(channelPost.getLstReplyCount());
		holder.btn_msgCount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(context, ChannelPostComment.class);
				intent.putExtra(EXTRA_POST, channelPost);
				context.startActivity(intent);
				
			}
		});
		
		holder.tv_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ChannelPostComment.class);
				intent.putExtra(EXTRA_POST, channelPost);
				context.startActivity(intent);
			}
		});
		// Effectively-final copies, so that the share listener can capture values computed above.
		final String finalFirstImgUrl = firstImgUrl;
		final String avatarUlr = imageUrl;
		holder.btn_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				performShare(channelPost.getChName(), channelPost.getDetail() , avatarUlr, finalFirstImgUrl, channelPost.getGid());
			}
		});
	
		return convertView;
	}
	
	/**
	 * Builds a new popup from the bottom-menu layout on each call and picks its entries from the
	 * post's permission value, the list's source and the sign-in state.
	 */
	private void showBottomPopWindow(final ChannelPost post){
		int isAllowed = post.getIsAllowed();
		Log.e("ChannelPostAdapter", "isAllowed:  " + isAllowed);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_bottom, null);
		final PopupWindow popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView tv_collect = (TextView) view.findViewById(R.id.pop_first);
		TextView tv_delete = (TextView) view.findViewById(R.id.pop_second);
		TextView tv_recommend = (TextView) view.findViewById(R.id.pop_third);
		TextView tv_jumpChannel = (TextView) view.findViewById(R.id.pop_fourth);
		
		
		TextView tv_cancel = (TextView) view.findViewById(R.id.pop_cancel);
		View rootView = view.findViewById(R.id.pop_root);
		
		// With isAllowed 0, delete appears only on the user's own posts and recommend never shows.
		// Any other value shows delete, and shows recommend unless rows come from the chosen feed;
		// isAllowed 1 with mIsFromChosen false, for example, shows both.
		if (isAllowed == 0) {
			if (isBelongToOneself(post)) {
				tv_delete.setVisibility(View.VISIBLE);
			}else {
				tv_delete.setVisibility(View.GONE);
			}
			tv_recommend.setVisibility(View.GONE);
		}else {
			tv_delete.setVisibility(View.VISIBLE);
			if (!mIsFromChosen) {
				tv_recommend.setVisibility(View.VISIBLE);
			}else {
				tv_recommend.setVisibility(View.GONE);
			}
		}
		
		if (mIsFromChosen) {
			tv_jumpChannel.setVisibility(View.VISIBLE);
		}else {
			tv_jumpChannel.setVisibility(View.GONE);
		}
		
		// Collect requires a signed-in user and is hidden otherwise.
		if (AuthManager.getInstance().isAuthenticated()) {
			tv_collect.setVisibility(View.VISIBLE);
		}else {
			tv_collect.setVisibility(View.GONE);
		}
		
		// Each menu action starts its request or activity and then dismisses the popup.
		tv_collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				requestCollect(post.getGid());
				popWindow.dismiss();
			}
		});
		tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				requestDelete(post.getGid());
				popWindow.dismiss();
			}
		});
		
		tv_jumpChannel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ChannelDetails.class);
				intent.putExtra(ChannelDetails.EXTRA_CHANNEL_ID, post.getChGid());
				context.startActivity(intent);
				popWindow.dismiss();
			}
		});
		tv_recommend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				requestRecommend(post.getGid());
				popWindow.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});
		// Tapping the popup's own root area outside its entries also dismisses it.
		rootView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});  

		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup dismisses it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// The qualified field names the adapter's anchor view, because a local rootView above
		// names the popup's own root.
		popWindow.showAtLocation(ChannelPostAdapter.this.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * True only when a locally stored user exists and its id equals the post's author id; the
	 * stored user's id must be non-null for equals to run.
	 */
	private boolean isBelongToOneself(ChannelPost post) {
		User user = UserManager.getInstance().loadLocalUserInfo();
		if (user != null) {
			String userId = user.getUserId();
			if (userId.equals(post.getUserId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Recommend, collect and cancel-collect differ only in the request and the success text; a
	 * failure just dismisses the HUD and shows no message.
	 */
	private void requestRecommend(String gid){
		SVProgressHUD.showInView(context, context.getResources().getString(R.string.request_running), true);
		ChannelManger.getInstance().postRecommend(gid, new HttpCallBack() {
			@Override
			public void success() {
				SVProgressHUD.dismiss(context);
				String success = context.getResources().getString(R.string.recommendSuccess);
				Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void failure(ServiceError error) {
				SVProgressHUD.dismiss(context);
			}
		});
	}
	
	private void requestCollect(String gid){
		SVProgressHUD.showInView(context, context.getResources().getString(R.string.request_running), true);
		// Same request as the praise button, sent with a different type string.
		ChannelManger.getInstance().postPraiseFav(gid, "2", new HttpCallBack() {
			@Override
			public void success() {
				SVProgressHUD.dismiss(context);
				String success = context.getResources().getString(R.string.collectSuccess);
				Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void failure(ServiceError error) {
				SVProgressHUD.dismiss(context);
			}
		});
	}
	
	private void requestCanlelCollect(String gid){
		SVProgressHUD.showInView(context, context.getResources().getString(R.string.request_running), true);
		ChannelManger.getInstance().postPraiseFav(gid, "0", new HttpCallBack() {
			@Override
			public void success() {
				
				SVProgressHUD.dismiss(context);
				String success = context.getResources().getString(R.string.cancelSuccess);
				Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void failure(ServiceError error) {
				
				SVProgressHUD.dismiss(context);
			}
		});
	}
	
	
	
	/**
	 * On success the listener is told to reload before the toast, and the HUD is dismissed last;
	 * the adapter does not remove the post from its own list.
	 */
	private void requestDelete(String gid) {
		SVProgressHUD.showInView(context, context.getResources().getString(R.string.request_running), true);
		ChannelManger.getInstance().requestPostDelete(gid, new HttpCallBack() {
			
			@Override
			public void success() {
				updateListener.update();
				String success = context.getResources().getString(R.string.deletePostSuccess);
				Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
				SVProgressHUD.dismiss(context);
				
			}
			
			@Override
			public void failure(ServiceError error) {
				SVProgressHUD.dismiss(context);
			}
		});
	}
	
	/**
	 * 将图片gid拼装成相应的url
	 * 
	 * @param images
	 * @return arrayList
	 */
	private ArrayList<String> getListFromString(String images) {
		// Each comma-separated piece becomes one URL, so "a,b" yields two entries in that order.
		String[] imageArray = images.split(",");
		ArrayList<String> imageList = new ArrayList<String>();
		for (String imageGid : imageArray) {
			imageList.add(StringUtils.getImageUrl(imageGid));
		}
		return imageList;
	}
	
	/**
	 * Hands the image URLs and the tapped index to ImagePagerActivity under "image_urls" and
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
		
	}
	
	private int getPostCount() {
		return channelPostList.size();
	}

	private ChannelPost getInformation(int position) {
		return channelPostList.get(position);

	}
	
	/**
	 * The share link is the API base URL plus a fixed share path with the post gid as its gid
	 * parameter. The thumbnail is built from the channel avatar URL, the title from the channel
	 * name and the text from the post detail.
	 */
	private void performShare(String chTitle , String detail , String chImgPath , String msgImage , String msgGid) {
		SharePopupWindow sp = new SharePopupWindow(context);
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(chTitle);
		shareModel.setText(detail);
		shareModel.setUrl(NTConfig.getInstance().getAPIBaseURL()
				+ "/SD/channel/shareQuery.out?gid=" + msgGid);
		UMImage thumb =  new UMImage(context, chImgPath);
		shareModel.setUmImage(thumb);
		sp.setShareContent(shareModel);
		sp.showShareWindow();
		sp.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Child views of one row, looked up once when the row is inflated and reused each time it is
	 * recycled.
	 */
	class ViewHolder {
		private RoundedImageView iv_avatar;
		private ImageView iv_approve;
		private ImageView iv_more;
		private ImageView iv_favorites;
		private TextView tv_userName;
		private TextView tv_timeText;
		private TextView tv_channelName;
		private TextView tv_content;
		private NoScrollGridView gv_imageGridView;
		
		private BorderTextView markLabel1;
		private BorderTextView markLabel2;
		private BorderTextView markLabel3;
		
		private DrawableCenterButton btn_msgCount;
		private DrawableCenterButton btn_praise;
		private DrawableCenterButton btn_share;
		
	}
}
