/*
 * Binds four views of a HomeVideoFragment to its fields by resource id, casting each to the
 * field's type. No click listeners are attached, and reset nulls the same four fields.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeVideoFragment$$ViewInjector<T extends com.sytenia.bonedict.ui.home.fragment.HomeVideoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'"), R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    // The field name differs from the layout id; the lookup uses the id img_viewpager_muker.
    target.imgViewpager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.img_viewpager_muker, "field 'imgViewpager'"), R.id.img_viewpager_muker, "field 'imgViewpager'");
    target.pointerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pointer_layout_muker, "field 'pointerLayout'"), R.id.pointer_layout_muker, "field 'pointerLayout'");
    target.listView = (ListViewForScrollView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
  }

  /**
   * Drops the view references so the fragment holds none after it is unbound.
   */
  @Override public void reset(T target) {
    target.smartRefreshLayout = null;
    target.imgViewpager = null;
    target.pointerLayout = null;
    target.listView = null;
  }
}
