/*
 * Fragment base that caches its hosting activity at attach and inflates the subclass layout into a
 * field before running initView(); loadData() is never called here, so each subclass decides when
 * to load.
 */
package com.sytenia.bonedict;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: inflates getLayoutId() into {@link #view}, then runs initView(), which starts the
 * fragment's own load.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        // getView() still returns null until this method returns, so initView() must reach its
        // views through the view field.
        initView();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();
}
