// Stand-in for the Taobao SDK's pooled image binder: loads pictures with Glide (memory/disk cached)
// and shows them in the ImageView, or hands them to the ImageBinderListener, which may show them
// itself. Loads can be delayed (setDelayTime), paused and resumed; destroy() drops pending ones.
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class ImagePoolBinder extends ImageBinder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Application mApp;
    private final int mLoadingAnimId;
    private final List<Runnable> mPending = new ArrayList<Runnable>();
    private ImageBinderListener mListener;
    private boolean mShowProgress;
    private long mDelay;
    private boolean mPaused;
    private boolean mDestroyed;

    public ImagePoolBinder(String name, Application app, int poolSize, int priority) {
        this(0, name, app, poolSize, priority);
    }

    public ImagePoolBinder(int loadingAnimId, String name, Application app, int poolSize, int priority) {
        mApp = app;
        mLoadingAnimId = loadingAnimId;
    }

    public void showProgress(boolean show) {
        mShowProgress = show;
    }

    public void setDelayTime(long delayMs) {
        mDelay = Math.max(0, delayMs);
    }

    public void setImageBinderListener(ImageBinderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean setImageDrawable(final String url, final ImageView view) {
        if (mDestroyed || url == null || view == null) {
            return false;
        }
        if (mShowProgress && mLoadingAnimId != 0) {
            try {
                view.setImageResource(mLoadingAnimId);
            } catch (RuntimeException ignored) {
                // not a drawable resource: no progress picture
            }
        }
        if (mListener != null) {
            mListener.onProgressBind(url, view.getDrawable(), view);
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                Glide.with(mApp).load(url).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        deliver(url, true, resource, view);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        deliver(url, false, errorDrawable != null ? errorDrawable : new ColorDrawable(0), view);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        };
        if (mPaused) {
            mPending.add(load);
        } else {
            mHandler.postDelayed(load, mDelay);
        }
        return true;
    }

    private void deliver(String url, boolean success, Drawable drawable, ImageView view) {
        if (mDestroyed) {
            return;
        }
        boolean handled = mListener != null && mListener.onImageBind(url, success, drawable, view);
        if (!handled && success) {
            view.setImageDrawable(drawable);
        }
    }

    public void pauseDownload() {
        mPaused = true;
    }

    public void resumeDownload() {
        mPaused = false;
        for (Runnable r : mPending) {
            mHandler.postDelayed(r, mDelay);
        }
        mPending.clear();
    }

    public void destroy() {
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacksAndMessages(null);
    }
}
