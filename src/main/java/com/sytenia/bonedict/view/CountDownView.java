/*
 * Shows a countdown as three number boxes for hours, minutes and seconds, separated by two colon
 * labels, laid out left to right in a horizontal LinearLayout that init builds. Many chainable
 * setters restyle all number boxes, both colons, or one box at a time, and each returns this.
 * startTimer schedules a java.util.Timer task that, once per second, reads and decrements the
 * shared timeStamp under the view's lock. The task formats that value with StringUtil.secToTimes
 * and posts the parts to MyHandler, which writes them into the hour, minute and second views on
 * its Looper's thread. When the count drops below zero, or a caller invokes stopCountDown, the
 * timer is cancelled and the optional CountDownEndListener is called; setCountTime should come
 * before startTimer because counting begins from the current timeStamp.
 */
package com.sytenia.bonedict.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtil;
import com.sytenia.bonedict.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 简要的倒计时控件
 */
public class CountDownView extends LinearLayout {

    /**
     * Marks messages from the timer task that carry formatted time parts; MyHandler ignores any
     * message whose what differs.
     */
    private static final int UPDATE_UI_CODE = 0x65;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;
    private TextView hourColonTv;
    private TextView minuteColonTv;
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view, normally the main thread; every text update runs there, not on the
     * Timer thread.
     */
    private final Handler myHandler = new MyHandler (this);
    /**
     * Null means no countdown is running: startTimer creates it only when null, and stopCountDown
     * cancels and clears it.
     */
    Timer timer;
    /**
     * The repeating task handed to timer; each fresh start replaces it, and stopCountDown leaves
     * the field set.
     */
    TimerTask heartTask;
    /**
     * 倒计时的时间戳，单位：秒
     */
    private long timeStamp = 10L;

    /**
     * Code-only construction; passes no attributes, so every constructor path ends in the
     * three-argument one and init.
     */
    public CountDownView(Context context) {
        this (context, null);
    }

