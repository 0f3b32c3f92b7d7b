/*
 * Draws a vertical line down the left edge of a TextView whenever it has text. The line's width is
 * 3 dp, and its colour is the text colour in effect when the view was constructed.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class WithVerticalTextView extends TextView {
	
	
	/**
	 * Converted from dp to pixels with the display density and used as the stroke width in init.
	 */
	private float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	private float marginWithText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
	private float textOffset = lineWidth + marginWithText;
	private Paint linePaint;
	
	public WithVerticalTextView(Context context) {
		// Both shorter constructors chain to the three-argument one, so init runs however the view
		// is created.
		this(context, null);
	}

	public WithVerticalTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	public WithVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Field initializers have already run at this point, so lineWidth holds its pixel value.
		init();
	}
	
	private void init() {
		linePaint = new Paint();
		// Read once, so a later setTextColor does not change the line's colour.
		linePaint.setColor(getCurrentTextColor());
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setAntiAlias(true);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the line is painted over it.
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(getText())) {
			canvas.save();
			canvas.translate(0, 0);
			// The stroke is centred on x = 0 and spans the full view height.
			canvas.drawLine(0, 0,0, getHeight(), linePaint);
			canvas.restore();
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Only delegates to TextView and adds no layout of its own.
		super.onLayout(changed, left, top, right, bottom);
	}

}
