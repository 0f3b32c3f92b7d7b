/*
 * Draws a rain of red-packet bitmaps on its own thread onto a SurfaceTexture handed over by
 * TextureView callbacks. onSurfaceTextureAvailable stores the size and texture and wakes run().
 * run() then calls doAnimation(), which lays out mCount packets in three jittered columns and
 * redraws them each frame, moving each down by a distance scaled to elapsed time. Touch handling
 * calls getClickPosition(), then openBoom() or openGift(), to change a packet's type, and the type
 * decides how later frames draw and retire it. halt() ends the frame loop, either from outside or
 * once nothing remains visible, and doAnimation then releases the surface and the bitmap cache.
 */
package com.sytenia.bonedict.ui.main.giftrain;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.sytenia.bonedict.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders falling red packets onto a SurfaceTexture on its own thread.
 */
public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "xyz RedPacketRender";
    /**
     * Frames per step of a packet's type counter: a type-5 packet is moved away after 8 counted
     * frames, a type-7 packet after 16.
     */
    private static final float BOOM_PER_TIME = 8.0f;
    /**
     * Amount passed to nextY to push a packet far down, so the y >= mHeight test in doAnimation
     * skips it from then on.
     */
    private static final int INVISIBLE_Y = 5000;

    private final Object mLock = new Object(); // guards mSurfaceTexture, mDone

    /**
     * 图片缓存库
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();

    private SurfaceTexture mSurfaceTexture;
    /**
     * 使用paint重复绘制
     */
    private Paint mPaint;
    private Paint mTextPaint;

    /**
     * Written by halt() under mLock but read without the lock by the frame loop and
     * getClickPosition, hence volatile.
     */
    private volatile boolean mDone;
    private int mWidth;
    private int mHeight;

    /**
     * Copy-on-write, so click and open calls from another thread can iterate while the render
     * thread iterates and clears it.
     */
    private List<RedPacket> mRedPackets = new CopyOnWriteArrayList<>();
    private Bitmap mStandardBitmap;
    private Random mRandom = new Random();
    /**
     * When non-null, it is drawn after the falling packets at its current position each frame and
     * keeps the loop from halting.
     */
    private RedPacket mLastDrawRedPacket;
    /**
     * Prize from the latest openGift call, read when drawing type-7 packets and the text beside
     * mLastDrawRedPacket.
     */
    private BoxPrizeBean mBoxPrizeBean;
    private int couponCount;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    private OnStateChangeListener mOnStateChangeListener;

    private Resources mResources;
    /**
     * Number of packets laid out each time doAnimation starts.
     */
    private final int mCount;

    /**
     * Target frame period, and also the time unit that BLOCK_SPEED is measured in.
     */
    private static final int SLEEP_TIME = 10; //毫秒
    private int mStep = 1;
    /**
     * Pixels a packet falls per SLEEP_TIME milliseconds; it is static and is recomputed from the
     * bitmap height at each doAnimation start.
     */
    private static int BLOCK_SPEED = 20;

    /**
     * The standard bitmap is decoded once, and its size drives the layout, the speed and the click
     * areas; no drawing happens until a SurfaceTexture arrives.
     */
    public RedPacketRender(Resources resources, int count) {
        super("TextureViewCanvas Renderer");
        mResources = resources;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStandardBitmap = BitmapFactory.decodeResource(mResources, R.mipmap.red_envelope);
        mCount = count;
    }

    @Override
    public void run() {
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onRun();
        }
        mDone = false;
        while (true) {
            SurfaceTexture surfaceTexture = null;
            synchronized (mLock) {
                // Sleeps until onSurfaceTextureAvailable or halt() notifies; the texture is read
                // into a local while the lock is held.
                while (!mDone && (surfaceTexture = mSurfaceTexture) == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);        // not expected
                    }
                }
                if (mDone) {
                    break;
                }
            }
            Log.d(TAG, "Got surfaceTexture=" + surfaceTexture);
            // doAnimation returns on halt or on a canvas failure; after a failure the loop comes
            // back here and lays the packets out afresh once a texture is present.
            doAnimation();
        }
        Log.d(TAG, "Renderer thread exiting");
    }

    /**
     * Lays out the red packets and draws frames until the renderer is halted
     * or drawing fails.
     */
    private void doAnimation() {
        Surface surface;
        synchronized (mLock) {
            // Wrap the current SurfaceTexture in a Surface for drawing.
            if (mSurfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            // This Surface is the draw target for the whole animation and is released when the
            // frame loop ends.
            surface = new Surface(mSurfaceTexture);
        }
        mRedPackets.clear();
        // Example: a 150 px high bitmap gives 150 * 10 / 150 = 10 px per 10 ms.
        BLOCK_SPEED = (int) ((mStandardBitmap.getHeight() * 10) / 150.0f);

        // For a 230 x 250 bitmap these give zoomWidth 750 and zoomHeight 1400; the frame loop uses
        // them to place the prize text.
        int zoomWidth = mStandardBitmap.getWidth() * 750 / 230;
        int zoomHeight = mStandardBitmap.getHeight() * 1400 / 250;

        int x_off = -((zoomWidth - mStandardBitmap.getWidth()) / 2);
        int y_off = -((zoomHeight - mStandardBitmap.getHeight()) / 2);

        int X_offset = (mWidth - zoomWidth) / 2;
        int Y_offset = (mHeight - zoomHeight) / 2;
        float density = mResources.getDisplayMetrics().density;

        // Example: with mWidth 1080 and a 200 px wide bitmap, maxWidth = 880, x0 = 469, x2 = 205
        // and x1 = 733.
        int maxWidth = mWidth - mStandardBitmap.getWidth();
        int tempWidth = mStandardBitmap.getWidth() * 35 / 230;

        int x0 = 16 * maxWidth / 30;
        int x2 = 7 * maxWidth / 30;
        int x1 = maxWidth * 5 / 6;

        // A packet counts as visible only while minY < y < mHeight, that is, from one bitmap
        // height above the top edge down to the bottom edge.
        int minY = -mStandardBitmap.getHeight();
        int maxY = mStandardBitmap.getHeight() * 7 / 10;
        int heightY = mHeight;

        int staticWidth = mStandardBitmap.getWidth() * 368 / 230;
        int staticHeight = mStandardBitmap.getHeight() * 400 / 250;
        int mStaticOffsetX = (staticWidth - mStandardBitmap.getWidth()) / 2;
        int mStaticOffsetY = (staticHeight - mStandardBitmap.getHeight()) / 2;

        /**
         * 偏移范围
         */
        int offsetRange = maxWidth - mStandardBitmap.getWidth() * 3;
        // Example: 880 - 3 * 200 = 280, and 280 / 6 = 46, so the jitter runs from -46 to 46; a
        // negative remainder becomes 0, which means no jitter.
        offsetRange = Math.max(0, offsetRange / (2 * 3));


        int offset = 0;
        for (int i = 0; i < mCount; i++) {

            // The first three packets keep offset 0; each later packet draws one random offset and
            // adds it to both x and y.
            if (i >= 3) {
                /**
                 * 随机偏移量
                 */
                offset = mRandom.nextInt(2 * offsetRange + 1) - offsetRange;
            }
            RedPacket redPacket;
            // Packets cycle through the columns x0, x1 and x2, and each starts heightY / 10 higher
            // than the one before; column x2 also sits heightY / 9 lower. Example: with heightY
            // 2000 and i = 4, the packet goes in column x1 at y = maxY - 800 + offset.
            switch (i % 3) {
                case 0:
                    redPacket = new RedPacket(x0 + offset, maxY - i * heightY / 10 + offset);
                    break;
                case 1:
                    redPacket = new RedPacket(x1 + offset, maxY - i * heightY / 10 + offset);
                    break;
                case 2:
                default:
                    redPacket = new RedPacket(x2 + offset, maxY - i * heightY / 10 + heightY / 9 + offset);
                    break;
            }


            redPacket.setImageRes(RedPacketRes.getPacket());
            redPacket.setIndex(i);

            mRedPackets.add(redPacket);
        }

        // Zero marks the first frame, which moves by a flat BLOCK_SPEED.
        long prevTimeNano = 0;

        while (!mDone) {
            long st = System.nanoTime();
            Canvas canvas = null;
            try {
                // A throwing lockCanvas is logged and handled like a null canvas, which ends the
                // loop.
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            long curTimeNano;
            try {
                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }
                // Clears to fully transparent so the previous frame does not show through the
                // view.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                curTimeNano = System.nanoTime();
                int dy;
                if (prevTimeNano == 0) {
                    dy = BLOCK_SPEED;
                } else {
                    // Scales the movement to real elapsed time. Example: 20 ms since the last
                    // frame with BLOCK_SPEED 10 gives 20 / 10 * 10 = 20 px.
                    dy = Math.round((curTimeNano - prevTimeNano) / 1000000f * BLOCK_SPEED / SLEEP_TIME);
                }
                Iterator<RedPacket> iterator = mRedPackets.iterator();
                boolean anyVisibleGiftFalling = false;
                while (iterator.hasNext()) {
                    RedPacket redPacket = iterator.next();
                    int y = redPacket.nextY(dy);
                    int x = redPacket.nextX(0);
                    // Type-12 packets get a second move of 31% of dy on top of the first.
                    if (redPacket.getType() == 12) {
                        y = redPacket.nextY((int) (dy * 0.31f));
                    }

                    // Packets outside the visible band are neither drawn nor counted, so their
                    // type counters do not advance.
                    if (y <= minY || y >= mHeight) {
                        continue;
                    }
                    anyVisibleGiftFalling = true;
                    // A per-type frame counter, advanced once per visible frame and divided by
                    // BOOM_PER_TIME below. Example: at 8, 8 / 8 = 1, so a type-5 packet is pushed
                    // away.
                    int addTypeCount = redPacket.addTypeIndex(1) - 1;
                    switch (redPacket.getType()) {
                        case 5:
                            int boomCount = (int) (addTypeCount / BOOM_PER_TIME);
                            if (boomCount >= 1) {
                                redPacket.nextY(INVISIBLE_Y);
                            }
                            break;
                        case 3:
                            // Type 3, set on click, switches to the plain envelope image only on
                            // its first counted frame.
                            if(addTypeCount == 0){
                                redPacket.setImageRes(R.mipmap.red_envelope);
                            }
                            break;
                        case 7:
                            int offsetX = x + zoomWidth / 4;
                            int offsetY = y + zoomHeight / 15;
                            // mBoxPrizeBean is dereferenced here, and openGift stores it before it
                            // sets type 7.
                            String prizeName = mBoxPrizeBean.prizeName == null ? "" : mBoxPrizeBean.prizeName;
                            int amount = mBoxPrizeBean.amount;
                            mTextPaint.setColor(0xffFFFFFF);
                            mTextPaint.setTextSize(28 * density);
                            mTextPaint.setFakeBoldText(true);
                            canvas.drawText("+" + prizeName, offsetX, offsetY, mTextPaint);
                            boomCount = (int) (addTypeCount / BOOM_PER_TIME);
                            if (boomCount >= 2) {
                                redPacket.nextY(INVISIBLE_Y);
                            }
                            break;
                    }
                    // Images come from a cache keyed by resource id, so each one is decoded once
                    // per animation.
                    canvas.drawBitmap(getBitmapFromRes(redPacket.getImageRes()), x, y, mPaint);

                }
                mRaining = anyVisibleGiftFalling;
                if (mLastDrawRedPacket != null) {
                    anyVisibleGiftFalling = true;
                    int lastX = mLastDrawRedPacket.nextX(0);
                    int lastY = mLastDrawRedPacket.nextY(0);
                    canvas.drawBitmap(getBitmapFromRes(mLastDrawRedPacket.getImageRes()), lastX, lastY, mPaint);
                    // The label is centred on staticOffsetX, the name ends at that point and the
                    // amount starts there, both one line height below the label.
                    if (RedPacketRes.isGiftFullOpen(mLastDrawRedPacket.getImageRes())
                            && mBoxPrizeBean != null) {
                        int staticOffsetX = lastX + zoomWidth / 2;
                        int staticOffsetY = lastY + zoomHeight / 4;
                        String prizeName = mBoxPrizeBean.prizeName == null ? "" : mBoxPrizeBean.prizeName;
                        String amount = " ×" + mBoxPrizeBean.amount;
                        mTextPaint.setColor(0xffEE91AA);
                        mTextPaint.setTextSize(22 * density);
                        canvas.drawText("获得", staticOffsetX - mTextPaint.measureText("获得") / 2f, staticOffsetY, mTextPaint);

                        mTextPaint.setColor(0xffFEF5AE);
                        mTextPaint.setTextSize(28 * density);
                        canvas.drawText(prizeName, staticOffsetX - mTextPaint.measureText(prizeName), staticOffsetY + 1.0f * (mTextPaint.descent() - mTextPaint.ascent()), mTextPaint);

                        mTextPaint.setColor(0xffFFFFFF);
                        mTextPaint.setTextSize(28 * density);
                        canvas.drawText(amount, staticOffsetX, staticOffsetY + 1.0f * (mTextPaint.descent() - mTextPaint.ascent()), mTextPaint);
                    }

                }
                // With nothing visible and no last packet, halt() sets mDone, so this frame is
                // still posted and then the loop exits.
                if (!anyVisibleGiftFalling) {
                    // 全部掉出屏幕了
                    mRedPackets.clear();
                    halt();
                }

            } finally {
                // Publish the frame.
                try {
                    // Posting runs even if drawing threw; a failed post ends the loop.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }

            prevTimeNano = curTimeNano;

            // Simple frame-rate limiter.
            long duration = System.nanoTime() - st;
            // Example: a frame that took 4 ms sleeps for 6 ms, and a frame over 10 ms does not
            // sleep.
            long timeToSleep = SLEEP_TIME - duration / 1000000;
            if (timeToSleep > 0) {
                SystemClock.sleep(timeToSleep);
            }
        }
        // Release the surface and drop the packets and cached bitmaps.
        surface.release();
        // Both are emptied so the next doAnimation rebuilds the layout and decodes its images
        // again.
        mRedPackets.clear();
        mBitmapMap.clear();
    }


    /**
     * On a cache miss the image is decoded and stored under its resource id, so later frames reuse
     * it.
     */
    private Bitmap getBitmapFromRes(int imageRes) {
        Bitmap bitmap;
        if (mBitmapMap.containsKey(imageRes)) {
            bitmap = mBitmapMap.get(imageRes);
        } else {
            bitmap = BitmapFactory.decodeResource(mResources, imageRes);
            mBitmapMap.put(imageRes, bitmap);
        }
        return bitmap;
    }

    /**
     * 获取点击区域的包
     * return 包的位置
     */
    public int getClickPosition(int clickX, int clickY) {
        // Returns -1 when halted, when there are no packets, or when no clickable packet contains
        // the point. The first match in list order is set to type 3 and its index is returned.
        if (!mDone && mStandardBitmap != null && mRedPackets.size() > 0) {
            for (RedPacket redPacket : mRedPackets) {
                if (!redPacket.isClickable()) {
                    continue;
                }
                if (redPacket.isInArea(clickX, clickY, mStandardBitmap.getWidth(), mStandardBitmap.getHeight())) {
                    redPacket.setType(3);
                    return redPacket.getIndex();
                }
            }
        }
        return -1;
    }

    /**
     * Does nothing when no packet carries that index.
     */
    public void openBoom(int index) {
        RedPacket redPacket = findRedPacket(index);
        if (redPacket != null) {
            redPacket.setType(5);
        }
    }

    public void openGift(int index, BoxPrizeBean boxPrizeBean) {
        RedPacket redPacket = findRedPacket(index);
        if (redPacket != null) {
            // The prize is stored before the type changes, because the draw loop reads
            // mBoxPrizeBean as soon as it sees type 7.
            mBoxPrizeBean = boxPrizeBean;
            redPacket.setType(7);
            // A packet that has already reached the bottom is given the screen-centre point as its
            // position so it is drawn again.
            if (redPacket.nextY(0) >= mHeight) {
                redPacket.setXY(mWidth / 2, mHeight / 2);
            }
        }
    }

    /**
     * First checks list position 2 * index and keeps it only if its getIndex() matches; otherwise
     * it scans for a match and returns null if there is none. Example: index 3 checks position 6
     * first.
     */
    private RedPacket findRedPacket(int index) {
        RedPacket result = null;
        if (mRedPackets.size() > 2 * index) {
            result = mRedPackets.get(2 * index);
        }
        if (result == null || result.getIndex() != index) {
            for (RedPacket redPacket : mRedPackets) {
                if (redPacket.getIndex() == index) {
                    result = redPacket;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Tells the thread to stop running.
     */
    public void halt() {
        // Notifying under mLock wakes run() if it is waiting for a texture. onHalt then fires on
        // the calling thread, which is the render thread when the rain ends by itself.
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onHalt();
        }
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // The size is stored before the texture is published, so doAnimation sees both once run()
        // wakes.
        mWidth = width;
        mHeight = height;
        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        // Only the stored size changes; positions laid out at the start of doAnimation stay as
        // they are.
        mWidth = width;
        mHeight = height;
    }

    @Override   // will be called on UI thread
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        synchronized (mLock) {
            // With the texture cleared, run() waits on its next pass; returning true lets
            // TextureView release the SurfaceTexture.
            mSurfaceTexture = null;
        }
        return true;
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    private boolean mRaining = false;

    /**
     * onRun is called on the render thread when it starts, and onHalt is called on whichever
     * thread calls halt().
     */
    public interface OnStateChangeListener {
        void onHalt();

        void onRun();
    }
}
