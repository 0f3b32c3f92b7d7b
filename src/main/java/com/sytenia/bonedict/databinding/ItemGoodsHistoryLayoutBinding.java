/*
 * Typed base binding for a browsing-history goods item: six public views and a bindable
 * ProductsListBean, with static factories for item_goods_history_layout. The factories without a
 * component use DataBindingUtil's default and delegate to the deprecated overloads, which inflate
 * or bind by layout id. setData is left to the subclass; getData returns the last stored bean, or
 * null.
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
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;

public abstract class ItemGoodsHistoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @Bindable
  protected BrowsingHistoryResult.ResultDataBean.ProductsListBean mData;

  /**
   * The subclass passes the views already located, in the order icon1, icon2, image, line, name1,
   * name2.
   */
  protected ItemGoodsHistoryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon1, ImageView icon2, ImageView image, TextView line,
      TextView name1, TextView name2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.image = image;
    this.line = line;
    this.name1 = name1;
    this.name2 = name2;
  }

  public abstract void setData(@Nullable BrowsingHistoryResult.ResultDataBean.ProductsListBean Data);

  @Nullable
  public BrowsingHistoryResult.ResultDataBean.ProductsListBean getData() {
    return mData;
  }

  @NonNull
  public static ItemGoodsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGoodsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGoodsHistoryLayoutBinding>inflateInternal(inflater, R.layout.item_goods_history_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGoodsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGoodsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false, so the view is returned unattached.
    return ViewDataBinding.<ItemGoodsHistoryLayoutBinding>inflateInternal(inflater, R.layout.item_goods_history_layout, null, false, component);
  }

  public static ItemGoodsHistoryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGoodsHistoryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding of a view already inflated from this layout by its layout id and casts
    // it.
    return (ItemGoodsHistoryLayoutBinding)bind(component, view, R.layout.item_goods_history_layout);
  }
}
