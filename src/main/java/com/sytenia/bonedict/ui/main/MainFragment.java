package com.sytenia.bonedict.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;

import de.greenrobot.event.EventBus;

/**
 * The main shell: MainPagerAdapter's five tabs (home, videos, topics, articles, me) in a ViewPager
 * with a bottom bar. Other screens switch the tab by posting a MainTabSelectEvent. Once per start it
 * shows the home pop-up.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_video, R.id.tab_topic, R.id.tab_article, R.id.tab_me};

    private ViewPager viewPager;
    private View[] tabs = new View[TAB_IDS.length];

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            ActivityDialog.getInstance().isTodayFirstLogin(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.main_viewpager);
        // All five tabs stay attached: their pages keep loading and answer callbacks after the
        // user has switched to another tab.
        viewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = view.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        // The red dot on the "me" tab; the patient screens toggle it through NTAPP.
        NTAPP.bottomMessageTipView = view.findViewById(R.id.main_message_tip);
        updateTabs(0);
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int position) {
        if (viewPager != null && position >= 0 && position < TAB_IDS.length) {
            viewPager.setCurrentItem(position, false);
            updateTabs(position);
        }
    }

    private void updateTabs(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public void onEventMainThread(MainTabSelectEvent event) {
        if (event.isChange) {
            selectTab(event.position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
