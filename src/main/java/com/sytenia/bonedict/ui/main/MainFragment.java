package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.AdvertResult;
import com.sytenia.bonedict.push.MiPushActivity;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.SPUtils;

import java.io.File;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main shell: MainPagerAdapter's five tabs (home, videos, topics, articles, me) in a ViewPager
 * with a bottom bar. Other screens switch the tab by posting a MainTabSelectEvent. On the day's first
 * start it shows the home pop-up; once per start it caches the next launch's splash ad and opens a
 * push the launcher handed on.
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
            // The day is kept as HomeFragment keeps the update prompt's: one pop-up a day.
            String today = DateUtil.getStringDate();
            if (!today.equals(SPUtils.get(getActivity(), SPUtils.HOME_POP_TIME, ""))) {
                SPUtils.put(getActivity(), SPUtils.HOME_POP_TIME, today);
                ActivityDialog.getInstance().isTodayFirstLogin(getActivity());
            }
            cacheSplashAd();
            openPushedScreen(getActivity().getIntent().getBundleExtra("extra_bundle"));
        }
    }

    /** Stores the server's splash ad where IndexActivity reads it, or clears it when there is none. */
    private void cacheSplashAd() {
        final SharedPreferences sp = getActivity().getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE);
        final File image = new File(getActivity().getExternalCacheDir() + Constants.AD_IMAGE_FILE_NAME);
        String resolution = AndTools.getScreenWidth(getActivity()) + "*" + AndTools.getScreenHeight(getActivity());
        UserManager.getInstance().getAdvertisement("1", resolution, new Callback<AdvertResult>() {
            @Override
            public void success(AdvertResult result, Response response) {
                final AdvertResult.ResultDataBean ad = result.result_data;
                if (ad == null || TextUtils.isEmpty(ad.resUrl)) {
                    sp.edit().clear().commit();
                    image.delete();
                    return;
                }
                new HttpUtils().download(ad.resUrl, image.getPath(), false, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        sp.edit().putInt("logintype", Integer.parseInt(ad.logintype)).putInt("type", Integer.parseInt(ad.type))
                                .putString("gid", ad.gid).putString("url", ad.url).putString("title", ad.title)
                                .putString("content", ad.content).putString("pic", ad.pic).putString("subType", ad.subType)
                                .putString("resUrl", ad.resUrl).commit();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** The routing fields of a push that cold-started the app go to the push router, over this screen. */
    private void openPushedScreen(Bundle push) {
        if (push != null) {
            JSONObject extra = new JSONObject();
            for (String key : push.keySet()) {
                extra.put(key, push.getString(key));
            }
            JSONObject body = new JSONObject();
            body.put("extra", extra);
            startActivity(new Intent(getActivity(), MiPushActivity.class).putExtra("body", body.toJSONString()));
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
    public void onDestroyView() {
        if (getView() != null && NTAPP.bottomMessageTipView == getView().findViewById(R.id.main_message_tip)) {
            NTAPP.bottomMessageTipView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
