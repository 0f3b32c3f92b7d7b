/*
 * Binds the points screen's radio buttons, radio group, fragment container, about panel,
 * total-score text and exchange row from the activity into its fields. It also routes clicks on
 * the back text, about icon, about panel, dismiss icon and exchange row to the activity's
 * onViewClicked. ButterKnife.inject(activity) calls inject with the activity as source, and reset
 * nulls every field that inject set.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class UserIntegralActivity$$ViewInjector<T extends UserIntegralActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // Each findRequiredView throws when the id is missing and uses the description string in
        // its message, so a layout lacking any of these views fails while the activity is being
        // created.
        target.userIntegrlRbGet = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.user_integrl_rb_get, "field 'userIntegrlRbGet'"), R.id.user_integrl_rb_get, "field 'userIntegrlRbGet'");
        target.userIntegralrbRbDetail = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.user_integralrb_rb_detail, "field 'userIntegralrbRbDetail'"), R.id.user_integralrb_rb_detail, "field 'userIntegralrbRbDetail'");
        target.userIntegrlFlAll = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_integrl_fl_all, "field 'userIntegrlFlAll'"), R.id.user_integrl_fl_all, "field 'userIntegrlFlAll'");
        target.activityUserIntegral = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_user_integral, "field 'activityUserIntegral'"), R.id.activity_user_integral, "field 'activityUserIntegral'");
        // One local is reused for each clickable view, so the same found instance is both stored
        // in the field and given the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.integral_tv_back, "field 'integral_tv_back' and method 'onViewClicked'");
        target.integral_tv_back = (TextView) finder.castView(view, R.id.integral_tv_back, "field 'integral_tv_back'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the main
        // thread has handled the previous one, so a fast double tap reaches onViewClicked once.
        // The clicked view is passed on so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        // The about icon gets the same field-plus-listener treatment; onViewClicked shows the
        // about panel for it.
        view = (View) finder.findRequiredView(source, R.id.integral_iv_about, "field 'integral_iv_about' and method 'onViewClicked'");
        target.integral_iv_about = (ImageView) finder.castView(view, R.id.integral_iv_about, "field 'integral_iv_about'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        // The radio group gets no listener here, because UserIntegralActivity installs its own
        // checked-change listener.
        target.user_integrl_rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.user_integrl_rg, "field 'user_integrl_rg'"), R.id.user_integrl_rg, "field 'user_integrl_rg'");
        // The dismiss icon inside the about panel; onViewClicked hides the panel for it.
        view = (View) finder.findRequiredView(source, R.id.user_integral_about_iv_dismiss, "field 'userIntegralAboutIvDismiss' and method 'onViewClicked'");
        target.userIntegralAboutIvDismiss = (ImageView) finder.castView(view, R.id.user_integral_about_iv_dismiss, "field 'userIntegralAboutIvDismiss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        // The about panel itself is clickable as well, so a tap anywhere on it also hides it.
        view = (View) finder.findRequiredView(source, R.id.user_integral_ll_about, "field 'userIntegralLlAbout' and method 'onViewClicked'");
        target.userIntegralLlAbout = (LinearLayout) finder.castView(view, R.id.user_integral_ll_about, "field 'userIntegralLlAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        target.userIntegralTotalScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_integral_total_score, "field 'userIntegralTotalScore'"), R.id.user_integral_total_score, "field 'userIntegralTotalScore'");
        // The exchange row opens the exchange screen through onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.ll_integral_exchange, "field 'llIntegralExchange' and method 'onViewClicked'");
        target.llIntegralExchange = (LinearLayout) finder.castView(view, R.id.ll_integral_exchange, "field 'llIntegralExchange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Clears each field set in inject, so the activity keeps no view references afterwards.
        target.userIntegrlRbGet = null;
        target.userIntegralrbRbDetail = null;
        target.userIntegrlFlAll = null;
        target.activityUserIntegral = null;
        target.integral_tv_back = null;
        target.integral_iv_about = null;
        target.user_integrl_rg = null;
        target.userIntegralAboutIvDismiss = null;
        target.userIntegralLlAbout = null;
        target.userIntegralTotalScore = null;
        target.llIntegralExchange = null;
    }
}
