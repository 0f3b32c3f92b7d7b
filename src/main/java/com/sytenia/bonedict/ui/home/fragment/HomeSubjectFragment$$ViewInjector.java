/*
 * Binds the views of a HomeSubjectFragment to its fields by resource id and wires three of them to
 * the fragment's onClick; reset later drops those references. inject looks up each required view
 * in source through the Finder and casts it to the field's type. For the clickable views it keeps
 * the looked-up View in the local variable, so the same instance gets both the field and the
 * listener. reset nulls every field that inject assigned, so the fragment no longer holds views
 * after it is unbound.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Generic over the fragment type so a subclass of HomeSubjectFragment can reuse the same bindings.
 */
public class HomeSubjectFragment$$ViewInjector<T extends com.sytenia.bonedict.ui.home.fragment.HomeSubjectFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted text names the field in
    // that error; castView then checks the view against the field's declared type.
    target.contentView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_view, "field 'contentView'"), R.id.content_view, "field 'contentView'");
    target.smartLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smartLayout, "field 'smartLayout'"), R.id.smartLayout, "field 'smartLayout'");
    target.banner = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    // One lookup serves two purposes here, so the description mentions both the field and the
    // onClick method.
    view = (View) finder.findRequiredView(source, R.id.classification_selection, "field 'classificationSelection' and method 'onClick'");
    target.classificationSelection = (TextView) finder.castView(view, R.id.classification_selection, "field 'classificationSelection'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before they reach doClick,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rank, "field 'rank' and method 'onClick'");
    target.rank = (TextView) finder.castView(view, R.id.rank, "field 'rank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.listview = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    // The field is a plain View, so no castView step is needed.
    target.grayBg = (View) finder.findRequiredView(source, R.id.gray_bg, "field 'grayBg'");
    target.emptyIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'"), R.id.empty_icon, "field 'emptyIcon'");
    view = (View) finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = (Button) finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.noData = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_data, "field 'noData'"), R.id.no_data, "field 'noData'");
    target.root = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
  }

  /**
   * Only nulls the fields and does not remove the click listeners set in inject.
   */
  @Override public void reset(T target) {
    target.contentView = null;
    target.smartLayout = null;
    target.banner = null;
    target.classificationSelection = null;
    target.rank = null;
    target.listview = null;
    target.grayBg = null;
    target.emptyIcon = null;
    target.btnRefresh = null;
    target.noData = null;
    target.root = null;
  }
}
