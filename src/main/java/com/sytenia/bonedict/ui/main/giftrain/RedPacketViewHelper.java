/*
 * Shows a full-screen rain of red packets over any activity and turns taps on packets into gifts.
 * launchGiftRainRocket halts any running rain, adds a non-opaque TextureView to the activity's
 * content and starts a RedPacketRender drawing one packet per box. A tap is mapped to a packet
 * index, which selects a box and is both opened in the render and reported to the listener.
 * mRender marks the current rain. endGiftRain and the render's own halt callback both check it, so
 * each rain's view is removed and endRain is reported only once.
 */
package com.sytenia.bonedict.ui.main.giftrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Runs the red-packet rain over an activity: a transparent TextureView on top of its content,
 * drawn by a RedPacketRender. Tapping a packet opens it and reports its gift.
 */
public class RedPacketViewHelper {

    /**
     * The view is attached to this activity's content, and all render callbacks are posted to its
     * UI thread.
     */
    private final Activity mActivity;
    private TextureView mTextureView;
    /**
     * Non-null only while a rain runs; set to null by endGiftRain or by the halt callback.
     */
    private RedPacketRender mRender;
    private GiftRainListener mListener;
    /**
     * Indexed by the packet position that getClickPosition returns.
     */
    private List<BoxInfo> mBoxInfos;

    public RedPacketViewHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Starts a rain of one packet per box.
     *
     * @param launchType how the rain is launched; 0 is the plain rain
     */
    @SuppressLint("ClickableViewAccessibility")
    public void launchGiftRainRocket(int launchType, List<BoxInfo> boxInfos, GiftRainListener listener) {
        // This runs before mListener is replaced, so a rain that is still running is halted and
        // its endRain goes to the previous listener.
        endGiftRain();
        mBoxInfos = boxInfos;
        mListener = listener;
        if (mListener != null) {
            mListener.startLaunch();
        }
        mTextureView = new TextureView(mActivity);
        // Not opaque, so the activity's content shows through around the packets.
        mTextureView.setOpaque(false);
        mRender = new RedPacketRender(mActivity.getResources(), boxInfos.size());
        // Captured so the callbacks can tell whether this render is still the current one.
        final RedPacketRender render = mRender;
        render.setOnStateChangeListener(new RedPacketRender.OnStateChangeListener() {
            @Override
            public void onHalt() {
                // View changes and listener calls must happen on the UI thread, so the work is
                // posted there.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If endGiftRain or a newer launch has already replaced mRender, nothing
                        // is done. This stops endRain from firing twice and keeps the newer rain's
                        // view in place.
                        if (render == mRender) {
                            removeView();
                            mRender = null;
                            if (mListener != null) {
                                mListener.endRain();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRun() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.startRain();
                        }
                    }
                });
            }
        });
        // The render receives the surface callbacks, so it draws only once the view's surface
        // exists.
        mTextureView.setSurfaceTextureListener(render);
        mTextureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture counts. Returning true consumes every event,
                // so content beneath gets no touches while the rain is shown.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
        // The view is added as the last child of the content, so it draws above everything already
        // there.
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        content.addView(mTextureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        render.start();
    }

    private void onTap(int x, int y) {
        if (mRender == null) {
            return;
        }
        // A negative index means the tap missed every packet.
        int index = mRender.getClickPosition(x, y);
        if (index < 0 || index >= mBoxInfos.size()) {
            return;
        }
        // The same prize object, named after the box's voucher with an amount of 1, goes to the
        // render and to the listener.
        BoxPrizeBean prize = new BoxPrizeBean();
        prize.prizeName = mBoxInfos.get(index).getVoucher();
        prize.amount = 1;
        mRender.openGift(index, prize);
        if (mListener != null) {
            mListener.openGift(prize);
        }
    }

    /**
     * Stops the rain (if any) and takes its view away.
     */
    public void endGiftRain() {
        if (mRender != null) {
            RedPacketRender render = mRender;
            // mRender is cleared before halt, so a halt callback that arrives later fails its
            // check and does not report endRain a second time.
            mRender = null;
            render.halt();
            removeView();
            if (mListener != null) {
                mListener.endRain();
            }
        }
    }

    private void removeView() {
        if (mTextureView != null && mTextureView.getParent() != null) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = null;
    }

    /**
     * Per rain, startLaunch and startRain are each called once, openGift once per hit tap, and
     * endRain at most once.
     */
    public interface GiftRainListener {
        void startLaunch();

        void startRain();

        void openGift(BoxPrizeBean bean);

        void endRain();
    }
}
