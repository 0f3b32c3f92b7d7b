// Stand-in for the TagTextView library's Kotlin extension TextView.addTag(config): inserts a tag —
// the config's text on a rounded background, with its paddings and margins — into the TextView's
// text at config.position (0 = before the text).
package com.view.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.view.text.config.TagConfig;

public final class TextViewExKt {

    public static void addTag(TextView textView, TagConfig config) {
        CharSequence current = textView.getText() == null ? "" : textView.getText();
        SpannableStringBuilder sb = new SpannableStringBuilder(current);
        int position = Math.max(0, Math.min(config.getPosition(), sb.length()));
        String label = config.getText() == null ? "" : config.getText();
        sb.insert(position, label);
        sb.setSpan(new TagSpan(config, textView.getTextSize()), position, position + label.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    private static final class TagSpan extends ReplacementSpan {
        private final TagConfig config;
        private final float textSize;

        TagSpan(TagConfig config, float baseTextSize) {
            this.config = config;
            this.textSize = config.getTextSize() != null ? config.getTextSize() : baseTextSize * 0.8f;
        }

        private float textWidth(Paint paint, CharSequence text, int start, int end) {
            float old = paint.getTextSize();
            paint.setTextSize(textSize);
            float w = paint.measureText(text, start, end);
            paint.setTextSize(old);
            return w;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(config.getMarginLeft() + config.getLeftPadding() + textWidth(paint, text, start, end)
                    + config.getRightPadding() + config.getMarginRight());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float oldSize = paint.getTextSize();
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float w = paint.measureText(text, start, end);
            float left = x + config.getMarginLeft();
            float right = left + config.getLeftPadding() + w + config.getRightPadding();
            float textHeight = fm.descent - fm.ascent;
            float centerY = (top + bottom) / 2f;
            float bgTop = centerY - textHeight / 2f - config.getTopPadding();
            float bgBottom = centerY + textHeight / 2f + config.getBottomPadding();
            Path path = new Path();
            path.addRoundRect(new RectF(left, bgTop, right, bgBottom), new float[]{
                    config.getLeftTopRadius(), config.getLeftTopRadius(),
                    config.getRightTopRadius(), config.getRightTopRadius(),
                    config.getRightBottomRadius(), config.getRightBottomRadius(),
                    config.getLeftBottomRadius(), config.getLeftBottomRadius()}, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config.getBackgroundColor());
            canvas.drawPath(path, paint);
            paint.setColor(config.getTextColor());
            canvas.drawText(text, start, end, left + config.getLeftPadding(), centerY - (fm.ascent + fm.descent) / 2f, paint);
            paint.setTextSize(oldSize);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }

    private TextViewExKt() {
    }
}
