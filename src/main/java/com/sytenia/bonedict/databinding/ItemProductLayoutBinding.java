/*
 * Gives typed access to the eight views of item_product_layout: three images and five text views.
 * There is no bindable variable and no setData, so callers fill the views themselves after getting
 * an instance from an inflate overload or from bind on an existing view. Overloads without a
 * component use DataBindingUtil.getDefaultComponent() and forward to the overload that takes one.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class ItemProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchNum;

  /**
   * Stores views that the subclass found by id; the parameter order must match the order the
   * subclass passes them in.
   */
  protected ItemProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon1, ImageView icon2, ImageView img, TextView line, TextView name1,
      TextView name2, TextView title, TextView watchNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.img = img;
    this.line = line;
    this.name1 = name1;
    this.name2 = name2;
    this.title = title;
    this.watchNum = watchNum;
  }

  @NonNull
  public static ItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root is allowed; with attachToRoot false the row is built with root's layout
    // parameters but not added.
    return ViewDataBinding.<ItemProductLayoutBinding>inflateInternal(inflater, R.layout.item_product_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the row with no parent, so its root has no parent layout parameters.
    return ViewDataBinding.<ItemProductLayoutBinding>inflateInternal(inflater, R.layout.item_product_layout, null, false, component);
  }

  public static ItemProductLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_product_layout.
    return (ItemProductLayoutBinding)bind(component, view, R.layout.item_product_layout);
  }
}
