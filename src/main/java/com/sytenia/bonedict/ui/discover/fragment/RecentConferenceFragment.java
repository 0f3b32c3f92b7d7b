/*
 * Loads conference lists from the discover service, paging by the date of the last listed item.
 * Refresh clears dateBegin and requests again, while loading more first sets dateBegin from the
 * last entry of mList. Each request sends dateBegin, selectType, count and isFav, and relays
 * success or failure to the caller's callback unchanged.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;

import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecentConferenceFragment extends ConferenceBaseFragment {
    protected String dateBegin = "";
    protected String selectType = "1";
    protected int count = DETAUL_COUNT;
    protected int isFav = 0;
    private static final int DETAUL_COUNT = 10;

    public static ConferenceBaseFragment newInstance() {
        RecentConferenceFragment fragment = new RecentConferenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getCurrentType() {
        return 1;
    }

    @Override
    protected void getConferenceList(final Callback<ConferenceEntity> callback) {
        DiscoverServiceImpl.getInstance().fetchConferenceListData(dateBegin, selectType, count, isFav, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                callback.success(conferenceEntity, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        });
    }

    @Override
    protected void refreshConferenceList(Callback<ConferenceEntity> callback) {
        // An empty dateBegin asks for the list from its start again.
        dateBegin = "";
        getConferenceList(callback);
    }

    @Override
    protected void getMoreConferenceList(Callback<ConferenceEntity> callback) {
        // The local count is the list size and shadows the field; the request still sends the
        // field's page size of 10.
        int count = mList.size();
        // On an empty list nothing is requested and the callback never runs.
        if (count > 0) {
            dateBegin = mList.get(count - 1).getDate();
            getConferenceList(callback);
        }
    }
}
