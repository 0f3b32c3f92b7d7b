/*
 * Supplies ActionBaseFragment with a case gid, a leg and a team gid taken from the fragment's
 * arguments, plus the fixed request type "2". newInstance packs the three strings into a bundle.
 * onCreateView unpacks them before delegating, so the getters return them while the view is built.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WeekActionFragment extends ActionBaseFragment {

    private static final String GID_KEY = "gid_key";
    private static final String LEG_KEY = "leg_key";
    private static final String TEAMGID_KEY = "teamgid_key";

    private String mGid;
    private String mLeg;
    private String mTeamGid;

    public static ActionBaseFragment newInstance(String caseGid, String leg, String teamgid) {
        WeekActionFragment fragment = new WeekActionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GID_KEY, caseGid);
        bundle.putSerializable(LEG_KEY, leg);
        bundle.putSerializable(TEAMGID_KEY, teamgid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView so the fields are already filled if the base class calls
        // the getters while it builds its view.
        mGid = getArguments().getString(GID_KEY);
        mLeg = getArguments().getString(LEG_KEY);
        mTeamGid = getArguments().getString(TEAMGID_KEY);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override protected String getGid() {
        return mGid;
    }

    @Override
    protected String getLeg() {
        return mLeg;
    }

    @Override protected String getTeamGid() {
        return mTeamGid;
    }

    @Override protected String getRequestType() {
        return "2";
    }
}
