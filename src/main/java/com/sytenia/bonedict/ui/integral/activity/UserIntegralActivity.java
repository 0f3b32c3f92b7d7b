/*
 * Hosts the points screen. Two tab fragments share one container and are swapped by a radio group
 * using hide and show instead of replace, so each keeps its state once added. Fragments are first
 * looked up by their class-name tag, so instances restored by the fragment manager are reused. The
 * total score arrives as a TotalScoreBean EventBus event. View clicks, wired by the generated
 * injector, open or close the about panel, go back, or open the exchange screen.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.base.IntegralBaseFragment;
import com.sytenia.bonedict.ui.integral.bean.TotalScoreBean;
import com.sytenia.bonedict.ui.integral.fragment.IntergalDetailFragment;
import com.sytenia.bonedict.ui.integral.fragment.IntergalGetFragment;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserIntegralActivity extends FragmentActivity {

    /**
     * Assigned by UserIntegralActivity$$ViewInjector in ButterKnife.inject, so these can be used
     * only after that call in onCreate.
     */
    RadioButton userIntegrlRbGet;
    RadioButton userIntegralrbRbDetail;
    FrameLayout userIntegrlFlAll;
    LinearLayout activityUserIntegral;
    TextView integral_tv_back;
    ImageView integral_iv_about;
    RadioGroup user_integrl_rg;
    ImageView userIntegralAboutIvDismiss;
    LinearLayout userIntegralLlAbout;
    TextView userIntegralTotalScore;
    LinearLayout llIntegralExchange;

    /**
     * Index into fragments of the selected tab, 0 or 1; any other checked id leaves the last value
     * in place.
     */
    private int position;
    private List<IntegralBaseFragment> fragments;
    /**
     * The fragment currently shown, or null before the first switch; switchFragment hides it when
     * another tab is picked.
     */
    private IntegralBaseFragment tempFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral);
        // Views must be bound and the bus registered before initView, because the listener setup
        // uses user_integrl_rg and checks the first tab at once.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        initFragments();
        initRadioGroupClickListener();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        IntegralBaseFragment getFragment = (IntegralBaseFragment) getSupportFragmentManager()
                .findFragmentByTag(IntergalGetFragment.class.getName());
        IntegralBaseFragment detailFragment = (IntegralBaseFragment) getSupportFragmentManager()
                .findFragmentByTag(IntergalDetailFragment.class.getName());
        // Reusing a fragment found by tag avoids adding a second copy when the activity is
        // recreated with its fragments restored. The tag matches the class name used in
        // switchFragment's add.
        fragments.add(getFragment != null ? getFragment : new IntergalGetFragment());
        fragments.add(detailFragment != null ? detailFragment : new IntergalDetailFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Restored fragments are hidden here because tempFragment starts as null, so
        // switchFragment would show the chosen tab without hiding the other one.
        for (IntegralBaseFragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    private void initRadioGroupClickListener() {
        // The listener must be set before the check call below, so the initial selection also goes
        // through switchFragment.
        user_integrl_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.user_integrl_rb_get:
                        position = 0;
                        break;
                    case R.id.user_integralrb_rb_detail:
                        position = 1;
                        break;
                    default:
                        break;
                }
                // Example: checking the detail button sets position 1, so fragments.get(1), the
                // detail fragment, is switched in.
                IntegralBaseFragment currentFragment = fragments.get(position);
                switchFragment(currentFragment);
            }
        });
        //设置第一次启动的fragment
        user_integrl_rg.check(R.id.user_integrl_rb_get);
    }

    private void switchFragment(IntegralBaseFragment currentFragment) {
        // Reselecting the tab already shown does nothing.
        if (currentFragment == tempFragment) {
            return;
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment not yet added is added under its class-name tag, the same tag
            // initFragments looks up; a fragment already added is only shown. In both cases the
            // previous tab is hidden, not removed.
            if (!currentFragment.isAdded()) {
                if (tempFragment != null) {
                    transaction.hide(tempFragment);
                }
                transaction.add(R.id.user_integrl_fl_all, currentFragment, currentFragment.getClass().getName());
            } else {
                if (tempFragment != null) {
                    transaction.hide(tempFragment);
                }
                transaction.show(currentFragment);
            }
            transaction.commit();
        }
        tempFragment = currentFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the about panel itself and a tap on its dismiss icon both hide the panel.
            case R.id.user_integral_ll_about:
                userIntegralLlAbout.setVisibility(View.GONE);
                break;
            case R.id.user_integral_about_iv_dismiss:
                userIntegralLlAbout.setVisibility(View.GONE);
                break;
            case R.id.integral_iv_about:
                userIntegralLlAbout.setVisibility(View.VISIBLE);
                break;
            case R.id.integral_tv_back:
                finish();
                break;
            case R.id.ll_integral_exchange:
                startActivity(new Intent(UserIntegralActivity.this, UserIntegralExchangeActivity.class));
                break;
        }
    }

    /**
     * Only score events named for the get-points tab update the header; events with any other name
     * are ignored.
     */
    public void onEventMainThread(TotalScoreBean event) {
        if ("IntergalGetFragment".equals(event.getName())) {
            userIntegralTotalScore.setText(event.getScore());
        }
    }
}
