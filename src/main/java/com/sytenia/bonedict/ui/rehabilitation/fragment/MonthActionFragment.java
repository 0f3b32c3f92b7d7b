/*
 * Supplies the month variant of ActionBaseFragment. newInstance stores the gid, leg and team gid
 * as arguments, and onCreateView copies them into fields before the base class builds the view.
 * The overridden getters then hand these values back to the base class, together with the fixed
 * request type "3".
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MonthActionFragment extends ActionBaseFragment {

    public static ActionBaseFragment newInstance(String gid, String leg, String teamGid){
        MonthActionFragment fragment = new MonthActionFragment();

        Bundle bundle = new Bundle();
        // The strings are stored with putSerializable and read back with getString in
        // onCreateView.
        bundle.putSerializable(GID_KEY, gid);
        bundle.putSerializable(LEG_KEY, leg);
        bundle.putSerializable(TEAMGID_KEY, teamGid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String GID_KEY = "gid_key";
    private static final String LEG_KEY = "leg_key";
    private static final String TEAMGID_KEY = "teamgid_key";
    private String mGid;
    private String mLeg;
    private String mTeamGid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are read before super.onCreateView, so the getters already return them if the base
        // class calls them while building the view.
        mGid = getArguments().getString(GID_KEY);
        mLeg = getArguments().getString(LEG_KEY);
        mTeamGid = getArguments().getString(TEAMGID_KEY);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getGid() {
        return mGid;
    }

    @Override
    protected String getLeg() {
        return mLeg;
    }

    @Override
    protected String getTeamGid() {
        return mTeamGid;
    }

    @Override
    protected String getRequestType() {
        return "3";
    }
}
