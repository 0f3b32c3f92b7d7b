/*
 * Binds the name, description and action TextViews of an IntergalUnfinishedAdapter row holder to
 * views found by id in the row, and sets them back to null on reset. The holder's constructor
 * calls inject, and getView then sets text on the first two and a click listener on the third.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class IntergalUnfinishedAdapter$ViewHolder$$ViewInjector<T extends IntergalUnfinishedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id, or a view of another type under that id, makes the matching lookup fail with an
   * error naming the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.adapterIntergalUnfinishTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_unfinish_tv_name, "field 'adapterIntergalUnfinishTvName'"), R.id.adapter_intergal_unfinish_tv_name, "field 'adapterIntergalUnfinishTvName'");
    target.adapterIntergalUnfinishTvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_unfinish_tv_description, "field 'adapterIntergalUnfinishTvDescription'"), R.id.adapter_intergal_unfinish_tv_description, "field 'adapterIntergalUnfinishTvDescription'");
    target.adapterIntergalUnfinishTvUnfished = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_unfinish_tv_unfished, "field 'adapterIntergalUnfinishTvUnfished'"), R.id.adapter_intergal_unfinish_tv_unfished, "field 'adapterIntergalUnfinishTvUnfished'");
  }

  @Override public void reset(T target) {
    target.adapterIntergalUnfinishTvName = null;
    target.adapterIntergalUnfinishTvDescription = null;
    target.adapterIntergalUnfinishTvUnfished = null;
  }
}
