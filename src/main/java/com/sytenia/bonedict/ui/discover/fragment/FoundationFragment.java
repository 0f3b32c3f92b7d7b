/*
 * Supplies the data requests for the orthopaedic guide list in category 5, while
 * OrthopedicsGuideBaseFragment owns the list, the banners and the refresh and load-more handling.
 * The base class calls fetchData for the first page and for each pull-to-refresh, and it calls
 * loadMore for the next page. Both requests send no keyword, a page size of 10 and category 5 to
 * DiscoverServiceImpl. Each passes the service's success or failure straight to the base callback.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoundationFragment extends OrthopedicsGuideBaseFragment {

    /**
     * Page size sent with every request.
     */
    private static final int DETAUL_COUNT = 10;

    private String mKeyWord = null;
    /**
     * Paging cursor used only by loadMore. fetchData does not clear it, so after a refresh the
     * next loadMore recomputes it from the new list.
     */
    private String mCurrId = null;
    protected int mCount = DETAUL_COUNT;
    /**
     * Category sent with both requests. JointFragment sends 3 instead.
     */
    private int mCategroy = 5;


    public static Fragment newInstance() {
        Fragment fragment = new FoundationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void fetchData(final Callback<OrthorpedicsGuideEntity> callback) {
        // The null cursor asks for the first page. The trailing null is passed unset in both
        // requests.
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, null, mCount, mCategroy, null,
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                        callback.success(orthorpedicsGuideEntity, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

    @Override
    protected void loadMore(final Callback<OrthorpedicsGuideEntity> callback) {
        // The id of the last loaded article is the cursor for the next page. Banners have already
        // been taken out of mListInfos, so the cursor is the last article. With no item,
        // mCurrId keeps its earlier value, which is null at first.
        if (mListInfos != null && mListInfos.size() > 0) {
            mCurrId = mListInfos.get(mListInfos.size() - 1).getTbId();
        }


        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, mCurrId, mCount, mCategroy, null,
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                        callback.success(orthorpedicsGuideEntity, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

}
