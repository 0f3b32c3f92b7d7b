/*
 * Binds the fragment's list, loading image and no-data panel from its inflated layout into its
 * fields, and routes taps on the no-data panel to the fragment's onClick; reset clears the three
 * fields again.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class VideoDiscussFragment$$ViewInjector<T extends VideoDiscussFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView reports the quoted field text if the id is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.image_loading, "field 'imageLoading'");
        target.imageLoading = (ImageView) finder.castView(view, R.id.image_loading, "field 'imageLoading'");
        // One view backs both the rlNoData field and the click handler, so the description names
        // both.
        view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData' and method 'onClick'");
        target.rlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
        // The debouncing listener drops rapid repeat taps, so a double tap on the panel starts
        // only one reload.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Only the fields are nulled; the click listener stays attached to the view.
     */
    @Override public void reset(T target) {
        target.listview = null;
        target.imageLoading = null;
        target.rlNoData = null;
    }
}
