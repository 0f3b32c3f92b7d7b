/*
 * Exposes the activity_point_detail layout's views as final fields: a back image, a title bar, and
 * a RecyclerView list wrapped in a SmartRefreshLayout with classic header and footer views from
 * the SmartRefresh library. Inflate and bind overloads without a component forward to their twins
 * with DataBindingUtil.getDefaultComponent(). Those twins pass R.layout.activity_point_detail to
 * ViewDataBinding to obtain the concrete binding.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public abstract class ActivityPointDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ClassicsFooter classicsClassicsFooter;

  @NonNull
  public final ClassicsHeader classicsHeader;

  @NonNull
  public final RecyclerView listView;

  /**
   * No refresh or load-more listener is set here; the caller attaches those listeners and the list
   * adapter.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RelativeLayout titleRe;

  /**
   * Parameters follow alphabetical field order, and a subclass must pass the views in exactly this
   * order.
   */
  protected ActivityPointDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, ClassicsFooter classicsClassicsFooter, ClassicsHeader classicsHeader,
      RecyclerView listView, SmartRefreshLayout smartRefreshLayout, RelativeLayout titleRe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.classicsClassicsFooter = classicsClassicsFooter;
    this.classicsHeader = classicsHeader;
    this.listView = listView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleRe = titleRe;
  }

  @NonNull
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false it only borrows root's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPointDetailBinding>inflateInternal(inflater, R.layout.activity_point_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false returns a parentless tree without layout parameters from a parent.
    return ViewDataBinding.<ActivityPointDetailBinding>inflateInternal(inflater, R.layout.activity_point_detail, null, false, component);
  }

  public static ActivityPointDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_point_detail, since the base bind picks
    // the binding by layout id.
    return (ActivityPointDetailBinding)bind(component, view, R.layout.activity_point_detail);
  }
}
