/*
 * Binds the guide image in PopupGude's content view to its homeGuideLog field, failing with that
 * field named when the id is missing; reset clears it.
 */
package com.sytenia.bonedict.ui.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class PopupGude$$ViewInjector<T extends com.sytenia.bonedict.ui.main.PopupGude> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_guide_log, "field 'homeGuideLog'");
    target.homeGuideLog = finder.castView(view, R.id.home_guide_log, "field 'homeGuideLog'");
  }

  @Override public void reset(T target) {
    target.homeGuideLog = null;
  }
}
