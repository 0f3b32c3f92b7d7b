/*
 * Looks up the eight views of one comment row and stores them in a ViewHolder, and nulls them all
 * on reset. The holder's constructor runs inject once for each newly inflated row. The adapter
 * then reuses the holder from the view's tag, so these lookups are not repeated for recycled rows.
 * No click listener is wired here; the adapter sets the row click itself.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class VideoDiscussFragment$DiscussAdapter$ViewHolder$$ViewInjector<T extends VideoDiscussFragment.DiscussAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a row layout missing any of these ids fails here, when the row
     * is first inflated, rather than later with a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
        view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
        target.praise = (TextView) finder.castView(view, R.id.praise, "field 'praise'");
        view = finder.findRequiredView(source, R.id.srcContent, "field 'srcContent'");
        target.srcContent = (TextView) finder.castView(view, R.id.srcContent, "field 'srcContent'");
    }

    /**
     * Clears every field set by inject, so the holder no longer keeps the row's views.
     */
    @Override public void reset(T target) {
        target.avatar = null;
        target.name = null;
        target.title = null;
        target.time = null;
        target.address = null;
        target.comment = null;
        target.praise = null;
        target.srcContent = null;
    }
}
