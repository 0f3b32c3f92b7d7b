/*
 * Holds typed references to the twenty-two views of the home post list item and offers static
 * factories that either inflate R.layout.item_home_post_fragment_adapter or wrap a view that
 * already shows it. Every factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id, and the library then builds the concrete binding, whose constructor fills these final fields
 * once. The shorter overloads only add DataBindingUtil.getDefaultComponent() as the component and
 * delegate to the longer forms. No @Bindable variable is declared here, so the binding carries
 * views only and no data.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class ItemHomePostFragmentAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTx;

  @NonNull
  public final ImageView favIv;

  @NonNull
  public final TextView hospitalTx;

  @NonNull
  public final LinearLayout itemAllLy;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivPicture1;

  @NonNull
  public final ImageView ivPicture2;

  @NonNull
  public final ImageView ivPicture3;

  @NonNull
  public final TextView labelTx;

  /**
   * Filled from bindings[0] in the concrete constructor. It is the only view there not looked up
   * through sViewsWithIds, and its plain tag is cleared after construction.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final TextView nameTx;

  @NonNull
  public final LinearLayout picLy;

  @NonNull
  public final TextView picNumTx;

  @NonNull
  public final RelativeLayout picNumbg;

  @NonNull
  public final ImageView praiseIv;

  @NonNull
  public final TextView praiseTx;

  @NonNull
  public final TextView replyCountTx;

  @NonNull
  public final ImageView replyIv;

  @NonNull
  public final TextView timeTx;

  @NonNull
  public final TextView titleTx;

  @NonNull
  public final TextView topTx;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the concrete subclass passes 0 because
   * it observes nothing. Each view argument is stored only by its position, so callers must pass
   * them in exactly this parameter order or a field gets the wrong view.
   */
  protected ItemHomePostFragmentAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentTx, ImageView favIv, TextView hospitalTx,
      LinearLayout itemAllLy, ImageView ivAvatar1, ImageView ivPicture1, ImageView ivPicture2,
      ImageView ivPicture3, TextView labelTx, LinearLayout llLayout, ImageView moreIv,
      TextView nameTx, LinearLayout picLy, TextView picNumTx, RelativeLayout picNumbg,
      ImageView praiseIv, TextView praiseTx, TextView replyCountTx, ImageView replyIv,
      TextView timeTx, TextView titleTx, TextView topTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTx = contentTx;
    this.favIv = favIv;
    this.hospitalTx = hospitalTx;
    this.itemAllLy = itemAllLy;
    this.ivAvatar1 = ivAvatar1;
    this.ivPicture1 = ivPicture1;
    this.ivPicture2 = ivPicture2;
    this.ivPicture3 = ivPicture3;
    this.labelTx = labelTx;
    this.llLayout = llLayout;
    this.moreIv = moreIv;
    this.nameTx = nameTx;
    this.picLy = picLy;
    this.picNumTx = picNumTx;
    this.picNumbg = picNumbg;
    this.praiseIv = praiseIv;
    this.praiseTx = praiseTx;
    this.replyCountTx = replyCountTx;
    this.replyIv = replyIv;
    this.timeTx = timeTx;
    this.titleTx = titleTx;
    this.topTx = topTx;
  }

  @NonNull
  public static ItemHomePostFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, LayoutInflater takes the item's layout parameters from it even if
    // attachToRoot is false. That is why list adapters can pass the parent here without adding the
    // item to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomePostFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library creates for the new
    // root view.
    return ViewDataBinding.<ItemHomePostFragmentAdapterBinding>inflateInternal(inflater, R.layout.item_home_post_fragment_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomePostFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomePostFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the item gets no layout parameters from a parent and is
    // attached nowhere.
    return ViewDataBinding.<ItemHomePostFragmentAdapterBinding>inflateInternal(inflater, R.layout.item_home_post_fragment_adapter, null, false, component);
  }

  public static ItemHomePostFragmentAdapterBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomePostFragmentAdapterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id passed in names this layout. Unlike the inflate forms,
    // the result carries no @NonNull mark.
    return (ItemHomePostFragmentAdapterBinding)bind(component, view, R.layout.item_home_post_fragment_adapter);
  }
}
