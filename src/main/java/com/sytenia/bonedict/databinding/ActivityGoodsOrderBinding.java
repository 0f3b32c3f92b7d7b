/*
 * Gives typed, direct access to the views of the activity_goods_order layout, so callers never
 * repeat id lookups. The static inflate overloads build a new view tree from that layout, and bind
 * wraps a tree that already exists. Each overload without a component argument passes the default
 * component from DataBindingUtil. The concrete subclass finds each view and hands it to the
 * protected constructor, which keeps it in a final field for the life of the binding.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class ActivityGoodsOrderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView add;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView buyNameTv;

  @NonNull
  public final TextView confirmAddress;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView discountTv;

  @NonNull
  public final ImageView goodImg;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView invoiceTv;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout llChooseAddress;

  @NonNull
  public final EditText messageEdit;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView priceAbel;

  @NonNull
  public final TextView renMinBi;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView topPrice;

  @NonNull
  public final RelativeLayout topRelative;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView tvNum;

  /**
   * Each argument goes into the field of the same name, so callers must pass the views in exactly
   * this parameter order. Two views of the same type swapped in the call would still compile but
   * would point the fields at the wrong widgets.
   */
  protected ActivityGoodsOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView add, ImageView backImg, TextView buyNameTv, TextView confirmAddress,
      ImageView delete, TextView discountTv, ImageView goodImg, ImageView icon1,
      TextView invoiceTv, LinearLayout linearLayout2, RelativeLayout llChooseAddress,
      EditText messageEdit, TextView nameTv, Button payBtn, TextView phoneTv, TextView priceAbel,
      TextView renMinBi, ImageView rightImg, TextView text1, TextView text2, TextView text3,
      TextView text4, TextView text5, TextView text6, TextView text7, TextView topPrice,
      RelativeLayout topRelative, TextView totalPrice, TextView tvNum) {
    // Hands the component, the root view and the number of observed fields to ViewDataBinding,
    // which sizes its listener storage from that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.backImg = backImg;
    this.buyNameTv = buyNameTv;
    this.confirmAddress = confirmAddress;
    this.delete = delete;
    this.discountTv = discountTv;
    this.goodImg = goodImg;
    this.icon1 = icon1;
    this.invoiceTv = invoiceTv;
    this.linearLayout2 = linearLayout2;
    this.llChooseAddress = llChooseAddress;
    this.messageEdit = messageEdit;
    this.nameTv = nameTv;
    this.payBtn = payBtn;
    this.phoneTv = phoneTv;
    this.priceAbel = priceAbel;
    this.renMinBi = renMinBi;
    this.rightImg = rightImg;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.topPrice = topPrice;
    this.topRelative = topRelative;
    this.totalPrice = totalPrice;
    this.tvNum = tvNum;
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters and the caller adds the
   * view itself later.
   */
  @NonNull
  public static ActivityGoodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the matching binding for its root, passing
    // the component on to that binding.
    return ViewDataBinding.<ActivityGoodsOrderBinding>inflateInternal(inflater, R.layout.activity_goods_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout root gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityGoodsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGoodsOrderBinding>inflateInternal(inflater, R.layout.activity_goods_order, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of building a new tree.
   */
  public static ActivityGoodsOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGoodsOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind returns the general ViewDataBinding type, so the cast narrows it,
    // and the layout id selects which binding to build for the view.
    return (ActivityGoodsOrderBinding)bind(component, view, R.layout.activity_goods_order);
  }
}
