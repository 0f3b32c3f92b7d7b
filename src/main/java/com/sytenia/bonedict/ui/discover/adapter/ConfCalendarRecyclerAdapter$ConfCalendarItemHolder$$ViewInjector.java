/*
 * Fills the seven view fields of ConfCalendarItemHolder from one conference list item, looking
 * each one up by its resource id. Every lookup is required, so a layout that lacks any of these
 * ids fails during injection rather than leaving a null field. Text fields go through castView,
 * which checks the type against TextView. reset nulls the same seven fields so the holder releases
 * its views.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class ConfCalendarRecyclerAdapter$ConfCalendarItemHolder$$ViewInjector<T extends ConfCalendarRecyclerAdapter.ConfCalendarItemHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_time, "field 'dayTime'");
    target.dayTime = finder.castView(view, R.id.day_time, "field 'dayTime'");
    view = finder.findRequiredView(source, R.id.vertical_line, "field 'verticalLine'");
    // The field is declared as a plain View, so no cast is needed.
    target.verticalLine = view;
    view = finder.findRequiredView(source, R.id.sponsor, "field 'sponsor'");
    target.sponsor = finder.castView(view, R.id.sponsor, "field 'sponsor'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.date_time, "field 'dateTime'");
    target.dateTime = finder.castView(view, R.id.date_time, "field 'dateTime'");
  }

  @Override public void reset(T target) {
    target.dayTime = null;
    target.verticalLine = null;
    target.sponsor = null;
    target.title = null;
    target.content = null;
    target.location = null;
    target.dateTime = null;
  }
}
