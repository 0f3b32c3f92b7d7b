/*
 * Gives typed access to the views of the activity_history_teams layout: an AppBarLayout, a back
 * ImageButton, a LinearLayout and two TextViews. The inflate overloads create the layout fresh,
 * and bind wraps an existing tree. Overloads without a component use DataBindingUtil's default.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.sytenia.bonedict.R;

public abstract class ActivityHistoryTeamsBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton backImg;

  @NonNull
  public final LinearLayout historyLinear;

  @NonNull
  public final TextView rule;

  @NonNull
  public final TextView titleTv;

  /**
   * Stores each view positionally in the field of the same name, so callers must keep this
   * parameter order. rule and titleTv are both TextViews, so swapping them would not be caught
   * when compiling.
   */
  protected ActivityHistoryTeamsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageButton backImg, LinearLayout historyLinear,
      TextView rule, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backImg = backImg;
    this.historyLinear = historyLinear;
    this.rule = rule;
    this.titleTv = titleTv;
  }

  /**
   * The parent gives layout parameters and receives the view only when attachToRoot is true.
   */
  @NonNull
  public static ActivityHistoryTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryTeamsBinding>inflateInternal(inflater, R.layout.activity_history_teams, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHistoryTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and attachToRoot false: the view is neither attached nor given container layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static ActivityHistoryTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryTeamsBinding>inflateInternal(inflater, R.layout.activity_history_teams, null, false, component);
  }

  public static ActivityHistoryTeamsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryTeamsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding that the inherited bind returns for this layout
    // id.
    return (ActivityHistoryTeamsBinding)bind(component, view, R.layout.activity_history_teams);
  }
}
