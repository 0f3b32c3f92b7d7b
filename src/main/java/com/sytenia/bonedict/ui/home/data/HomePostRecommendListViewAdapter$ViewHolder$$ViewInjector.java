/*
 * Binds the four views of a HomePostRecommendListViewAdapter row to its ViewHolder fields through
 * ButterKnife, and reset clears those fields again.
 */
package com.sytenia.bonedict.ui.home.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class HomePostRecommendListViewAdapter$ViewHolder$$ViewInjector<T extends HomePostRecommendListViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is absent from the row, so the
   * layout must contain all four ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.imageview, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.imageview = null;
    target.title = null;
    target.author = null;
    target.time = null;
  }
}
