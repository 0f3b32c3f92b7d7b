/*
 * Fetches the category 4 orthopedics guide list from the discover service and pages through it
 * with a cursor. fetchData passes a null cursor, while loadMore first moves mCurrId to the last
 * listed item's tbId and then sends it. Both calls pass the null mKeyWord, a page size of 10, the
 * category and a final null, and relay success or failure to the caller's callback unchanged.
 * SpineFragment and SportMedicineFragment do the same with categories 1 and 2.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TraumaFragment extends OrthopedicsGuideBaseFragment {
    private String mKeyWord = null;
    private String mCurrId = null;
    protected int mCount = DETAUL_COUNT;
    private int mCategroy = 4;
    private static final int DETAUL_COUNT = 10;
    public static Fragment newInstance() {
        TraumaFragment fragment = new TraumaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void fetchData(final Callback<OrthorpedicsGuideEntity> callback) {
        // fetchData leaves mCurrId as it was, so after a reload, a loadMore on an empty list still
        // sends the cursor from before that reload.
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, null, mCount, mCategroy, null, new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                callback.success(orthorpedicsGuideEntity, response);
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        });
    }
    @Override
    protected void loadMore(final Callback<OrthorpedicsGuideEntity> callback) {
        // The cursor becomes the tbId of the last listed item. With an empty list, the
        // previous mCurrId is sent again; it is null before any page has moved it.
        if (mListInfos != null && mListInfos.size() > 0)
            mCurrId = mListInfos.get(mListInfos.size() - 1).getTbId();
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, mCurrId, mCount, mCategroy, null, new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                callback.success(orthorpedicsGuideEntity, response);
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        });
    }
}
