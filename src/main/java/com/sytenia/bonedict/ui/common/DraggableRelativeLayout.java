/*
 * Lets one child view be dragged by touch inside this layout without leaving its bounds. Touch
 * events go to a ViewDragHelper: the intercept methods ask it whether to take over a gesture, and
 * onTouchEvent passes every event to it. Only the view held in mDraggableView can be captured.
 * After inflation this is the last child, and setDraggableView can replace it.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.sytenia.bonedict.util.Logger;

public class DraggableRelativeLayout extends RelativeLayout {

	/**
	 * A sensitivity of 1.0f keeps the helper's default touch slop.
	 */
	private ViewDragHelper mDragHelper = ViewDragHelper.create(this, 1.0f,
			new ViewDragHelper.Callback() {

				@Override
				public boolean tryCaptureView(View child, int pointerId) {
					// Identity comparison, so while mDraggableView is null no child is captured.
					return child == mDraggableView;
				}
				

				@Override
				public int clampViewPositionHorizontal(View child, int left,
						int dx) {
					// With a 500 px wide layout and a 100 px wide child, a proposed left of -20
					// becomes 0, and 450 becomes 400.
					Logger.e("clampViewPositionHorizontal......");
					
					// The proposed left is kept between the left and the right edge, so a captured
					// child follows the drag without leaving the layout.
					return Math.min(Math.max(left, 0), getMeasuredWidth() - child.getMeasuredWidth());
				}

				@Override
				public int clampViewPositionVertical(View child, int top, int dy) {
					Logger.e("clampViewPositionVertical......");
					// Likewise kept between the top and the bottom edge.
					return Math.min(Math.max(top, 0), getMeasuredHeight() - child.getMeasuredHeight());
				}
			});
	
	private View mDraggableView;
	
	public DraggableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	/**
	 * Replaces the child chosen in onFinishInflate.
	 */
	public void setDraggableView(View mDraggableView) {
		this.mDraggableView = mDraggableView;
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		Logger.e("onInterceptHoverEvent......");
		
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mDragHelper.shouldInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.e("onTouchEvent......");
		mDragHelper.processTouchEvent(event);
		// Returning true keeps the move and up events of the gesture coming here, so the helper
		// can follow the drag to its end.
		return true;
	}
	
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last child is drawn on top of the others, and here it becomes the default draggable
		// view.
		mDraggableView = getChildAt(getChildCount() - 1);
	}
}
