/*
 * Renders a view into a white-backed ARGB_8888 bitmap. A view with no size yet is first measured
 * and laid out at its natural size. The result is null when the view is null or still has no area.
 */
package com.sytenia.bonedict.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Draws a view into a bitmap (share posters).
 */
public class BitmapHelp {

    public static Bitmap loadBitmapFromViewByCanvas(View view) {
        if (view == null) {
            return null;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // A zero width or height means the view has not been laid out, for example when it was
        // inflated but never attached. UNSPECIFIED lets it take its wrap-content size.
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
