/*
 * Gives typed access to five views of latest_item_muke_layout: the name, seen count, time and
 * title text views, plus the top image. It also holds one nullable LatestItemBean. Static inflate
 * and bind overloads all end in ViewDataBinding calls with that layout id, and the subclass for
 * the layout implements setData.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;

public abstract class LatestItemMukeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView seeTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topImg;

  /**
   * Set only through the subclass's setData. getData returns it, possibly null.
   */
  @Bindable
  protected LatestItemBean mData;

  /**
   * Views must be passed in parameter order, which matches the field order, or fields end up
   * holding the wrong views.
   */
  protected LatestItemMukeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameTv, TextView seeTv, TextView timeTv, TextView titleTv,
      ImageView topImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTv = nameTv;
    this.seeTv = seeTv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
    this.topImg = topImg;
  }

  public abstract void setData(@Nullable LatestItemBean data);

  @Nullable
  public LatestItemBean getData() {
    return mData;
  }

  @NonNull
  public static LatestItemMukeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shortcut that supplies the default component to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LatestItemMukeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LatestItemMukeLayoutBinding>inflateInternal(inflater, R.layout.latest_item_muke_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LatestItemMukeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LatestItemMukeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<LatestItemMukeLayoutBinding>inflateInternal(inflater, R.layout.latest_item_muke_layout, null, false, component);
  }

  public static LatestItemMukeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LatestItemMukeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from latest_item_muke_layout.
    return (LatestItemMukeLayoutBinding)bind(component, view, R.layout.latest_item_muke_layout);
  }
}
