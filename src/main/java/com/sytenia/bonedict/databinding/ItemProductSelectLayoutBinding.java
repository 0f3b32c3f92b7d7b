/*
 * Holds typed references to the views of item_product_select_layout and one nullable
 * ProductContentItem variable. It also offers static factories that inflate that layout or attach
 * to an existing view, and each returns a binding of this type. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, so the
 * result is whichever binding class the library maps to that layout. Callers supply the item
 * through setData, which a subclass must implement, and getData only reads back the stored field.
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
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;

public abstract class ItemProductSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView delete;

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
  public final TextView rightConer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchNum;

  /**
   * Holds the last item handed to setData. It is null until one is set, and getData returns it
   * unchanged.
   */
  @Bindable
  protected ProductContentItem mData;

  /**
   * Views arrive in parameter order, which matches the field order. A subclass must pass its
   * looked-up views in exactly this order, because swapping two views of the same type would still
   * compile but bind the wrong view.
   */
  protected ItemProductSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView delete, ImageView icon1, ImageView icon2, ImageView img, TextView line,
      TextView name1, TextView name2, TextView rightConer, TextView title, TextView watchNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.img = img;
    this.line = line;
    this.name1 = name1;
    this.name2 = name2;
    this.rightConer = rightConer;
    this.title = title;
    this.watchNum = watchNum;
  }

  public abstract void setData(@Nullable ProductContentItem data);

  @Nullable
  public ProductContentItem getData() {
    return mData;
  }

  @NonNull
  public static ItemProductSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The four-argument overload does the actual
    // inflation, and attachToRoot decides whether the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProductSelectLayoutBinding>inflateInternal(inflater, R.layout.item_product_select_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ItemProductSelectLayoutBinding>inflateInternal(inflater, R.layout.item_product_select_layout, null, false, component);
  }

  public static ItemProductSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductSelectLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated. The cast assumes the view came from
    // item_product_select_layout.
    return (ItemProductSelectLayoutBinding)bind(component, view, R.layout.item_product_select_layout);
  }
}
