/*
 * Fills the three TextView fields of an IntergalDetailAdapter row holder by looking each one up by
 * its id in a source view, and clears them again on reset. inject runs once, from the holder's
 * constructor, before getView writes source, time and score into those fields.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class IntergalDetailAdapter$ViewHolder$$ViewInjector<T extends IntergalDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView and castView, which fail with an error naming the
   * field if the id is absent from the layout or the view found is not a TextView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.adapterIntergalDetailTvSource = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_detail_tv_source, "field 'adapterIntergalDetailTvSource'"), R.id.adapter_intergal_detail_tv_source, "field 'adapterIntergalDetailTvSource'");
    target.adapterIntergalDetailTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_detail_tv_time, "field 'adapterIntergalDetailTvTime'"), R.id.adapter_intergal_detail_tv_time, "field 'adapterIntergalDetailTvTime'");
    target.adapterIntergalDetailTvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_detail_tv_score, "field 'adapterIntergalDetailTvScore'"), R.id.adapter_intergal_detail_tv_score, "field 'adapterIntergalDetailTvScore'");
  }

  @Override public void reset(T target) {
    target.adapterIntergalDetailTvSource = null;
    target.adapterIntergalDetailTvTime = null;
    target.adapterIntergalDetailTvScore = null;
  }
}
