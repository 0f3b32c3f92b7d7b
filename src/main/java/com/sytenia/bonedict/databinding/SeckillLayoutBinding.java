/*
 * Holds the seven views of seckill_layout as public final fields, among them a CountDownView, a
 * CardView and two LinearLayouts. It also supplies static inflate and bind factories for that
 * layout. Each overload without a component delegates to the one with a component, passing
 * DataBindingUtil's default. The component-taking overloads hand the layout id to the base class,
 * which builds the concrete binding. No bindable variables are declared, so callers fill the views
 * directly after inflating.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.view.CountDownView;

public abstract class SeckillLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activityItem;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CountDownView countdown;

  @NonNull
  public final TextView endTv;

  @NonNull
  public final TextView timeTv1;

  @NonNull
  public final LinearLayout titleWeekTv;

  @NonNull
  public final TextView tvName;

  /**
   * Each view reference is stored once and never reassigned; the local field count is passed to
   * the base class as given.
   */
  protected SeckillLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityItem, CardView cardView, CountDownView countdown, TextView endTv,
      TextView timeTv1, LinearLayout titleWeekTv, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityItem = activityItem;
    this.cardView = cardView;
    this.countdown = countdown;
    this.endTv = endTv;
    this.timeTv1 = timeTv1;
    this.titleWeekTv = titleWeekTv;
    this.tvName = tvName;
  }

  @NonNull
  public static SeckillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root at once; false uses root only to build layout
    // params for the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeckillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SeckillLayoutBinding>inflateInternal(inflater, R.layout.seckill_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SeckillLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeckillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no parent-derived layout params until it is
    // placed in a hierarchy.
    return ViewDataBinding.<SeckillLayoutBinding>inflateInternal(inflater, R.layout.seckill_layout, null, false, component);
  }

  public static SeckillLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeckillLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from seckill_layout for the cast to this type to fit.
    return (SeckillLayoutBinding)bind(component, view, R.layout.seckill_layout);
  }
}
