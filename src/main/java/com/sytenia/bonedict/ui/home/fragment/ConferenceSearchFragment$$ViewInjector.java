/*
 * Binds the conference search fragment's four views from an inflated layout into its
 * package-visible fields, and clears them again on reset.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConferenceSearchFragment$$ViewInjector<T extends com.sytenia.bonedict.ui.home.fragment.ConferenceSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id as required, so a layout that lacks one fails here with the
   * quoted field name in the message; castView checks the view's type before the field is
   * assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    finder.castView(view, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback'");
    finder.castView(view, R.id.btn_feedback, "field 'btnFeedback'");
    target.btnFeedback = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = (LinearLayout) view;
  }

  /**
   * Called through ButterKnife.reset in onDestroyView, so the fragment drops its references to the
   * destroyed view tree.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.smartRefreshLayout = null;
    target.btnFeedback = null;
    target.llNoData = null;
  }
}
