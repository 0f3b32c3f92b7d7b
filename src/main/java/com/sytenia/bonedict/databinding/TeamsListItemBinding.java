/*
 * Declares the binding for teams_list_item. It has ten view fields, including a ViewFlipper, a
 * HorizontalScrollView and a LinearLayout, plus a bindable TeamContentBean in mData. Callers
 * create it through the static inflate or bind factories, each of which passes
 * R.layout.teams_list_item to the base class and falls back to DataBindingUtil's default
 * component. Content is supplied with setData, which a subclass implements; getData returns the
 * stored bean, or null if none was set.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.team.bean.TeamContentBean;

public abstract class TeamsListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView centerBlueLine;

  @NonNull
  public final LinearLayout courseLinear;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final HorizontalScrollView horizontal;

  @NonNull
  public final TextView seeMoreTv;

  @NonNull
  public final TextView startTeam;

  @NonNull
  public final ViewFlipper teamLinear;

  @NonNull
  public final TextView teamSizeTv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Holds the bean last passed to setData; bindable so observers of the binding can be told when
   * it changes.
   */
  @Bindable
  protected TeamContentBean mData;

  /**
   * Takes the views in alphabetical field order; a subclass supplies each one from its own lookup.
   */
  protected TeamsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView centerBlueLine, LinearLayout courseLinear, TextView endDate,
      HorizontalScrollView horizontal, TextView seeMoreTv, TextView startTeam,
      ViewFlipper teamLinear, TextView teamSizeTv, TextView text1, TextView text2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerBlueLine = centerBlueLine;
    this.courseLinear = courseLinear;
    this.endDate = endDate;
    this.horizontal = horizontal;
    this.seeMoreTv = seeMoreTv;
    this.startTeam = startTeam;
    this.teamLinear = teamLinear;
    this.teamSizeTv = teamSizeTv;
    this.text1 = text1;
    this.text2 = text2;
  }

  /**
   * Takes a nullable bean; the concrete subclass decides how the bean reaches the views.
   */
  public abstract void setData(@Nullable TeamContentBean Data);

  @Nullable
  public TeamContentBean getData() {
    return mData;
  }

  @NonNull
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root immediately; with false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamsListItemBinding>inflateInternal(inflater, R.layout.teams_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root that the caller must place in a hierarchy.
    return ViewDataBinding.<TeamsListItemBinding>inflateInternal(inflater, R.layout.teams_list_item, null, false, component);
  }

  public static TeamsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for views of teams_list_item; the looked-up binding is cast to this type.
    return (TeamsListItemBinding)bind(component, view, R.layout.teams_list_item);
  }
}
