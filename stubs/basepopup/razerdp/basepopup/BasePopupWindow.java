// Stand-in for BasePopup 2.x: a PopupWindow whose constructor calls onCreateContentView() and then
// onViewCreated(contentView), so subclass views are ready right after super(context). The window
// covers the screen with a dimming mask (setBackground; a tap on it dismisses) and places the
// content by setPopupGravity: relative to the anchor given to showPopupWindow(View) (BOTTOM =
// below it, TOP = above, LEFT/RIGHT = beside, CENTER_* = centred on it), or in the screen for
// showPopupWindow().
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    private final Context mContext;
    private final FrameLayout mMaskLayout;
    private final View mContentView;
    private int mPopupGravity = Gravity.CENTER;
    private int mContentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        mMaskLayout = new FrameLayout(context);
        mMaskLayout.setBackground(new ColorDrawable(Color.parseColor("#8f000000")));
        mMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentView = onCreateContentView();
        if (mContentView != null) {
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            if (lp != null) {
                mContentWidth = lp.width;
                mContentHeight = lp.height;
            }
            mContentView.setClickable(true);
            mMaskLayout.addView(mContentView, new FrameLayout.LayoutParams(mContentWidth, mContentHeight, Gravity.CENTER));
        }
        super.setContentView(mMaskLayout);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        if (mContentView != null) {
            onViewCreated(mContentView);
        }
    }

    /** Returns the popup's content, usually createPopupById(R.layout.x). */
    public abstract View onCreateContentView();

    /** Called with the content view right after onCreateContentView(), inside the constructor. */
    public void onViewCreated(View contentView) {
    }

    public Context getContext() {
        return mContext;
    }

    /** Inflates a layout for the content, keeping its root's layout size. */
    public View createPopupById(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    /** The content's width (px, MATCH_PARENT or WRAP_CONTENT); the window itself covers the screen. */
    @Override
    public void setWidth(int width) {
        mContentWidth = width;
        applyContentSize();
    }

    @Override
    public void setHeight(int height) {
        mContentHeight = height;
        applyContentSize();
    }

    private void applyContentSize() {
        if (mContentView != null && mContentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            lp.width = mContentWidth;
            lp.height = mContentHeight;
            mContentView.setLayoutParams(lp);
        }
    }

    /** The mask behind the content; null for none. */
    public BasePopupWindow setBackground(Drawable background) {
        mMaskLayout.setBackground(background);
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mPopupGravity = gravity;
        return this;
    }

    public void showPopupWindow() {
        if (isShowing() || !(mContext instanceof android.app.Activity)) {
            return;
        }
        View decor = ((android.app.Activity) mContext).getWindow().getDecorView();
        FrameLayout.LayoutParams lp = contentParams();
        lp.gravity = mPopupGravity;
        lp.leftMargin = 0;
        lp.topMargin = 0;
        mContentView.setLayoutParams(lp);
        showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            return;
        }
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        View root = anchorView.getRootView();
        int[] anchor = new int[2];
        anchorView.getLocationInWindow(anchor);
        int rootW = root.getWidth() > 0 ? root.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        int rootH = root.getHeight() > 0 ? root.getHeight() : mContext.getResources().getDisplayMetrics().heightPixels;
        mContentView.measure(measureSpec(mContentWidth, rootW), measureSpec(mContentHeight, rootH));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();

        int x;
        switch (mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = anchor[0] - w;
                break;
            case Gravity.RIGHT:
                x = anchor[0] + anchorView.getWidth();
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = anchor[0] + (anchorView.getWidth() - w) / 2;
                break;
            default:
                x = anchor[0];
                break;
        }
        int y;
        switch (mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = anchor[1] - h;
                break;
            case Gravity.CENTER_VERTICAL:
                y = anchor[1] + (anchorView.getHeight() - h) / 2;
                break;
            default:
                y = anchor[1] + anchorView.getHeight();
                break;
        }
        FrameLayout.LayoutParams lp = contentParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = Math.max(0, Math.min(x, rootW - w));
        lp.topMargin = Math.max(0, Math.min(y, rootH - h));
        mContentView.setLayoutParams(lp);
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    private FrameLayout.LayoutParams contentParams() {
        ViewGroup.LayoutParams old = mContentView.getLayoutParams();
        return old instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) old
                : new FrameLayout.LayoutParams(mContentWidth, mContentHeight);
    }

    private static int measureSpec(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }
}
