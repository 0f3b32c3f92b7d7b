/*
 * Gives typed access to the three views of the no_data layout: an image, a text and the
 * RelativeLayout that holds them. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.no_data, and bind wraps a view that is already inflated. The concrete subclass
 * fills the final view fields through the protected constructor.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class NoDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final RelativeLayout rlNoData;

  @NonNull
  public final TextView tvNoData;

  /**
   * Only a subclass can build this. The three view references are stored once and never change, so
   * callers can keep them for the binding's lifetime.
   */
  protected NoDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNoData, RelativeLayout rlNoData, TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoData = ivNoData;
    this.rlNoData = rlNoData;
    this.tvNoData = tvNoData;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters to the inflated view.
   */
  @NonNull
  public static NoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NoDataBinding>inflateInternal(inflater, R.layout.no_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static NoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NoDataBinding>inflateInternal(inflater, R.layout.no_data, null, false, component);
  }

  /**
   * Wraps an already inflated no_data view instead of inflating a new one, and casts the result to
   * this type.
   */
  public static NoDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (NoDataBinding)bind(component, view, R.layout.no_data);
  }
}
