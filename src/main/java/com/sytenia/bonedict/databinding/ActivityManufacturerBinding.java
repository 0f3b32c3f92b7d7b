/*
 * Gives typed access to the views of the activity_manufacturer layout: an app bar, a Banner, a
 * selection TextView, a TabLayout and a ViewPager2. The inflate methods build the layout anew,
 * bind wraps an existing tree, and overloads without a component fall back to DataBindingUtil's
 * default. The protected constructor fixes each view in a final field.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.youth.banner.Banner;

public abstract class ActivityManufacturerBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Views arrive positionally and are stored in the same-named fields, so the argument order must
   * match this list exactly.
   */
  protected ActivityManufacturerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Banner banner, TextView selectTv, TabLayout tabLayout,
      ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.banner = banner;
    this.selectTv = selectTv;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  /**
   * attachToRoot decides whether the new view is added to the parent or the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityManufacturerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManufacturerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityManufacturerBinding>inflateInternal(inflater, R.layout.activity_manufacturer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManufacturerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given container layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static ActivityManufacturerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityManufacturerBinding>inflateInternal(inflater, R.layout.activity_manufacturer, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout rather than building a new one.
   */
  public static ActivityManufacturerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManufacturerBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns ViewDataBinding, so this cast gives callers the typed fields.
    return (ActivityManufacturerBinding)bind(component, view, R.layout.activity_manufacturer);
  }
}
