/*
 * Fills the seven view fields of ConferenceCalendarListAdapter.ViewHolder from a conference row
 * view by resource id. Every lookup is required, so an id that is missing from the inflated layout
 * fails during injection. Text fields are type-checked against TextView by castView. reset nulls
 * the same fields so the holder releases its views.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class ConferenceCalendarListAdapter$ViewHolder$$ViewInjector<T extends ConferenceCalendarListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_time, "field 'dayTime'");
    target.dayTime = finder.castView(view, R.id.day_time, "field 'dayTime'");
    view = finder.findRequiredView(source, R.id.vertical_line, "field 'verticalLine'");
    // verticalLine is declared as View, so it is assigned directly without a cast.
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
