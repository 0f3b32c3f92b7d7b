/*
 * Binds the layout view with id drawer_layout to the activity's drawerLayout field during
 * injection, and clears that field again on reset.
 */
package com.sytenia.bonedict.ui.discover;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class NewestPostActivity$$ViewInjector<T extends NewestPostActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
  }

  /**
   * Nulls the field so the activity no longer holds the view; the view must be looked up again
   * through inject before it is used.
   */
  @Override public void reset(T target) {
    target.drawerLayout = null;
  }
}
