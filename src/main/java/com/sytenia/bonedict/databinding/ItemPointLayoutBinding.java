/*
 * Gives typed access to the image and two text views of item_point_layout and holds one bindable
 * ScoreGoodBean that supplies them. A caller inflates the row, or binds an existing view built
 * from this layout, then passes a ScoreGoodBean to setData, which the concrete subclass
 * implements. Overloads without a component use DataBindingUtil.getDefaultComponent() and forward
 * to the overload that takes one.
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
import com.sytenia.bonedict.ui.integral.bean.ScoreGoodBean;

public abstract class ItemPointLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView point;

  /**
   * Last value given to setData; null until then and returned unchanged by getData.
   */
  @Bindable
  protected ScoreGoodBean mData;

  /**
   * Stores the three views that the subclass located in the inflated layout.
   */
  protected ItemPointLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, TextView name, TextView point) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.name = name;
    this.point = point;
  }

  public abstract void setData(@Nullable ScoreGoodBean data);

  @Nullable
  public ScoreGoodBean getData() {
    return mData;
  }

  @NonNull
  public static ItemPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the row takes root's layout parameters without being added to it.
    return ViewDataBinding.<ItemPointLayoutBinding>inflateInternal(inflater, R.layout.item_point_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPointLayoutBinding>inflateInternal(inflater, R.layout.item_point_layout, null, false, component);
  }

  public static ItemPointLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPointLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of item_point_layout.
    return (ItemPointLayoutBinding)bind(component, view, R.layout.item_point_layout);
  }
}
