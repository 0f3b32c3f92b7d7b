/*
 * Centres the left compound drawable and the text as one block by shifting the canvas before the
 * normal draw; without a left drawable it draws as usual.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose left drawable and text are centred together.
 */
public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            // Block width is text plus icon plus gap. Example: 100 px text, a 24 px icon and an 8
            // px gap give 132; in a 300 px button with 10 px left padding the canvas moves
            // (300-132)/2-10 = 74 px.
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            // Saved and restored so the shift applies only to this draw.
            canvas.save();
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
