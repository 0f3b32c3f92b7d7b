/*
 * Binds the views of UnSubscribeColumnContentActivity's layout to its fields and wires its click
 * handlers, in the shape ButterKnife's Injector interface expects. inject looks up each view by
 * resource id in the given source, casts it to the field's type and stores it on the target. For
 * the back, share, gift, subscribe and no-data views it also installs a debouncing listener that
 * forwards to the target's single onViewClicked method. reset nulls every field that inject
 * assigned.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class UnSubscribeColumnContentActivity$$ViewInjector<T extends com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // flRoot is later handed to ShareUtils when the share icon is tapped.
        view = finder.findRequiredView(source, R.id.fl_root, "field 'flRoot'");
        target.flRoot = finder.castView(view, R.id.fl_root, "field 'flRoot'");
        view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The listener goes on the view just looked up, so it has to be attached before the next
        // lookup reassigns view. All five listeners pass the clicked View on, and onViewClicked
        // tells them apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_give_gift, "field 'tvGiveGift' and method 'onViewClicked'");
        target.tvGiveGift = finder.castView(view, R.id.tv_give_gift, "field 'tvGiveGift'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = finder.castView(view, R.id.button, "field 'button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
        // The empty-state panel is clickable too, and that is how onViewClicked reaches its reload
        // branch.
        view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData' and method 'onViewClicked'");
        target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
        target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
        view = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
        target.llButton = finder.castView(view, R.id.ll_button, "field 'llButton'");
    }

    @Override
    public void reset(T target) {
        target.flRoot = null;
        target.titleLayout = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.ivBack = null;
        target.ivShare = null;
        target.tvGiveGift = null;
        target.button = null;
        target.progressBar = null;
        target.frameLayout = null;
        target.rlNoData = null;
        target.tvNoData = null;
        target.llButton = null;
    }
}
