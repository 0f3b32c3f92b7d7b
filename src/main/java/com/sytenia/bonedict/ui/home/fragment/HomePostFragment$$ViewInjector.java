/*
 * Binds the post list fragment's refresh layout and RecyclerView by id into its package-visible
 * fields, and nulls them on reset.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePostFragment$$ViewInjector<T extends com.sytenia.bonedict.ui.home.fragment.HomePostFragment> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name in the message; castView
   * checks the view's type before each assignment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  /**
   * Clears both references so the fragment holds no destroyed views.
   */
  @Override public void reset(T target) {
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
