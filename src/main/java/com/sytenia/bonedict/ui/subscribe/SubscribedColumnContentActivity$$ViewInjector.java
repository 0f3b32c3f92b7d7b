/*
 * Binds the subscribed-column screen's views from a layout source to the activity's fields, and
 * hooks four of them to the activity's one click handler. inject looks up each id with
 * findRequiredView, casts the view to the field's type and stores it on the target. ivBack,
 * ivShare, llGiveGift and rlNoData also get a debouncing listener that passes the clicked view to
 * onViewClicked, which tells them apart by id. reset clears the eleven fields that inject sets.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.view.View;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class SubscribedColumnContentActivity$$ViewInjector<T extends com.sytenia.bonedict.ui.subscribe.SubscribedColumnContentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description only
    // labels that error.
    view = finder.findRequiredView(source, R.id.fl_root, "field 'flRoot'");
    // castView returns the view typed to the field's declared type, inferred from the assignment
    // target.
    target.flRoot = finder.castView(view, R.id.fl_root, "field 'flRoot'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The description names the method as well because a missing view would also leave
    // onViewClicked unreachable.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on back or share fires
    // onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // All four listeners call the same method; the view's id decides what happens there.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_give_gift, "field 'llGiveGift' and method 'onViewClicked'");
    target.llGiveGift = finder.castView(view, R.id.ll_give_gift, "field 'llGiveGift'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData' and method 'onViewClicked'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
  }

  /**
   * Undoes inject by nulling each field it assigned; the click listeners set on the views are not
   * removed here.
   */
  @Override public void reset(T target) {
    target.flRoot = null;
    target.titleLayout = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.ivBack = null;
    target.ivShare = null;
    target.llGiveGift = null;
    target.progressBar = null;
    target.frameLayout = null;
    target.rlNoData = null;
    target.tvNoData = null;
  }
}
