/*
 * Gives typed access to the eight views of team_status_item_layout. These are text views for days,
 * hours, name, a label and a status button, a CircleImageView inside a CardView, and an
 * ItemTrainProgressView. The static inflate and bind factories all reach the base class with
 * R.layout.team_status_item_layout, using DataBindingUtil's default component when the caller
 * passes none. No bindable variables are declared, so the caller sets all content on the fields
 * directly.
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
import com.sytenia.bonedict.view.ItemTrainProgressView;
import com.sytenia.bonedict.widget.CircleImageView;

public abstract class TeamStatusItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView daysTv;

  @NonNull
  public final TextView hoursTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final CircleImageView pImageOne;

  @NonNull
  public final CardView pOneCard;

  @NonNull
  public final TextView pOneText;

  @NonNull
  public final ItemTrainProgressView seekBar;

  @NonNull
  public final TextView statusButton;

  /**
   * Parameters arrive in alphabetical field order rather than layout order, and the subclass maps
   * its lookup slots onto them.
   */
  protected TeamStatusItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView daysTv, TextView hoursTv, TextView nameTv, CircleImageView pImageOne,
      CardView pOneCard, TextView pOneText, ItemTrainProgressView seekBar, TextView statusButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daysTv = daysTv;
    this.hoursTv = hoursTv;
    this.nameTv = nameTv;
    this.pImageOne = pImageOne;
    this.pOneCard = pOneCard;
    this.pOneText = pOneText;
    this.seekBar = seekBar;
    this.statusButton = statusButton;
  }

  @NonNull
  public static TeamStatusItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot go straight through to
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamStatusItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamStatusItemLayoutBinding>inflateInternal(inflater, R.layout.team_status_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TeamStatusItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamStatusItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: with no parent nothing is attached and no parent layout params are
    // applied.
    return ViewDataBinding.<TeamStatusItemLayoutBinding>inflateInternal(inflater, R.layout.team_status_item_layout, null, false, component);
  }

  public static TeamStatusItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamStatusItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in should be the root of a team_status_item_layout tree; the base result is
    // cast to this type.
    return (TeamStatusItemLayoutBinding)bind(component, view, R.layout.team_status_item_layout);
  }
}
