/*
 * Draws a partly transparent outline around a TextView's bounds, then lets TextView paint its text
 * on top of it.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {

	/**
	 * Subtracted from the width and height so the right and bottom lines stay inside the view; the
	 * paint's stroke width of 5 is set separately.
	 */
	private int sroke_width = 1;

	public BorderTextView(Context context) {
		super(context);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(100, 254, 148, 1);
		paint.setStrokeWidth(5);

		canvas.drawLine(0, 0, getWidth() - sroke_width, 0, paint);
		canvas.drawLine(0, 0, 0, getHeight() - sroke_width, paint);
		canvas.drawLine(getWidth() - sroke_width, 0, getWidth() - sroke_width,
				getHeight() - sroke_width, paint);
		canvas.drawLine(0, getHeight() - sroke_width,
				getWidth() - sroke_width, getHeight() - sroke_width, paint);

		// Called after the lines, so the text is drawn over the border.
		super.onDraw(canvas);
	}
}
