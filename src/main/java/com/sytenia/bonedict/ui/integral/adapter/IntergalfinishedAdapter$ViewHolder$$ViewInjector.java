/*
 * Looks up the name, description and status TextViews of an IntergalfinishedAdapter row by id and
 * stores them in the holder, clearing all three on reset. The holder's constructor runs inject
 * once for each newly inflated row.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class IntergalfinishedAdapter$ViewHolder$$ViewInjector<T extends IntergalfinishedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView and castView pair stops with an error naming the field if the id is
    // missing from the layout or the view is not a TextView.
    target.adapterIntergalFinishTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_finish_tv_name, "field 'adapterIntergalFinishTvName'"), R.id.adapter_intergal_finish_tv_name, "field 'adapterIntergalFinishTvName'");
    target.adapterIntergalFinishTvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_finish_tv_description, "field 'adapterIntergalFinishTvDescription'"), R.id.adapter_intergal_finish_tv_description, "field 'adapterIntergalFinishTvDescription'");
    target.adapterIntergalFinishTvFinished = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adapter_intergal_finish_tv_finished, "field 'adapterIntergalFinishTvFinished'"), R.id.adapter_intergal_finish_tv_finished, "field 'adapterIntergalFinishTvFinished'");
  }

  @Override public void reset(T target) {
    target.adapterIntergalFinishTvName = null;
    target.adapterIntergalFinishTvDescription = null;
    target.adapterIntergalFinishTvFinished = null;
  }
}
