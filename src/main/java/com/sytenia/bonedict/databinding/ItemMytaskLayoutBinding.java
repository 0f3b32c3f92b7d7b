/*
 * Gives typed access to the eight views of item_mytask_layout and holds one bindable
 * QueryScoreRuleBean.ResultDataBean.UnfinishedListBean that supplies their text. An instance comes
 * from an inflate overload for a new row or from bind for a view already built from this layout,
 * and the concrete subclass implements setData to store the item and schedule a refresh. Overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent() and forward to the
 * overload that takes one.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;

public abstract class ItemMytaskLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView completeTv;

  @NonNull
  public final TextView content;

  /**
   * A RelativeLayout that is not written by any binding expression; the item's description text
   * goes to content instead.
   */
  @NonNull
  public final RelativeLayout description;

  @NonNull
  public final TextView detailTv;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final TextView signUpImg;

  @NonNull
  public final TextView text1;

  /**
   * The item given to setData, or null before the first call; getData returns this reference
   * unchanged.
   */
  @Bindable
  protected QueryScoreRuleBean.ResultDataBean.UnfinishedListBean mData;

  /**
   * Stores views that the subclass has already located; their order here must match the order the
   * subclass passes them in.
   */
  protected ItemMytaskLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTv, TextView content, RelativeLayout description, TextView detailTv,
      TextView emptyTv, ImageView ivTriangle, TextView signUpImg, TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeTv = completeTv;
    this.content = content;
    this.description = description;
    this.detailTv = detailTv;
    this.emptyTv = emptyTv;
    this.ivTriangle = ivTriangle;
    this.signUpImg = signUpImg;
    this.text1 = text1;
  }

  public abstract void setData(@Nullable QueryScoreRuleBean.ResultDataBean.UnfinishedListBean data);

  @Nullable
  public QueryScoreRuleBean.ResultDataBean.UnfinishedListBean getData() {
    return mData;
  }

  @NonNull
  public static ItemMytaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMytaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root is allowed; with attachToRoot true the row is added to root as part of
    // inflation.
    return ViewDataBinding.<ItemMytaskLayoutBinding>inflateInternal(inflater, R.layout.item_mytask_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMytaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMytaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the row with no parent, so the root view receives no parent layout parameters.
    return ViewDataBinding.<ItemMytaskLayoutBinding>inflateInternal(inflater, R.layout.item_mytask_layout, null, false, component);
  }

  public static ItemMytaskLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMytaskLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from item_mytask_layout, since that layout id
    // selects the binding class.
    return (ItemMytaskLayoutBinding)bind(component, view, R.layout.item_mytask_layout);
  }
}
