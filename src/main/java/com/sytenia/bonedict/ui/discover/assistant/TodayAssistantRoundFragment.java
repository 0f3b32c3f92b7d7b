/*
 * Gives the rounds base fragment its list of assistant-round patients for a date fixed at
 * creation. newInstance stores the date in the arguments. onCreateView copies it into mCurrDate
 * before the base view is built. getAssistantList then requests rounds for that date and the local
 * user's team, relaying the outcome to the caller's callback.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TodayAssistantRoundFragment extends AssistantRountBaseFragment {

    private static final String CURR_DATE_KEY = "curr_date_key";

    public static AssistantRountBaseFragment newInstance(String currDate) {
        AssistantRountBaseFragment assistantRountBaseFragment = new TodayAssistantRoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CURR_DATE_KEY, currDate);
        assistantRountBaseFragment.setArguments(bundle);
        return assistantRountBaseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Set before super.onCreateView so base code run while building the view sees the date;
        // getArguments is null unless the fragment came from newInstance.
        mCurrDate = bundle.getString(CURR_DATE_KEY);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void getAssistantList(final Callback<AssistantPatientEntity> callbackResponse) {
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            // The inner callback forwards success and failure to callbackResponse unchanged.
            DiscoverServiceImpl.getInstance().fetchAssistantRoundsData(mCurrDate, user.getTeamId(), new Callback<AssistantPatientEntity>() {
                @Override
                public void success(AssistantPatientEntity assistantPatientEntity, Response response) {
                    callbackResponse.success(assistantPatientEntity, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    callbackResponse.failure(error);
                }
            });
        } else {
            // Without a local user no request is made and the caller is told through failure
            // instead.
            callbackResponse.failure(RetrofitError.unexpectedError("no user", new Throwable()));
        }
    }
}
