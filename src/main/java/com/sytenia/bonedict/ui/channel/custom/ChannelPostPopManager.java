/*
 * Shows a singleton popup of four post-type choices next to a floating edit button and reports
 * which one was tapped. showPostPop stores the caller's context, listener, button and dimming view
 * in fields, builds and positions the popup, shows the dim view and swaps the button icon. Tapping
 * an item forwards that item's view id to SelsctPostListener and dismisses the popup. Dismissal,
 * whether from a tap, the back key, an outside touch or the button detaching, runs
 * poponDismissListener, which undoes the visual changes and clears every stored reference.
 */
package com.sytenia.bonedict.ui.channel.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;

public class ChannelPostPopManager {
	PopupWindow popupWindow;
	Context context;
	/**
	 * Single shared instance, so the fields below hold only the most recent showPostPop call's
	 * objects until that popup is dismissed.
	 */
	private static ChannelPostPopManager popManager;
	private View channel_post_ll_bg;
	private SelsctPostListener selsctPostListener;
	private ImageView mIv_edit;
	// Closes the popup when the button leaves its window, e.g. when the activity is destroyed.
	private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	};

	public static ChannelPostPopManager getInstance() {
		if (popManager == null) {
			popManager = new ChannelPostPopManager();
		}
		return popManager;
	}

	public void showPostPop(Context context, ImageView fabEdit,
			SelsctPostListener selsctPostListener, View channel_post_ll_bg) {
		this.context = context;
		this.channel_post_ll_bg = channel_post_ll_bg;
		this.selsctPostListener = selsctPostListener;
		this.mIv_edit = fabEdit;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.new_post_popupwindow, null);
		ViewHolder holder = new ViewHolder(contentView);
		holder.newPostTvCaseShare.setOnClickListener(new PostItemClickListener());
		holder.newPostTvCaseHelp.setOnClickListener(new PostItemClickListener());
		holder.newPostTvQuestion.setOnClickListener(new PostItemClickListener());
		holder.newPostTvFree.setOnClickListener(new PostItemClickListener());

		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The content view must be able to take focus to receive the back key in the listener
		// below.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_post_bg_transparent));
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		int[] location = new int[2];
		fabEdit.getLocationOnScreen(location);
		// Measures the content before it is shown, so its size is known for the placement below.
		contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		int popupWidth = contentView.getMeasuredWidth();

		int popupHeight = contentView.getMeasuredHeight();

		int fabWidth = fabEdit.getMeasuredWidth();
		// A zero-size rect at the button's top-left corner, so centerX() is simply location[0] and
		// bottom is location[1].
		Rect rect = new Rect(location[0], location[1], location[0], location[1]);

		// Puts the popup's right edge at 80% of the button's width from its left edge. Example:
		// button at x=900, width 150, popup width 400 gives 900-400+120=620.
		int popupX = rect.centerX()-popupWidth+(int)(fabWidth*0.8);
		// Aligns the popup's bottom with the button's top. Example: button at y=1600, popup height
		// 500 gives 1100.
		int popupY = rect.bottom - popupHeight;

		popupWindow.showAtLocation(fabEdit, Gravity.NO_GRAVITY, popupX, popupY);
		// Registered on every show and removed again in onDismiss, so each shown popup has one
		// detach hook.
		fabEdit.addOnAttachStateChangeListener(detachListener);
		channel_post_ll_bg.setVisibility(View.VISIBLE);
		fabEdit.setImageResource(R.drawable.icon_post_publish_false);
	}

	static class ViewHolder {
		TextView newPostTvCaseShare;
		TextView newPostTvCaseHelp;
		TextView newPostTvQuestion;
		TextView newPostTvFree;

		ViewHolder(View contentView){
			newPostTvCaseShare = (TextView) contentView.findViewById(R.id.new_post_tv_case_share);
			newPostTvCaseHelp = (TextView) contentView.findViewById(R.id.new_post_tv_case_help);
			newPostTvQuestion = (TextView) contentView.findViewById(R.id.new_post_tv_question);
			newPostTvFree = (TextView) contentView.findViewById(R.id.new_post_tv_free);
		}
	}

	class PostItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Passes the tapped TextView's resource id, so listeners tell the post types apart by
			// R.id value.
			selsctPostListener.selectPostType(view.getId());
			// Dismissing runs poponDismissListener, which restores the icon and drops the listener
			// reference.
			popupWindow.dismiss();
		}
	}

	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			channel_post_ll_bg.setVisibility(View.GONE);
			mIv_edit.setImageResource(R.drawable.icon_post_publish);
			mIv_edit.removeOnAttachStateChangeListener(detachListener);
			// Nulling these stops the static singleton from holding the context and views after
			// the popup closes.
			context = null;
			channel_post_ll_bg = null;
			selsctPostListener = null;
			mIv_edit = null;
			popupWindow = null;
		}
	}

	public interface SelsctPostListener {
		void selectPostType(int postType);
	}

}
