package com.sytenia.bonedict;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Fragment base for screens that build their own view and load through requestData().
 */
public abstract class BaseNewFragment extends Fragment {

    protected Activity mContext;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    /** Shows a "please wait" progress dialog until dismissDialog(). */
    public void showPleaseDialog() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean dataRequested;

    /**
     * The first time the page is resumed after its view is created (shown: the current page of a
     * ViewPager2, or any page a plain ViewPager resumes) it loads its data with requestData();
     * later resumes of the same view do not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!dataRequested) {
            dataRequested = true;
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        dataRequested = false;
        super.onDestroyView();
    }

    protected abstract void requestData();

    /**
     * Ends the pull-to-refresh (page 1) or the load-more (a later page) whose request failed. A
     * failed load-more steps the page back, so the next one asks for the same page again.
     *
     * @return the page to keep
     */
    protected static int finishFailedLoad(RefreshLayout refreshLayout, int pageIndex) {
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            return pageIndex;
        }
        refreshLayout.finishLoadMore();
        return pageIndex - 1;
    }

    /**
     * Ends both the pull-to-refresh and the load-more after a failed request, whichever of them
     * runs, and steps a later page back like finishFailedLoad.
     *
     * @return the page to keep
     */
    protected static int finishBothAfterFailedLoad(RefreshLayout refreshLayout, int pageIndex) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        return pageIndex > 1 ? pageIndex - 1 : pageIndex;
    }
}
