/*
 * Gives the button a background built in code: a transparent fill with a 14 dp corner radius and a
 * stroke in the current text colour. The background is built again whenever setTextColor(int) is
 * called, so the outline follows the text.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button drawn as a rounded outline in its text colour.
 */
public class CommonShapeButton extends AppCompatButton {

    public CommonShapeButton(Context context) {
        this(context, null);
    }

    public CommonShapeButton(Context context, AttributeSet attrs) {
        // Defaults to the borderless button style; updateShape replaces the background in any
        // case.
        this(context, attrs, android.R.attr.borderlessButtonStyle);
    }

    public CommonShapeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateShape();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateShape();
    }

    private void updateShape() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        // The stroke width is the density cut down to an int, so 1 px at density 1.5 and 3 px at
        // density 3.0.
        shape.setStroke((int) density, getCurrentTextColor());
        shape.setColor(0x00000000);
        setBackground(shape);
    }
}
