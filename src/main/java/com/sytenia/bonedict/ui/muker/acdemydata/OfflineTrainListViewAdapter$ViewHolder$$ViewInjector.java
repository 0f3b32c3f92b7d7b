/*
 * Binds the twelve view fields of OfflineTrainListViewAdapter's row holder to views looked up by
 * resource id in a source view, and clears them again. ButterKnife.inject, called in the holder's
 * constructor, reaches this class and runs inject once per newly inflated row. reset sets every
 * field back to null, so the holder drops its references to that row's views.
 */
package com.sytenia.bonedict.ui.muker.acdemydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class OfflineTrainListViewAdapter$ViewHolder$$ViewInjector<T extends OfflineTrainListViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error quoting the field description
   * when the id is missing from source. castView then checks that the view matches the field's
   * declared type. A row layout without any one of these ids, for example original_price,
   * therefore fails when the holder is built rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageview = finder.castView((View) finder.findRequiredView(source, R.id.imageview, "field 'imageview'"), R.id.imageview, "field 'imageview'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.price = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    target.originalPrice = finder.castView((View) finder.findRequiredView(source, R.id.original_price, "field 'originalPrice'"), R.id.original_price, "field 'originalPrice'");
    target.marketLayout = finder.castView((View) finder.findRequiredView(source, R.id.market_layout, "field 'marketLayout'"), R.id.market_layout, "field 'marketLayout'");
    target.conferenceTime = finder.castView((View) finder.findRequiredView(source, R.id.conference_time, "field 'conferenceTime'"), R.id.conference_time, "field 'conferenceTime'");
    target.conferenceHospital = finder.castView((View) finder.findRequiredView(source, R.id.conference_hospital, "field 'conferenceHospital'"), R.id.conference_hospital, "field 'conferenceHospital'");
    target.conferencePrice = finder.castView((View) finder.findRequiredView(source, R.id.conference_price, "field 'conferencePrice'"), R.id.conference_price, "field 'conferencePrice'");
    target.conferenceOriginalPrice = finder.castView((View) finder.findRequiredView(source, R.id.conference_original_price, "field 'conferenceOriginalPrice'"), R.id.conference_original_price, "field 'conferenceOriginalPrice'");
    target.conferenceLayout = finder.castView((View) finder.findRequiredView(source, R.id.conference_layout, "field 'conferenceLayout'"), R.id.conference_layout, "field 'conferenceLayout'");
    target.rootView = finder.castView((View) finder.findRequiredView(source, R.id.root_view, "field 'rootView'"), R.id.root_view, "field 'rootView'");
  }

  /**
   * Nulls the same twelve fields that inject assigns, so the holder needs another inject before
   * its views can be used again.
   */
  @Override public void reset(T target) {
    target.imageview = null;
    target.title = null;
    target.name = null;
    target.price = null;
    target.originalPrice = null;
    target.marketLayout = null;
    target.conferenceTime = null;
    target.conferenceHospital = null;
    target.conferencePrice = null;
    target.conferenceOriginalPrice = null;
    target.conferenceLayout = null;
    target.rootView = null;
  }
}
