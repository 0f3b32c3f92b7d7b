/*
 * Loads the rounds for a date passed in when the fragment is created. newInstance stores the date
 * in the fragment arguments, and onCreateView copies it into mCurrDate before the base class
 * starts loading. getAssistantList fetches that day's rounds for the locally stored user's team
 * and passes the result to the base class callback.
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

/**
 * 后天巡房
 */
public class DayAfterTomorrowAssistantRoundFragment extends
		AssistantRountBaseFragment {

	private static final String CURR_DATE_KEY = "curr_date_key";
	
	/**
	 * The date travels in the arguments bundle, which the framework keeps when it recreates the
	 * fragment, rather than in a field.
	 */
	public static AssistantRountBaseFragment newInstance(String currDate) {
		AssistantRountBaseFragment fragment = new DayAfterTomorrowAssistantRoundFragment();
		Bundle bundle = new Bundle();
		bundle.putString(CURR_DATE_KEY, currDate);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before super.onCreateView, which calls refreshData and, through it,
		// getAssistantList, which reads mCurrDate.
		mCurrDate = getArguments().getString(CURR_DATE_KEY);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void getAssistantList(final Callback<AssistantPatientEntity> callback) {
		User user = UserManager.getInstance().loadLocalUserInfo();
		if (user != null) {
            // Both results are passed on unchanged to the base class callback.
            DiscoverServiceImpl.getInstance().fetchAssistantRoundsData(mCurrDate,
                    user.getTeamId(), new Callback<AssistantPatientEntity>() {
                @Override
                public void success(AssistantPatientEntity entity, Response response) {
                    callback.success(entity, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    callback.failure(error);
                }
            });
		} else {
			// With no local user, the call fails at once with a synthetic error, so the base class
			// still stops its refresh spinner.
			callback.failure(RetrofitError.unexpectedError("no user", new Throwable()));
		}
	}
}
