/*
 * Binds the academy fragment's title bar, list and pull-to-refresh layout from a view source into
 * its fields, and clears them again later. inject runs when the fragment's view exists; reset runs
 * when the fragment tears its view down.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AcademyFragment$$ViewInjector<T extends AcademyFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each view is first found as a plain View, then cast to its field's type. The quoted
        // field name is only used to word the error ButterKnife raises when the id is missing or
        // the cast fails.
        View view;
        view = (View) finder.findRequiredView(source, R.id.normal_title_view, "field 'normalTitleView'");
        target.normalTitleView = (RelativeLayout) finder.castView(view, R.id.normal_title_view, "field 'normalTitleView'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the fragment's hold on its destroyed views. AcademyFragment's
        // network callbacks test smartRefreshLayout for null to spot this state.
        target.normalTitleView = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
