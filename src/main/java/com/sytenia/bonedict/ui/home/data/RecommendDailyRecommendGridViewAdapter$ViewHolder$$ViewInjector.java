/*
 * Binds the twelve view fields of the grid adapter's ViewHolder to the views with matching ids
 * inside one inflated item, and clears them again on reset. ButterKnife.inject, called from the
 * holder's constructor, finds this injector by its class name. It then calls inject with the item
 * view as source. The holder's fields stay package-private so this class can assign them directly.
 */
package com.sytenia.bonedict.ui.home.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class RecommendDailyRecommendGridViewAdapter$ViewHolder$$ViewInjector<T extends RecommendDailyRecommendGridViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each line looks the id up under source, fails with the quoted field description if the id is
     * absent, and casts the view to the field's declared type. A layout missing any one of these
     * ids therefore stops binding at that field, and the rest stay unset.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.imageview = finder.castView((View) finder.findRequiredView(source, R.id.imageview, "field 'imageview'"), R.id.imageview, "field 'imageview'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.price = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
        // Ids with underscores map to camel-case fields. The description string passed twice only
        // labels the lookup and cast failure messages.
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
     * Nulls every reference that inject set, so the holder no longer keeps the inflated views.
     * inject must run again before the adapter uses these fields.
     */
    @Override
    public void reset(T target) {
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