    /**
     * Used when inflating from XML; the attributes reach the superclass, but no custom attribute
     * of this view is read from them.
     */
    public CountDownView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        // Stored before init because init and every child TextView need it.
        this.context = context;
        // Creates all five children here, so every setter can assume the TextViews exist right
        // after construction.
        init ();
    }

    /**
     * 初始化
     */
    private void init() {
        // Number boxes start at the size Utils.dip2px returns for 20 in both directions; the colon
        // labels get no explicit params, so the layout gives them its defaults when they are
        // added.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams (Utils.dip2px (context, 20), Utils.dip2px (context, 20));
        // Horizontal orientation with vertical centering keeps the five children on one row and
        // lines up boxes and colons of different heights.
        setOrientation (HORIZONTAL);
        setGravity (Gravity.CENTER_VERTICAL);
        // Children are added in display order: hour, colon, minute, colon, second; MyHandler
        // writes through the hourTv, minuteTv and secondTv fields, not through child indexes.
        hourTv = new TextView (context);
        hourTv.setTextColor (Color.parseColor ("#FFFFFF"));
        hourTv.setBackgroundColor (Color.parseColor ("#FF7198"));
        // setTextSize(float) takes scaled pixels (sp), so 12 follows the user's font scale
        // setting.
        hourTv.setTextSize (12f);
        hourTv.setGravity (Gravity.CENTER);
        hourTv.setLayoutParams (layoutParams);
        addView (hourTv);
        hourColonTv = new TextView (context);
        // The colon text uses the same color as the number boxes' background and has no background
        // of its own.
        hourColonTv.setTextColor (Color.parseColor ("#FF7198"));
        hourColonTv.setTextSize (12);
        // The colon glyph comes from the R.string.colon resource rather than a literal.
        hourColonTv.setText (R.string.colon);
        hourColonTv.setGravity (Gravity.CENTER);
        addView (hourColonTv);
        minuteTv = new TextView (context);
        minuteTv.setTextColor (Color.parseColor ("#FFFFFF"));
        minuteTv.setBackgroundColor (Color.parseColor ("#FF7198"));
        minuteTv.setTextSize (12);
        minuteTv.setGravity (Gravity.CENTER);
        minuteTv.setLayoutParams (layoutParams);
        addView (minuteTv);
        minuteColonTv = new TextView (context);
        minuteColonTv.setTextColor (Color.parseColor ("#FF7198"));
        minuteColonTv.setTextSize (12);
        minuteColonTv.setText (R.string.colon);
        minuteColonTv.setGravity (Gravity.CENTER);
        addView (minuteColonTv);
        secondTv = new TextView (context);
        secondTv.setTextColor (Color.parseColor ("#FFFFFF"));
        secondTv.setBackgroundColor (Color.parseColor ("#FF7198"));
        secondTv.setTextSize (12);
        secondTv.setGravity (Gravity.CENTER);
        secondTv.setLayoutParams (layoutParams);
        addView (secondTv);
    }

    /**
     * 设置TextView的宽高
     *
     * @param width  宽，单位：像素
     * @param height 高，单位：像素
     */
    public CountDownView setTimeTvWH(int width, int height) {
        // Both sizes must be positive; a zero or negative in either leaves all three boxes
        // unchanged, so WRAP_CONTENT or MATCH_PARENT cannot be passed here.
        if (width > 0 && height > 0) {
            // One LinearLayout params object goes to all three boxes and replaces any margins set
            // earlier; a later per-box size setter mutates the object it gets back, so with this
            // shared instance a change to one box's size also shows on the other two.
            LayoutParams lp = new LayoutParams (width, height);
            hourTv.setLayoutParams (lp);
            minuteTv.setLayoutParams (lp);
            secondTv.setLayoutParams (lp);
        }
        return this;
    }

    /**
     * 设置TextView的字体大小
     *
     * @param textSize 字体大小
     */
    public CountDownView setTimeTvSize(float textSize) {
        // Applies one sp size to the three number boxes only; the colons keep theirs and change
        // through setColonTvSize.
        hourTv.setTextSize (textSize);
        minuteTv.setTextSize (textSize);
        secondTv.setTextSize (textSize);
        return this;
    }

    /**
     * 设置TextView的字体颜色
     *
     * @param textColorHex 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setTimeTvTextColorHex(String textColorHex) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names and throws
        // IllegalArgumentException on anything else; parsing happens first, so a bad string leaves
        // every box untouched.
        int textColor = Color.parseColor (textColorHex);
        hourTv.setTextColor (textColor);
        minuteTv.setTextColor (textColor);
        secondTv.setTextColor (textColor);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param bgColorHex 十六进制的颜色值，例如:{@code #0000FF}
     */
    public CountDownView setTimeTvBackgroundColorHex(String bgColorHex) {
        // Parsed once before any box changes; a color background replaces any drawable or resource
        // background set before.
        int bgColor = Color.parseColor (bgColorHex);
        hourTv.setBackgroundColor (bgColor);
        minuteTv.setBackgroundColor (bgColor);
        secondTv.setBackgroundColor (bgColor);
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param bacRes 背景图片
     */
    public CountDownView setTimeTvBackgroundRes(int bacRes) {
        // Passing 0 removes the background, since View.setBackgroundResource treats 0 as no
        // resource.
        hourTv.setBackgroundResource (bacRes);
        minuteTv.setBackgroundResource (bacRes);
        secondTv.setBackgroundResource (bacRes);
        return this;
    }

    /**
     * 设置TextView的背景
     *
     * @param drawable drawable背景
     */
    public CountDownView setTimeTvBackground(Drawable drawable) {
        // A null drawable is ignored rather than clearing the background, and below API 16
        // (JELLY_BEAN) nothing happens, since View.setBackground is not available there.
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                hourTv.setBackground (drawable);
                minuteTv.setBackground (drawable);
                secondTv.setBackground (drawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的Gravity
     *
     * @param gravity 控制文本的位置
     */
    public CountDownView setTimeTvGravity(CountDownViewGravity gravity) {
        // Starts at CENTER, so a null argument or any unmatched value centers the text. LEFT and
        // RIGHT map to START and END, which follow layout direction, so in a right-to-left layout
        // GRAVITY_LEFT puts the text on the right.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        hourTv.setGravity (newGravity);
        minuteTv.setGravity (newGravity);
        secondTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置冒号TextView的宽高
     *
     * @param colonTvWidth  冒号TextView的宽
     * @param colonTvHeight 冒号TextView的高
     */
    public CountDownView setColonTvWH(int colonTvWidth, int colonTvHeight) {
        // Unlike setTimeTvWH there is no check on the values, so WRAP_CONTENT or MATCH_PARENT are
        // accepted; both colons share this one params object and lose any margins set before.
        LayoutParams lp = new LayoutParams (colonTvWidth, colonTvHeight);
        hourColonTv.setLayoutParams (lp);
        minuteColonTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 设置冒号TextView的字体大小
     *
     * @param colonTvSize 冒号TextView的字体大小
     */
    public CountDownView setColonTvSize(float colonTvSize) {
        hourColonTv.setTextSize (colonTvSize);
        minuteColonTv.setTextSize (colonTvSize);
        return this;
    }

    /**
     * 设置冒号TextView的字体颜色
     *
     * @param colonTvColor 冒号TextView的字体颜色 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setColonTvTextColorHex(String colonTvColor) {
        // Same parsing rule as the number setters: an invalid string throws before either colon
        // changes.
        int textColor = Color.parseColor (colonTvColor);
        hourColonTv.setTextColor (textColor);
        minuteColonTv.setTextColor (textColor);
        return this;
    }

    /**
     * 设置冒号TextView的背景颜色
     *
     * @param colonTvBackgroundColor 冒号TextView的背景颜色 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setColonTvBackgroundColorHex(String colonTvBackgroundColor) {
        int bgColor = Color.parseColor (colonTvBackgroundColor);
        hourColonTv.setBackgroundColor (bgColor);
        minuteColonTv.setBackgroundColor (bgColor);
        return this;
    }

    /**
     * 设置冒号TextView的背景图片
     *
     * @param colonTvBackgroundRes 冒号TextView的背景图片
     */
    public CountDownView setColonTvBackgroundRes(int colonTvBackgroundRes) {
        hourColonTv.setBackgroundResource (colonTvBackgroundRes);
        minuteColonTv.setBackgroundResource (colonTvBackgroundRes);
        return this;
    }

    /**
     * 设置冒号TextView的背景图片
     *
     * @param drawable 冒号TextView的背景
     */
    public CountDownView setColonTvBackground(Drawable drawable) {
        // Null is ignored, and devices below API 16 keep their current colon backgrounds.
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                hourColonTv.setBackground (drawable);
                minuteColonTv.setBackground (drawable);
            }
        }
        return this;
    }

    /**
     * 设置冒号TextView的Gravity
     *
     * @param gravity 冒号TextView的Gravity
     */
    public CountDownView setColonTvGravity(CountDownViewGravity gravity) {
        // Same mapping as setTimeTvGravity, with CENTER for null or unmatched values, applied only
        // to the two colon labels.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        hourColonTv.setGravity (newGravity);
        minuteColonTv.setGravity (newGravity);
        return this;
    }

//    t_hour  设置TextView

    /**
     * 设置TextView的宽高
     *
     * @param width  TextView的宽
     * @param height TextView的高
     */
    public CountDownView setHourTvSize(int width, int height) {
        // Mutates the box's current params in place, so earlier margins survive; only positive
        // values replace a dimension, e.g. setHourTvSize(60, 0) makes the box 60 px wide and keeps
        // its height, and negatives such as WRAP_CONTENT are ignored.
        ViewGroup.LayoutParams mLayoutParams = hourTv.getLayoutParams ();
        if (mLayoutParams != null) {
            if (width > 0) {
                mLayoutParams.width = width;
            }
            if (height > 0) {
                mLayoutParams.height = height;
            }
            // Writing the fields does not by itself trigger a new layout; handing the params back
            // through setLayoutParams requests one.
            hourTv.setLayoutParams (mLayoutParams);
        }
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param backgroundRes TextView的背景图片的resID
     */
    public CountDownView setHourTvBackgroundRes(int backgroundRes) {
        hourTv.setBackgroundResource (backgroundRes);
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param drawable TextView的背景图片
     */
    public CountDownView setHourTvBackground(Drawable drawable) {
        // Same null and API-level rules as setTimeTvBackground, limited to the hour box.
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                hourTv.setBackground (drawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的背景颜色
     *
     * @param bgColorHex TextView的背景颜色，十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setHourTvBackgroundColorHex(String bgColorHex) {
        int color = Color.parseColor (bgColorHex);
        hourTv.setBackgroundColor (color);
        return this;
    }

    /**
     * 设置TextView的字体大小
     *
     * @param textSize TextView的字体大小
     */
    public CountDownView setHourTvTextSize(float textSize) {
        hourTv.setTextSize (textSize);
        return this;
    }

    /**
     * 设置TextView的字体颜色
     *
     * @param textColorHex 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setHourTvTextColorHex(String textColorHex) {
        int color = Color.parseColor (textColorHex);
        hourTv.setTextColor (color);
        return this;
    }

    /**
     * 设置Gravity
     *
     * @param gravity 文本显示的位置
     */
    public CountDownView setHourTvGravity(CountDownViewGravity gravity) {
        // Same enum-to-Gravity mapping as the group setters; null falls back to CENTER.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        hourTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置Padding
     *
     * @param left   文本左边距像素值
     * @param top    文本上边距像素值
     * @param right  文本右边距像素值
     * @param bottom 文本下边距像素值
     */
    public CountDownView setHourTvPadding(int left, int top, int right, int bottom) {
        // Padding is in pixels; while the box has a fixed width and height it shrinks the text
        // area rather than enlarging the box.
        hourTv.setPadding (left, top, right, bottom);
        return this;
    }

    /**
     * 设置间距
     *
     * @param left   距离左边的像素值
     * @param top    距离上边的像素值
     * @param right  距离右边的像素值
     * @param bottom 距离下边的像素值
     */
    public CountDownView setHourTvMargins(int left, int top, int right, int bottom) {
        // Builds fresh WRAP_CONTENT params, so the box drops its fixed width and height and sizes
        // to its text plus padding; call setHourTvSize after this to get a fixed size back while
        // keeping the margins.
        LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins (left, top, right, bottom);
        hourTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 文本是否是粗体
     *
     * @param status true  加粗显示，false 不加粗
     */
    public CountDownView setHourTvBold(boolean status) {
        // Fake bold thickens the strokes drawn by this view's own Paint instead of switching
        // typeface, so it applies even to fonts without a bold style.
        hourTv.getPaint ().setFakeBoldText (status);
        return this;
    }
//    t_hour  设置TextView

//    t_mini  设置TextView

    /**
     * 设置TextView的宽高
     *
     * @param minuteTvWidth  TextView的宽
     * @param minuteTvHeight TextView的高
     */
    public CountDownView setMinuteTvSize(int minuteTvWidth, int minuteTvHeight) {
        // Same in-place rule as setHourTvSize: only positive values are applied, and earlier
        // margins are kept.
        ViewGroup.LayoutParams mLayoutParams = minuteTv.getLayoutParams ();
        if (mLayoutParams != null) {
            if (minuteTvWidth > 0) {
                mLayoutParams.width = minuteTvWidth;
            }
            if (minuteTvHeight > 0) {
                mLayoutParams.height = minuteTvHeight;
            }
            minuteTv.setLayoutParams (mLayoutParams);
        }
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param minuteTvBackgroundRes TextView的背景图片的resID
     */
    public CountDownView setMinuteTvBackgroundRes(int minuteTvBackgroundRes) {
        minuteTv.setBackgroundResource (minuteTvBackgroundRes);
        return this;


    }

    /**
     * 设置TextView的背景图片
     *
     * @param minuteTvBackgroundDrawable TextView的背景图片
     */
    public CountDownView setMinuteTvBackground(Drawable minuteTvBackgroundDrawable) {
        // Null, or an API level below 16, leaves the minute box background unchanged.
        if (minuteTvBackgroundDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                minuteTv.setBackground (minuteTvBackgroundDrawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的背景颜色
     *
     * @param minuteTvBackgroundColorHex TextView的背景颜色，十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setMinuteTvBackgroundColorHex(String minuteTvBackgroundColorHex) {
        int color = Color.parseColor (minuteTvBackgroundColorHex);
        minuteTv.setBackgroundColor (color);
        return this;
    }

    /**
     * 设置字体大小
     *
     * @param minuteTvTextSize 文本的字体大小
     */
    public CountDownView setMinuteTvTextSize(float minuteTvTextSize) {
        minuteTv.setTextSize (minuteTvTextSize);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param minuteTvTextColorHex 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setMinuteTvTextColorHex(String minuteTvTextColorHex) {
        int color = Color.parseColor (minuteTvTextColorHex);
        minuteTv.setTextColor (color);
        return this;
    }

    /**
     * 设置Gravity 属性
     *
     * @param gravity 控制文本显示的位置
     */
    public CountDownView setMinuteTvGravity(CountDownViewGravity gravity) {
        // Null or unmatched gravity keeps CENTER; LEFT and RIGHT become START and END.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        minuteTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置Padding
     *
     * @param left   文本左边距像素值
     * @param top    文本上边距像素值
     * @param right  文本右边距像素值
     * @param bottom 文本下边距像素值
     */
    public CountDownView setMinuteTvPadding(int left, int top, int right, int bottom) {
        // Pixel padding inside the minute box; with a fixed box size it narrows the space the
        // digits can use.
        minuteTv.setPadding (left, top, right, bottom);
        return this;
    }

    /**
     * 设置TextView的Margins
     *
     * @param left   距离左边的像素值
     * @param top    距离上边的像素值
     * @param right  距离右边的像素值
     * @param bottom 距离下边的像素值
     */
    public CountDownView setMinuteTvMargins(int left, int top, int right, int bottom) {
        // Replaces the minute box's params with wrap-content ones, dropping any fixed size; apply
        // setMinuteTvSize afterwards if a fixed size is still wanted.
        LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins (left, top, right, bottom);
        minuteTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 文本是否是粗体
     *
     * @param status true  加粗显示，false 不加粗
     */
    public CountDownView setMinuteTvBold(boolean status) {
        minuteTv.getPaint ().setFakeBoldText (status);
        return this;
    }
//    t_mini  设置TextView

//    t_sec   设置TextView

    /**
     * 设置TextView的宽高
     *
     * @param secondTvWidth  TextView的宽
     * @param secondTvHeight TextView的高
     */
    public CountDownView setSecondTvSize(int secondTvWidth, int secondTvHeight) {
        // Only positive values are applied; e.g. setSecondTvSize(0, 30) keeps the current width
        // and sets the height to 30 px.
        ViewGroup.LayoutParams mLayoutParams = secondTv.getLayoutParams ();
        if (mLayoutParams != null) {
            if (secondTvWidth > 0) {
                mLayoutParams.width = secondTvWidth;
            }
            if (secondTvHeight > 0) {
                mLayoutParams.height = secondTvHeight;
            }
            secondTv.setLayoutParams (mLayoutParams);
        }
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param secondTvBackgroundRes TextView的背景图片的resID
     */
    public CountDownView setSecondTvBackgroundRes(int secondTvBackgroundRes) {
        secondTv.setBackgroundResource (secondTvBackgroundRes);
        return this;
    }

    /**
     * Sets the second box's background drawable; null is ignored, and nothing happens below API
     * 16.
     */
    public CountDownView setSecondTvBackground(Drawable secondTvBackgroundDrawable) {
        if (secondTvBackgroundDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                secondTv.setBackground (secondTvBackgroundDrawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的背景颜色
     *
     * @param secondTvBackgroundColorHex 设置TextView的背景颜色，十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setSecondTvBackgroundColorHex(String secondTvBackgroundColorHex) {
        int color = Color.parseColor (secondTvBackgroundColorHex);
        secondTv.setBackgroundColor (color);
        return this;
    }

    /**
     * 设置字体大小
     *
     * @param secondTvTextSize 字体大小
     */
    public CountDownView setSecondTvTextSize(float secondTvTextSize) {
        secondTv.setTextSize (secondTvTextSize);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param secondTvTextColorHex 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setSecondTvTextColorHex(String secondTvTextColorHex) {
        int color = Color.parseColor (secondTvTextColorHex);
        secondTv.setTextColor (color);
        return this;
    }

    /**
     * 设置Gravity
     *
     * @param gravity 控制文本显示的位置
     */
    public CountDownView setSecondTvGravity(CountDownViewGravity gravity) {
        // Same mapping as the other gravity setters, applied to the second box alone.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        secondTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置Padding
     *
     * @param left   文本左边距像素值
     * @param top    文本上边距像素值
     * @param right  文本右边距像素值
     * @param bottom 文本下边距像素值
     */
    public CountDownView setSecondTvPadding(int left, int top, int right, int bottom) {
        secondTv.setPadding (left, top, right, bottom);
        return this;
    }

    /**
     * 设置Margins
     *
     * @param left   距离左边的像素值
     * @param top    距离上边的像素值
     * @param right  距离右边的像素值
     * @param bottom 距离下边的像素值
     */
    public CountDownView setSecondTvMargins(int left, int top, int right, int bottom) {
        // Wrap-content params replace the old ones, so margins and a fixed size cannot come from
        // one call; set margins first, then size.
        LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins (left, top, right, bottom);
        secondTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 设置文本是否加粗显示
     *
     * @param status true  加粗显示，false 不加粗
     */
    public CountDownView setSecondTvBold(boolean status) {
        secondTv.getPaint ().setFakeBoldText (status);
        return this;
    }

//    t_sec   设置TextView

//    t_colon_hour  设置冒号TextView

    /**
     * 设置TextView的宽高
     *
     * @param colonTvWidth  TextView的宽
     * @param colonTvHeight TextView的高
     */
    public CountDownView setHourColonTvSize(int colonTvWidth, int colonTvHeight) {
        // Mutates the params the layout assigned when init added the hour colon; a non-positive
        // value leaves that dimension as it is.
        ViewGroup.LayoutParams mLayoutParams = hourColonTv.getLayoutParams ();
        if (mLayoutParams != null) {
            if (colonTvWidth > 0) {
                mLayoutParams.width = colonTvWidth;
            }
            if (colonTvHeight > 0) {
                mLayoutParams.height = colonTvHeight;
            }
            hourColonTv.setLayoutParams (mLayoutParams);
        }
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param colonTvBackgroundResId TextView的背景图片的resID
     */
    public CountDownView setHourColonTvBackgroundRes(int colonTvBackgroundResId) {
        hourColonTv.setBackgroundResource (colonTvBackgroundResId);
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param colonTvBackgroundDrawable TextView的背景图片
     */
    public CountDownView setHourColonTvBackground(Drawable colonTvBackgroundDrawable) {
        // Null is ignored, and below API 16 the hour colon keeps its current background.
        if (colonTvBackgroundDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                hourColonTv.setBackground (colonTvBackgroundDrawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的背景颜色
     *
     * @param colonTvBackgroundColor TextView的背景颜色，十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setHourColonTvBackgroundColorHex(String colonTvBackgroundColor) {
        int color = Color.parseColor (colonTvBackgroundColor);
        hourColonTv.setBackgroundColor (color);
        return this;
    }

    /**
     * 设置字体大小
     *
     * @param colonTvTextSize TextView的字体大小
     */
    public CountDownView setHourColonTvTextSize(float colonTvTextSize) {
        hourColonTv.setTextSize (colonTvTextSize);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param colonTvTextColorHex 十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setHourColonTvTextColorHex(String colonTvTextColorHex) {
        int color = Color.parseColor (colonTvTextColorHex);
        hourColonTv.setTextColor (color);
        return this;
    }

    /**
     * 设置Gravity
     *
     * @param gravity 控制文本显示的位置
     */
    public CountDownView setHourColonTvGravity(CountDownViewGravity gravity) {
        // Null or unmatched gravity centers the hour colon text.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        hourColonTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置Padding
     *
     * @param left   文本左边距像素值
     * @param top    文本上边距像素值
     * @param right  文本右边距像素值
     * @param bottom 文本下边距像素值
     */
    public CountDownView setHourColonTvPadding(int left, int top, int right, int bottom) {
        hourColonTv.setPadding (left, top, right, bottom);
        return this;
    }

    /**
     * 设置Margins
     *
     * @param left   距离左边的像素值
     * @param top    距离上边的像素值
     * @param right  距离右边的像素值
     * @param bottom 距离下边的像素值
     */
    public CountDownView setHourColonTvMargins(int left, int top, int right, int bottom) {
        // After this the hour colon wraps its text, and the margins widen the gap between the hour
        // and minute boxes without changing the colon's own text area.
        LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins (left, top, right, bottom);
        hourColonTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 设置文本是否加粗显示
     *
     * @param status true  加粗显示，false 不加粗
     */
    public CountDownView setHourColonTvBold(boolean status) {
        hourColonTv.getPaint ().setFakeBoldText (status);
        return this;
    }

//    t_colon_hour  设置冒号TextView

//    t_colon_mini  设置冒号TextView

    /**
     * 设置TextView的宽高
     *
     * @param colonTvWidth  TextView的宽
     * @param colonTvHeight TextView的高
     */
    public CountDownView setMinuteColonTvSize(int colonTvWidth, int colonTvHeight) {
        // Same in-place, positive-only rule as setHourColonTvSize, for the minute colon.
        ViewGroup.LayoutParams mLayoutParams = minuteColonTv.getLayoutParams ();
        if (mLayoutParams != null) {
            if (colonTvWidth > 0) {
                mLayoutParams.width = colonTvWidth;
            }
            if (colonTvHeight > 0) {
                mLayoutParams.height = colonTvHeight;
            }
            minuteColonTv.setLayoutParams (mLayoutParams);
        }
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param colonTvBackgroundResId TextView的背景图片的resID
     */
    public CountDownView setMinuteColonTvBackgroundRes(int colonTvBackgroundResId) {
        minuteColonTv.setBackgroundResource (colonTvBackgroundResId);
        return this;
    }

    /**
     * 设置TextView的背景图片
     *
     * @param colonTvBackgroundDrawable TextView的背景图片
     */
    public CountDownView setMinuteColonTvBackground(Drawable colonTvBackgroundDrawable) {
        // Null is ignored, and below API 16 the minute colon keeps its current background.
        if (colonTvBackgroundDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                minuteColonTv.setBackground (colonTvBackgroundDrawable);
            }
        }
        return this;
    }

    /**
     * 设置TextView的背景颜色
     *
     * @param colonTvBackgroundColor TextView的背景颜色，十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setMinuteColonTvBackgroundColorHex(String colonTvBackgroundColor) {
        int color = Color.parseColor (colonTvBackgroundColor);
        minuteColonTv.setBackgroundColor (color);
        return this;
    }

    /**
     * 设置TextView的字体大小
     *
     * @param colonTvTextSize 字体大小
     */
    public CountDownView setMinuteColonTvTextSize(float colonTvTextSize) {
        minuteColonTv.setTextSize (colonTvTextSize);
        return this;
    }

    /**
     * 设置TextView的字体颜色
     *
     * @param colonTvTextColor 字体颜色十六进制的颜色值,例如 ：{@code #00FF00}
     */
    public CountDownView setMinuteColonTvTextColorHex(String colonTvTextColor) {
        int color = Color.parseColor (colonTvTextColor);
        minuteColonTv.setTextColor (color);
        return this;
    }

    /**
     * 设置Gravity
     *
     * @param gravity 控制文本显示的位置
     */
    public CountDownView setMinuteColonTvGravity(CountDownViewGravity gravity) {
        // Null or unmatched gravity centers the minute colon text.
        int newGravity = Gravity.CENTER;
        if (gravity == CountDownViewGravity.GRAVITY_BOTTOM) {
            newGravity = Gravity.BOTTOM;
        } else if (gravity == CountDownViewGravity.GRAVITY_CENTER) {
            newGravity = Gravity.CENTER;
        } else if (gravity == CountDownViewGravity.GRAVITY_LEFT) {
            newGravity = Gravity.START;
        } else if (gravity == CountDownViewGravity.GRAVITY_RIGHT) {
            newGravity = Gravity.END;
        } else if (gravity == CountDownViewGravity.GRAVITY_TOP) {
            newGravity = Gravity.TOP;
        }
        minuteColonTv.setGravity (newGravity);
        return this;
    }

    /**
     * 设置Padding
     *
     * @param left   文本左边距像素值
     * @param top    文本上边距像素值
     * @param right  文本右边距像素值
     * @param bottom 文本下边距像素值
     */
    public CountDownView setMinuteColonTvPadding(int left, int top, int right, int bottom) {
        minuteColonTv.setPadding (left, top, right, bottom);
        return this;
    }

    /**
     * 设置Margins
     *
     * @param left   距离左边的像素值
     * @param top    距离上边的像素值
     * @param right  距离右边的像素值
     * @param bottom 距离下边的像素值
     */
    public CountDownView setMinuteColonTvMargins(int left, int top, int right, int bottom) {
        // Wrap-content params replace any size set earlier on the minute colon; call
        // setMinuteColonTvSize afterwards to fix its size again.
        LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins (left, top, right, bottom);
        minuteColonTv.setLayoutParams (lp);
        return this;
    }

    /**
     * 设置文本是否加粗显示
     *
     * @param status true  加粗显示，false 不加粗
     */
    public CountDownView setMinuteColonTvBold(boolean status) {
        minuteColonTv.getPaint ().setFakeBoldText (status);
        return this;
    }

//    t_colon_mini  设置冒号TextView

//    设置倒计时事件

    /**
     * 设置倒计时功能
     *
     * @param time 总时间以秒为单位
     */
    public CountDownView setCountTime(long time) {
        // timeStamp belongs to this view only. Setting it changes what this view's running timer
        // counts from. The unit is seconds, and each timer tick uses up one second.
        synchronized (this) {
            timeStamp = time;
        }
        return this;
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // After a stop, timeStamp is -1, so call setCountTime before this; otherwise the first
        // tick reads -1, stops at once and calls the end listener.
        startTimer ();
    }

    /**
     * Starts the countdown from this view's timeStamp, counting in seconds, and returns this so
     * calls can be chained.
     */
    public CountDownView startTimer() {
        // A new Timer is created only while none is held. Repeated calls therefore never start a
        // second task that would decrement the count twice per second.
        if (timer == null) {
            // A java.util.Timer runs its tasks on one background thread, so the task touches
            // timeStamp only under the lock and hands the text to myHandler.
            timer = new Timer ();

            // Reaches the enclosing view through CountDownView.this, the same lock that
            // setCountTime and stopCountDown use.
            heartTask = new TimerTask () {
                @Override
                public void run() {
                    Logger.w ("timeStamp  " + "开始倒计时");
                    // The count is read and reduced in one step under the lock, so the value shown
                    // is the one before it was reduced.
                    long current;
                    synchronized (CountDownView.this) {
                        current = timeStamp--;
                    }
                    // Zero is still shown: with timeStamp 3 the ticks at 0, 1, 2 and 3 seconds
                    // show 3, 2, 1 and 0, and the fifth tick, at 4 seconds, reads -1 and stops.
                    if (current >= 0) {
                        // MyHandler reads the returned array as hour, minute and second at indexes
                        // 0, 1 and 2.
                        String[] str = StringUtil.secToTimes (current);
                        Logger.w ("timeStamp  " + current + "   id  =  " + toString ());
                        // The parts travel in obj so that MyHandler sets the text on its Looper
                        // thread; views must not be changed from this timer thread.
                        Message message = new Message ();
                        message.obj = str;
                        message.what = UPDATE_UI_CODE;
                        myHandler.sendMessage (message);
                    } else {
                        // Runs on the timer thread, so in this path the end listener is also
                        // called from that background thread.
                        stopCountDown ();
                    }
                }
            };
            // Delay 0 shows the starting value at once; schedule with a period uses fixed-delay
            // timing, so a slow tick pushes later ticks back and the countdown can take slightly
            // longer than its count in seconds.
            timer.schedule (heartTask, 0, 1000);

        }

        return this;
    }

//    设置暂停倒计时事件

    /**
     * 暂停倒计时，目前不做任何处理
     */
    public CountDownView pauseCountDown() {
        return this;
    }

    /**
     * 结束倒计时
     */
    public void stopCountDown() {
        // Forces the count below zero, so a later startTimer without a fresh setCountTime stops on
        // its first tick.
        synchronized (this) {
            timeStamp = -1;
        }
        Logger.i (" 停止倒计时 stopCountDown");
        if (timer != null) {
            // purge drops cancelled tasks from the queue and cancel ends the timer thread; the
            // field is then cleared so the next startTimer builds a new Timer, since a cancelled
            // Timer rejects further scheduling.
            timer.purge ();
            timer.cancel ();
            timer = null;
        }

        // The listener is reached on every call, whether the count ran out or a caller stopped
        // early, and a second stop calls it again; it runs on whichever thread called
        // stopCountDown.
        if (countDownEndListener != null) {
            Logger.d ("jing f a fa song");
            countDownEndListener.onCountDownEnd ();
        }

    }

    /**
     * Called only from MyHandler, so text changes stay on the handler's Looper thread.
     */
    private void updateTvText(String secNumber, TextView tv) {

        tv.setText (secNumber);
    }

    /**
     * 倒计时结束之后的逻辑
     */
    public interface CountDownEndListener {
        /**
         * 倒计时结束后的逻辑
         */
        void onCountDownEnd();
    }

    /**
     * Holds at most one listener; a new setCountDownEndListener call replaces the previous one,
     * and null turns the callback off.
     */
    private CountDownEndListener countDownEndListener;

    /**
     * 设置倒计时结束后的逻辑
     */
    public void setCountDownEndListener(CountDownEndListener countDownEndListener) {
        this.countDownEndListener = countDownEndListener;
    }

    /**
     * Static nested class, so queued messages hold no implicit reference to the view; the view is
     * reached only through the weak reference, so a view removed from the screen can still be
     * garbage collected while messages wait.
     */
    static class MyHandler extends Handler {

        private final WeakReference<CountDownView> mCountDownView;

        MyHandler(CountDownView counterView) {

            mCountDownView = new WeakReference<> (counterView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage (msg);
            CountDownView view = mCountDownView.get ();
            // Only UPDATE_UI_CODE messages with a non-null obj change text; every other message
            // only reaches the base handler call above.
            if (msg.what == UPDATE_UI_CODE) {
                if (msg.obj == null) {
                    return;
                }
                String[] strs = (String[]) msg.obj;
                // This log line reads indexes 0 to 2 before the loop, so the array from secToTimes
                // needs at least three entries.
                Logger.i ("时间  " + strs[0] + "  分  " + strs[1] + "  秒 " + strs[2]);
                // The index picks the target view: 0 goes to hourTv, 1 to minuteTv and 2 to
                // secondTv; any extra entries fall to default and are ignored.
                for (int i = 0; i < strs.length; i++) {
                    switch (i) {
                        case 0:
                            view.updateTvText (strs[0], view.hourTv);
                            break;
                        case 1:
                            view.updateTvText (strs[1], view.minuteTv);
                            break;
                        case 2:
                            view.updateTvText (strs[2], view.secondTv);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Position choices for the gravity setters, each mapped to an android.view.Gravity constant;
     * LEFT and RIGHT become START and END.
     */
    public enum CountDownViewGravity {
        GRAVITY_CENTER,
        GRAVITY_LEFT,
        GRAVITY_RIGHT,
        GRAVITY_TOP,
        GRAVITY_BOTTOM
    }


}
