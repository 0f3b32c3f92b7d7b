/*
 * Exposes the four views of the recycler_empty_view layout (an image, a progress bar, the root
 * RelativeLayout and a text view) as public final fields, and offers static factories that either
 * inflate that layout or bind an already inflated view. Every inflate and bind overload ends in
 * the base class with R.layout.recycler_empty_view. When the caller passes no component,
 * DataBindingUtil's default is used. Callers get back an instance already wired to those views.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class RecyclerEmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout recyclerEmpty;

  @NonNull
  public final TextView textTv;

  /**
   * Each field is filled once here from the views the subclass looked up, and the local field
   * count goes to the base class unchanged.
   */
  protected RecyclerEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyImage, ProgressBar progress, RelativeLayout recyclerEmpty, TextView textTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
    this.progress = progress;
    this.recyclerEmpty = recyclerEmpty;
    this.textTv = textTv;
  }

  @NonNull
  public static RecyclerEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerEmptyViewBinding>inflateInternal(inflater, R.layout.recycler_empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout params are applied and the
    // caller must add the root view to a hierarchy itself.
    return ViewDataBinding.<RecyclerEmptyViewBinding>inflateInternal(inflater, R.layout.recycler_empty_view, null, false, component);
  }

  public static RecyclerEmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerEmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a recycler_empty_view tree; the base lookup result is cast to this type.
    return (RecyclerEmptyViewBinding)bind(component, view, R.layout.recycler_empty_view);
  }
}
