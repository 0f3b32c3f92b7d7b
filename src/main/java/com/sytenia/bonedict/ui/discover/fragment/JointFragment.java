/*
 * Provides the data requests for the orthopaedic guide list in category 3, and relies on
 * OrthopedicsGuideBaseFragment to render and merge the results. fetchData serves the first load
 * and each refresh, using a null cursor. loadMore serves the next page, using the id of the last
 * article in the base class's mListInfos. Both requests send no keyword and a page size of 10
 * through DiscoverServiceImpl. The service's success or failure goes unchanged to the base
 * callback.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JointFragment extends OrthopedicsGuideBaseFragment {

    private static final int DETAUL_COUNT = 10;

    private String mKeyWord = null;
    /**
     * Cursor for the next page. It is set only in loadMore and kept across refreshes until the
     * next loadMore overwrites it.
     */
    private String mCurrId = null;
    protected int mCount = DETAUL_COUNT;
    /**
     * Category sent with both requests. FoundationFragment uses 5.
     */
    private int mCategroy = 3;

    public static Fragment newInstance() {
        Fragment fragment = new JointFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void fetchData(final Callback<OrthorpedicsGuideEntity> callback) {
        // A null cursor makes this the first-page request. The last null argument is passed unset
        // here and in loadMore.
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, null, mCount, mCategroy,null,
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                        callback.success(orthorpedicsGuideEntity,response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

    @Override
    protected void loadMore(final Callback<OrthorpedicsGuideEntity> callback) {
        // The next page is keyed by the id of the last article in the list. With an empty
        // list, mCurrId is left as it was, which is null until a page has been loaded.
        if (mListInfos != null && mListInfos.size() > 0) {
            mCurrId = mListInfos.get(mListInfos.size() - 1).getTbId();
        }
        // Same arguments as fetchData, except that the cursor is now the last article's id, or
        // null if nothing has loaded yet.
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, mCurrId, mCount, mCategroy,null,
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                        callback.success(orthorpedicsGuideEntity,response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

}
