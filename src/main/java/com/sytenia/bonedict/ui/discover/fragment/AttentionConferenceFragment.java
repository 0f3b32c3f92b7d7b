/*
 * Supplies the attention list to the base fragment by calling the discover service with fixed
 * query values: selectType "1", count 10 and isFav 1. A refresh clears dateBegin before fetching.
 * Loading more sets dateBegin to the date of the last item already in mList, so the next request
 * continues after what is shown.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;

import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceItemModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的关注会议  fragment
 */
public class AttentionConferenceFragment extends ConferenceBaseFragment {

    private static final int DETAUL_COUNT = 10;
    /**
     * Only dateBegin changes between calls. Refresh and load-more set it; the other request fields
     * keep their initial values.
     */
    protected String dateBegin = "";
    protected String selectType = "1";
    protected int count = DETAUL_COUNT;
    protected int isFav = 1;

    public static ConferenceBaseFragment newInstance() {
        AttentionConferenceFragment fragment = new AttentionConferenceFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getConferenceList(final Callback<ConferenceEntity> callback) {
        // Passes the service result to the caller's callback unchanged, on both success and
        // failure.
        DiscoverServiceImpl.getInstance().fetchConferenceListData(dateBegin, selectType, count, isFav, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                callback.success(conferenceEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    @Override
    protected void refreshConferenceList(Callback<ConferenceEntity> callback) {
        dateBegin = "";
        getConferenceList(callback);
    }

    @Override
    protected void getMoreConferenceList(Callback<ConferenceEntity> callback) {
        int length = mList.size();
        // With an empty list there is no last date to continue from, so no request is made and the
        // callback is not invoked.
        if (length > 0) {
            dateBegin = mList.get(length - 1).getDate();
            getConferenceList(callback);
        }
    }

    @Override
    protected int getCurrentType() {
        return ConferenceBaseFragment.ATTENTION;
    }
}
