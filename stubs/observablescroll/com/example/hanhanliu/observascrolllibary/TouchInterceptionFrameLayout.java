// Stand-in for the in-house copy of Android-ObservableScrollView: a FrameLayout that asks its listener
// whether to take over a touch gesture (given the move since the finger went down) and, while it
// does, passes the down/move/up events to it instead of its children.
package com.example.hanhanliu.observascrolllibary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptionFrameLayout extends FrameLayout {

    public interface TouchInterceptionListener {
        boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onDownMotionEvent(MotionEvent ev);

        void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

        void onUpOrCancelMotionEvent(MotionEvent ev);
    }

    private TouchInterceptionListener mListener;
    private boolean mIntercepting;
    private boolean mDownSent;
    private float mInitialX;
    private float mInitialY;

    public TouchInterceptionFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollInterceptionListener(TouchInterceptionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mDownSent = false;
                mIntercepting = mListener.shouldInterceptTouchEvent(ev, false, 0, 0);
                if (mIntercepting) {
                    mListener.onDownMotionEvent(ev);
                    mDownSent = true;
                }
                return mIntercepting;
            case MotionEvent.ACTION_MOVE:
                mIntercepting = mListener.shouldInterceptTouchEvent(ev, true, ev.getX() - mInitialX, ev.getY() - mInitialY);
                if (mIntercepting && !mDownSent) {
                    mListener.onDownMotionEvent(ev);
                    mDownSent = true;
                }
                return mIntercepting;
            default:
                return mIntercepting;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                if (!mDownSent) {
                    mListener.onDownMotionEvent(ev);
                    mDownSent = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float diffX = ev.getX() - mInitialX;
                float diffY = ev.getY() - mInitialY;
                // When this gives false in the middle of a gesture, the move is simply consumed;
                // the library instead passes the event on to the children, sending them the
                // pending down first, and sends them a cancel when interception begins.
                mIntercepting = mListener.shouldInterceptTouchEvent(ev, true, diffX, diffY);
                if (mIntercepting) {
                    mListener.onMoveMotionEvent(ev, diffX, diffY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIntercepting = false;
                mDownSent = false;
                mListener.onUpOrCancelMotionEvent(ev);
                return true;
            default:
                return true;
        }
    }
}
