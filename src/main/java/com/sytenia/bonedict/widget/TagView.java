/*
 * Keeps a list of Tag objects alongside one child TextView per tag, in the same order, and relies
 * on the two staying aligned by index. addTag builds each TextView from the tag's colours, text
 * size and radius. It hooks up a click, plus a long click that removes the tag when the tag is
 * deletable. The listeners look up the tag's index when the event fires, so the position they
 * report is still correct after earlier tags are removed.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.bonedict.ui.common.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of rounded text tags; a tap on a tag reports it to the click listener.
 */
public class TagView extends FlowLayout {

    private final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mClickListener;
    private OnTagDeleteListener mDeleteListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    public void addTag(final Tag tag) {
        mTags.add(tag);
        final int position = mTags.size() - 1;
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(tag.text);
        tv.setTextColor(tag.tagTextColor);
        // tagTextSize is in sp, so the default 13 scales with the user's font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        tv.setGravity(Gravity.CENTER);
        int ph = (int) (12 * density);
        int pv = (int) (5 * density);
        tv.setPadding(ph, pv, ph, pv);
        tv.setBackground(background(tag));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onTagClick(tag, mTags.indexOf(tag));
                }
            }
        });
        if (tag.isDeletable) {
            tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The index is read before removal, so the delete listener gets the position
                    // the tag had, for example 2 for the third tag, even though the tag is gone by
                    // the time it is called.
                    int index = mTags.indexOf(tag);
                    removeTag(index);
                    if (mDeleteListener != null) {
                        mDeleteListener.onTagDeleted(tag, index);
                    }
                    return true;
                }
            });
        }
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = (int) (5 * density);
        lp.setMargins(m, m, m, m);
        addView(tv, lp);
    }

    public void addTags(List<Tag> tags) {
        if (tags == null) {
            return;
        }
        for (Tag t : tags) {
            addTag(t);
        }
    }

    public void removeTag(int position) {
        // Out-of-range positions do nothing, including -1 from indexOf for a tag that is no longer
        // in the list.
        if (position < 0 || position >= mTags.size()) {
            return;
        }
        // The tag and its child view are removed at the same index so the list and the children
        // stay aligned.
        mTags.remove(position);
        removeViewAt(position);
    }

    public void removeAllTag() {
        mTags.clear();
        removeAllViews();
    }

    private StateListDrawable background(Tag tag) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(tag.layoutColor);
        // The corner radius is tag.radius in dp, halved. The default 10 gives 5 dp, which is 10 px
        // at density 2.0.
        normal.setCornerRadius(tag.radius * density / 2);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(tag.layoutColorPress);
        pressed.setCornerRadius(tag.radius * density / 2);
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes in first because a StateListDrawable uses the first entry that
        // matches, and the empty state set below matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }
}
