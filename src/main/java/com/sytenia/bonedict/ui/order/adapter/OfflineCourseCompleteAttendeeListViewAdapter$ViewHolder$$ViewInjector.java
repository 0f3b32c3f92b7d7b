/*
 * Binds the name, phone and price text views of an attendee row holder from its inflated item
 * view, and clears them again on reset. Each findRequiredView lookup fails with an error naming
 * the field if its id is absent, so the item layout must contain all three ids.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class OfflineCourseCompleteAttendeeListViewAdapter$ViewHolder$$ViewInjector<T extends OfflineCourseCompleteAttendeeListViewAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvPrice = null;
  }
}
