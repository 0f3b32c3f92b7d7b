/*
 * Provides the requests for a conference list whose display and paging are handled by
 * ConferenceBaseFragment. Each request sends the current begin date with a fixed select type, a
 * page size of 10 and a favourite flag, and hands the service result to the caller's callback. A
 * refresh clears the begin date to get the first page. Loading more sets the begin date from the
 * last loaded item before requesting.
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

public class HeldConferenceFragment extends ConferenceBaseFragment {

    /**
     * Paging key. An empty string requests from the start, and otherwise it holds the date of the
     * last item already shown.
     */
    protected String dateBegin = "";
    protected String selectType = "1";
    protected int count = 10;
    protected int isFav = 2;
    private static final int DETAUL_COUNT = 10;

    public static ConferenceBaseFragment newInstance() {
        HeldConferenceFragment fragment = new HeldConferenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getConferenceList(final Callback<ConferenceEntity> callback) {
        // Every request reads the current field values, so refresh and load-more only change
        // dateBegin and then call this method.
        DiscoverServiceImpl.getInstance().fetchConferenceListData(dateBegin, selectType, count, isFav, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                callback.success(conferenceEntity,response);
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
        // With an empty list no request is made, and the callback passed in is never called.
        int size = mList.size();
        if (size > 0) {
            List<ConferenceItemModel> mList = this.mList;
            // the next page starts at the date of the last loaded item
            dateBegin = mList.get(size - 1).getDate();
            getConferenceList(callback);
        }
    }

    @Override
    protected int getCurrentType() {
        return 3;
    }
}
