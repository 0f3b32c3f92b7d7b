/*
 * Binds LatestUpdateFragment's list, refresh layout and empty-state views from its layout, and
 * wires a tap on the empty-state container to the fragment's onViewClicked. Each required lookup
 * fails with an error naming the field when its id is missing.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class LatestUpdateFragment$$ViewInjector<T extends LatestUpdateFragment> implements ButterKnife.Injector<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData' and method 'onViewClicked'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
    // The debouncing listener ignores further clicks until the current one has been posted, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
  }

  @Override
  public void reset(T target) {
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.rlNoData = null;
    target.tvNoData = null;
  }
}
