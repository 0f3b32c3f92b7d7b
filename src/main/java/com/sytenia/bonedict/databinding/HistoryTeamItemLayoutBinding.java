/*
 * Declares the typed base for the history-team item binding: twelve public view references, set
 * once in the constructor, plus static factories for the history_team_item_layout layout. The
 * factories without a component argument fetch the default DataBindingComponent and pass it to the
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or bind with the layout id and
 * return the result cast to this type. The subclass locates the views and passes them in.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.widget.CircleImageView;

public abstract class HistoryTeamItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView imageOne;

  @NonNull
  public final CircleImageView imageThree;

  @NonNull
  public final CircleImageView imageTwo;

  @NonNull
  public final CardView oneCard;

  @NonNull
  public final TextView oneText;

  @NonNull
  public final TextView statusBtn;

  @NonNull
  public final CardView threeCard;

  @NonNull
  public final TextView threeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView twoCard;

  @NonNull
  public final TextView twoText;

  @NonNull
  public final TextView vipStatus;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the views must arrive already located and
   * in this parameter order.
   */
  protected HistoryTeamItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView imageOne, CircleImageView imageThree, CircleImageView imageTwo,
      CardView oneCard, TextView oneText, TextView statusBtn, CardView threeCard,
      TextView threeText, TextView title, CardView twoCard, TextView twoText, TextView vipStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.oneCard = oneCard;
    this.oneText = oneText;
    this.statusBtn = statusBtn;
    this.threeCard = threeCard;
    this.threeText = threeText;
    this.title = title;
    this.twoCard = twoCard;
    this.twoText = twoText;
    this.vipStatus = vipStatus;
  }

  @NonNull
  public static HistoryTeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryTeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<HistoryTeamItemLayoutBinding>inflateInternal(inflater, R.layout.history_team_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryTeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryTeamItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false, so the inflated tree is returned detached.
    return ViewDataBinding.<HistoryTeamItemLayoutBinding>inflateInternal(inflater, R.layout.history_team_item_layout, null, false, component);
  }

  public static HistoryTeamItemLayoutBinding bind(@NonNull View view) {
    // Same default-component delegation as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryTeamItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout by its layout id and casts
    // it to this type.
    return (HistoryTeamItemLayoutBinding)bind(component, view, R.layout.history_team_item_layout);
  }
}
