/*
 * Declares the binding for team_item_layout: seven view fields (a countdown view, a join button,
 * an icon and several text views) plus one bindable TeamBean held in mData. Callers create it
 * through the static factories, which all pass R.layout.team_item_layout to the base class. They
 * then hand a TeamBean to setData, and the subclass stores it and schedules a rebind that fills
 * the views from it. getData returns whatever was last set, which is null until setData runs.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.team.bean.TeamBean;
import com.sytenia.bonedict.view.CountDownView;

public abstract class TeamItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final TextView endTimes;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button joinTeam;

  @NonNull
  public final TextView tipsNumTv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView titleName;

  /**
   * Written by the subclass's setData and read when bindings run; marked bindable so
   * property-change listeners can be told when it changes.
   */
  @Bindable
  protected TeamBean mData;

  protected TeamItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountDownView countDownView, TextView endTimes, ImageView icon, Button joinTeam,
      TextView tipsNumTv, TextView tipsTv, TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countDownView = countDownView;
    this.endTimes = endTimes;
    this.icon = icon;
    this.joinTeam = joinTeam;
    this.tipsNumTv = tipsNumTv;
    this.tipsTv = tipsTv;
    this.titleName = titleName;
  }

  /**
   * Takes a nullable bean; the concrete subclass stores it in mData, marks it dirty and requests a
   * rebind.
   */
  public abstract void setData(@Nullable TeamBean Data);

  @Nullable
  public TeamBean getData() {
    return mData;
  }

  @NonNull
  public static TeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamItemLayoutBinding>inflateInternal(inflater, R.layout.team_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // hierarchy.
    return ViewDataBinding.<TeamItemLayoutBinding>inflateInternal(inflater, R.layout.team_item_layout, null, false, component);
  }

  public static TeamItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view from team_item_layout; the base lookup result is cast to this type.
    return (TeamItemLayoutBinding)bind(component, view, R.layout.team_item_layout);
  }
}
