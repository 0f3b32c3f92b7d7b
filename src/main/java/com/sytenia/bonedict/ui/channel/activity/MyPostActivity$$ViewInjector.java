/*
 * Binds seven view fields of a MyPostActivity to views found by id in the given source. It also
 * routes taps on the avatar, back and empty views to the activity's single onClick. Each tap goes
 * through a debouncing listener. reset clears the same seven fields that inject assigns.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPostActivity$$ViewInjector<T extends MyPostActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The found view is kept in a
    // local so that the same instance receives both the field cast and the click listener.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onClick'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field are looked up and cast in one expression, so they get no click
    // handling.
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userAddress = finder.castView(finder.findRequiredView(source, R.id.user_address, "field 'userAddress'"), R.id.user_address, "field 'userAddress'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView' and method 'onClick'");
    target.emptyView = finder.castView(view, R.id.empty, "field 'emptyView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that inject set, so the activity keeps no view references afterwards. Click
   * listeners already attached to those views are not removed here.
   */
  @Override public void reset(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.userAddress = null;
    target.back = null;
    target.smartRefreshLayout = null;
    target.mListView = null;
    target.emptyView = null;
  }
}
