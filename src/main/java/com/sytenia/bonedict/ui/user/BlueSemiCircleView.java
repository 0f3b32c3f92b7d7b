/*
 * A Drawable that fills one circle with a vertical two-colour gradient. The circle is centred on
 * the top edge at x = 180dp, with a radius of 240dp, so only its lower half lands inside the
 * drawing area and shows as a semicircle.
 */
package com.sytenia.bonedict.ui.user;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class BlueSemiCircleView extends Drawable {
    // 画笔
    private Paint paint;

    // 构建方法
    public BlueSemiCircleView() {
        // 实例化画笔并打开抗锯齿
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔的渲染器

        paint.setShader(new LinearGradient(dp2px(180), dp2px(0), dp2px(180), dp2px(240),
                Color.parseColor("#02D0BE"), Color.parseColor("#3B9EF0"), Shader.TileMode.CLAMP));

    }


    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(dp2px(180), dp2px(0), dp2px(240), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Converts dp to pixels using the system display metrics, not an activity's, and truncates the
     * result; at density 2.0, for example, 180 becomes 360.
     */
    public int dp2px (int value){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,
                Resources.getSystem().getDisplayMetrics());
    }
}
