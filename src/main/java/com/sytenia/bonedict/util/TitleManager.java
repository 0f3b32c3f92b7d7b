/*
 * Binds an activity's title bar. If no back view is found, it inflates the bar and wraps the
 * existing content below it, then looks up four views by id, sets the title and back visibility,
 * and gives one listener to the three clickable views. Later calls choose a view by position
 * constant through viewAt, and each change method acts only when that view has the needed type;
 * otherwise it does nothing. The wrapping works on whatever the content frame holds when the
 * constructor runs.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.R;

/**
 * Drives a screen's title bar (R.layout.layout_title_manager: left_return, title_manager_text,
 * right_response, right_texts). If the screen's layout has no such bar, one is put above its
 * content. Positions: 1 = title, 2 = back, 3 = right image, 4 = right text. The click listener
 * gets clicks on back, right image and right text.
 */
public class TitleManager {

    /**
     * Position codes read by viewAt; any other number maps to null, so the call has no effect.
     */
    public static final int TITLE = 1;
    public static final int BACK = 2;
    public static final int RIGHT_IMAGE = 3;
    public static final int RIGHT_TEXT = 4;

    /**
     * Each field stays null when its id is missing or the view under that id has another type.
     */
    public View left_return;
    public TextView title;
    public ImageView right_response;
    public TextView right_texts;

    public TitleManager(Activity activity, int titleRes, View.OnClickListener listener, boolean showBack) {
        // Resolves the string resource, then runs the String constructor.
        this(activity, activity.getString(titleRes), listener, showBack);
    }

    public TitleManager(Activity activity, String titleText, View.OnClickListener listener, boolean showBack) {
        // Whether the back view exists decides whether a bar is added. A layout that already has
        // the bar is used as it is.
        if (activity.findViewById(R.id.left_return) == null) {
            addBar(activity);
        }
        left_return = activity.findViewById(R.id.left_return);
        View t = activity.findViewById(R.id.title_manager_text);
        // The instanceof check leaves the field null instead of throwing ClassCastException when
        // the id belongs to a view of another type.
        title = t instanceof TextView ? (TextView) t : null;
        View ri = activity.findViewById(R.id.right_response);
        right_response = ri instanceof ImageView ? (ImageView) ri : null;
        View rt = activity.findViewById(R.id.right_texts);
        right_texts = rt instanceof TextView ? (TextView) rt : null;
        if (title != null) {
            title.setText(titleText);
        }
        if (left_return != null) {
            // INVISIBLE keeps the back view's space in the layout, whereas GONE would remove it.
            left_return.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            // The back view, right image and right text all share this one listener, which tells
            // them apart by view id.
            left_return.setOnClickListener(listener);
        }
        if (right_response != null) {
            right_response.setOnClickListener(listener);
        }
        if (right_texts != null) {
            right_texts.setOnClickListener(listener);
        }
    }

    /** Puts the title bar above the activity's content view. */
    private static void addBar(Activity activity) {
        // android.R.id.content is the frame that holds the view passed to setContentView.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Inflating with attachToRoot false applies the bar's XML layout params without adding the
        // bar yet.
        View bar = LayoutInflater.from(activity).inflate(R.layout.layout_title_manager, content, false);
        // With nothing in the content frame, the bar is added on its own.
        if (content.getChildCount() == 0) {
            content.addView(bar);
            return;
        }
        // Only the first child moves into the wrapper.
        View old = content.getChildAt(0);
        // The view must be detached from content before it can be added to the wrapper; a view
        // that still has a parent makes addView throw IllegalStateException.
        content.removeView(old);
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(bar);
        // A height of 0 with weight 1 lets the old content fill all the space below the bar.
        wrapper.addView(old, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View viewAt(int position) {
        switch (position) {
            case TITLE:
                return title;
            case BACK:
                return left_return;
            case RIGHT_IMAGE:
                return right_response;
            case RIGHT_TEXT:
                return right_texts;
            default:
                return null;
        }
    }

    /**
     * Also makes the view visible. For RIGHT_IMAGE, an ImageView, nothing happens.
     */
    public void changeText(int position, String text) {
        View v = viewAt(position);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void changeTextColor(Context context, int position, int colorRes) {
        View v = viewAt(position);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * colorRes is a colour resource id and bgRes a drawable or colour resource id. The view is
     * shown as well.
     */
    public void changeTextAndColorAndBg(Context context, int position, int colorRes, String text, int bgRes) {
        View v = viewAt(position);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setText(text);
            tv.setTextColor(ContextCompat.getColor(context, colorRes));
            tv.setBackgroundResource(bgRes);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the position holds an ImageView, and also makes it visible.
     */
    public void changeImageRes(int position, int resId) {
        View v = viewAt(position);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void showImageView(int position) {
        View v = viewAt(position);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the view from layout, unlike the INVISIBLE the constructor uses for back.
     */
    public void HideImageViews(int position) {
        View v = viewAt(position);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
}
