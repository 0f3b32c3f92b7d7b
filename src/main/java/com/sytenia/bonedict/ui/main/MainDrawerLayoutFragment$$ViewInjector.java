/*
 * Binds MainDrawerLayoutFragment's four panel rows from a given view and routes their clicks to
 * the fragment. inject looks each row up by id, casts it into the matching field and attaches a
 * DebouncingOnClickListener that forwards to target.onClick, so all four rows share one switch on
 * the view id. reset nulls the same four fields and is reached through ButterKnife.reset in the
 * fragment's onDestroyView.
 */
package com.sytenia.bonedict.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class MainDrawerLayoutFragment$$ViewInjector<T extends com.sytenia.bonedict.ui.main.MainDrawerLayoutFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.rl_channel_name, "field 'rlChannelName' and method 'onClick'");
    target.rlChannelName = finder.castView(view, R.id.rl_channel_name, "field 'rlChannelName'");
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap opens one screen
    // rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_channel_favorites, "field 'rlChannelFavorites' and method 'onClick'");
    target.rlChannelFavorites = finder.castView(view, R.id.rl_channel_favorites, "field 'rlChannelFavorites'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_channel_message, "field 'rlChannelMessage' and method 'onClick'");
    target.rlChannelMessage = finder.castView(view, R.id.rl_channel_message, "field 'rlChannelMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_post_view, "field 'myPostView' and method 'onClick'");
    target.myPostView = finder.castView(view, R.id.my_post_view, "field 'myPostView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the references set in inject so the fragment holds no views after its view is destroyed.
   */
  @Override public void reset(T target) {
    target.rlChannelName = null;
    target.rlChannelFavorites = null;
    target.rlChannelMessage = null;
    target.myPostView = null;
  }
}
