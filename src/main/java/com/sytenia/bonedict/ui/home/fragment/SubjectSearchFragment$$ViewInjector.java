/*
 * Binds the search-result fragment's list, refresh layout, feedback button and empty-state panel
 * from an inflated view into the fragment's fields, and clears them again. ButterKnife.inject on
 * the fragment runs inject and ButterKnife.reset runs reset, so the fields hold views only between
 * those two calls.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubjectSearchFragment$$ViewInjector<T extends SubjectSearchFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws when the id is absent from source and names the field in its
        // message, so a layout without any of these four views fails during inject instead of
        // leaving a null field.
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
        target.btnFeedback = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback'"), R.id.btn_feedback, "field 'btnFeedback'");
        target.llNoData = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'"), R.id.ll_no_data, "field 'llNoData'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.smartRefreshLayout = null;
        target.btnFeedback = null;
        target.llNoData = null;
    }
}
