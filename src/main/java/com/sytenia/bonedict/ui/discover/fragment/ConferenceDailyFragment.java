/*
 * Shows the schedule of one conference, identified by the gid stored in the arguments, as an
 * expandable list inside a pull-to-refresh layout. Each refresh fetches daily data from the
 * discover service, replaces mListData and expands every group. Groups are ConferenceDailyModel
 * entries showing time range, title, host and speaker. Children are each group's TopicModel
 * entries. The inner adapter reads mListData directly, so the list must be updated before
 * notifyDataSetChanged is called. Group clicks are consumed, which keeps opened groups from
 * collapsing.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.ConferenceDailyEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceDailyModel;
import com.sytenia.bonedict.ui.discover.model.TopicModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConferenceDailyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * newInstance stores the gid under this key with putSerializable. onCreateView reads it back
     * with getString, which works because the stored value is a String.
     */
    private static final String CONFERENCE_DETAIL_KEY = "conference_detail_key";
    private View mRootView;
    private String mGid;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpandableListView mExpandableListView;
    private ExpandAdapter mExpandAdapter;
    private List<ConferenceDailyModel> mListData = new ArrayList<>();

    public static Fragment newInstance(String gid) {
        ConferenceDailyFragment fragment = new ConferenceDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONFERENCE_DETAIL_KEY, gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(getActivity(), R.layout.fragment_conference_daily_layout, null);
        // Requires arguments set by newInstance, and must be read before refreshData sends mGid to
        // the service.
        mGid = getArguments().getString(CONFERENCE_DETAIL_KEY);
        initViews();
        refreshData();
        return mRootView;
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色，白色、绿色、橙色、红色
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mExpandableListView = (ExpandableListView) mRootView.findViewById(R.id.listview);
        // Returning true consumes the group click, so a tap does not collapse a group that
        // expandView opened.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mExpandAdapter = new ExpandAdapter(getActivity());
        mExpandableListView.setAdapter(mExpandAdapter);
    }

    private void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);

        DiscoverServiceImpl.getInstance().fetchConferenceDailyData(mGid, new Callback<ConferenceDailyEntity>() {
            @Override
            public void success(ConferenceDailyEntity conferenceDailyEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // updateViews replaces the data and re-expands the groups. A failed fetch only
                // stops the spinner and leaves the current list as it was.
                updateViews(conferenceDailyEntity);

            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void updateViews(ConferenceDailyEntity conferenceDailyEntity) {
        List<ConferenceDailyModel> list = conferenceDailyEntity.getResult_data();
        // A null result list leaves the previous data in place, but the groups are still expanded
        // again.
        if (list != null) {
            clearData();
            mListData.addAll(list);
            mExpandAdapter.notifyDataSetChanged();
        }
        expandView();
    }

    private void clearData() {
        if (mListData != null) {
            mListData.clear();
        }
    }


    private void expandView() {
        // Runs after every update so that newly loaded groups start open. Three entries expand
        // groups 0, 1 and 2.
        for (int i = 0; i < mListData.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }


    class ExpandAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ExpandAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return mListData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of that group's topic list, the same list getChild and
            // bindChildView index into.
            return mListData.get(groupPosition).getTopic().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mListData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mListData.get(groupPosition).getTopic().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs the group index into the high 32 bits and adds the child index. Group 2, child
            // 5 gives 2 × 2^32 + 5 = 8589934597, so no two non-negative positions share an id.
            return ((long) groupPosition << 32) + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from positions, so the same group and child positions give the same id on
            // every call.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Reused views keep the old texts, so bindGroupView must set every field on each call.
            if (convertView == null) {
                convertView = newGroupView(parent);
            }
            bindGroupView(groupPosition, convertView);
            return convertView;
        }

        private View newGroupView(ViewGroup parent) {
            return inflater.inflate(R.layout.conference_daily_group_item_layout, null);
        }

        private void bindGroupView(final int groupPosition, View groupView) {

            TextView timeTextView = (TextView) groupView.findViewById(R.id.time_text);
            TextView titleTextView = (TextView) groupView.findViewById(R.id.conference_title);
            TextView hostTextView = (TextView) groupView.findViewById(R.id.host);
            TextView reviewerTextView = (TextView) groupView.findViewById(R.id.reviewer);
            ConferenceDailyModel model = mListData.get(groupPosition);
            String start = model.getDatetimeBegin();
            try {
                // Keeps characters 5 to 15 of the timestamp. A value shaped like yyyy-MM-dd
                // HH:mm:ss becomes MM-dd HH:mm. A value shorter than 16 characters makes substring
                // throw; the exception is caught and the untrimmed value is shown.
                start = start.substring(5, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String end = model.getDatetimeEnd();
            try {
                end = end.substring(5, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }

            timeTextView.setText(start + " - " + end);
            titleTextView.setText(model.getTitle());
            // The host and speaker resources are format strings, filled here with the moderator
            // and the reviewer.
            hostTextView.setText(getString(R.string.host, model.getModerator()));
            reviewerTextView.setText(getString(R.string.speaker, model.getReviewer()));
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newChildView(parent, groupPosition);
            }
            bindChildView(groupPosition, childPosition, convertView);
            return convertView;
        }

        private View newChildView(ViewGroup parent, final int groupPosition) {
            return inflater.inflate(R.layout.conference_daily_child_item_layout, null);
        }

        private void bindChildView(final int groupPosition, int childPosition, View childView) {
            TextView timeTextView = (TextView) childView.findViewById(R.id.time);
            TextView titleTextView = (TextView) childView.findViewById(R.id.conference_title);
            TextView descriptionTextView = (TextView) childView.findViewById(R.id.description);
            // Topic times are trimmed the same way as group times. The description line shows the
            // topic's speaker.
            TopicModel topicModel = mListData.get(groupPosition).getTopic().get(childPosition);
            String start = topicModel.getDatetimeBegin();
            try {
                start = start.substring(5, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String end = topicModel.getDatetimeEnd();
            try {
                end = end.substring(5, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeTextView.setText(start + " - " + end);
            titleTextView.setText(topicModel.getTitle());
            descriptionTextView.setText(topicModel.getSpeaker());
        }

        private void onViewMoreClick(int groupPosition) {
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves selectable, so they take touch events.
            return true;
        }
    }

}
