/*
 * Gives typed, direct access to the views of the activity_goods_order_detail layout, including
 * order number and time text and two plain View regions, includeInvoice and payModel. The inflate
 * overloads create a new tree from that layout, while bind attaches to one that already exists.
 * Overloads that take no component fall back to DataBindingUtil's default component. The concrete
 * subclass locates the views and passes them to the protected constructor, which keeps each one in
 * a final field.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class ActivityGoodsOrderDetailBinding extends ViewDataBinding {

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

  /**
   * Held only as View, so callers must cast it or look up its children before using any
   * widget-specific method.
   */
  @NonNull
  public final View includeInvoice;

  @NonNull
  public final TextView invoiceTv;

  @NonNull
  public final RelativeLayout llChooseAddress;

  @NonNull
  public final EditText messageEdit;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView orderNum;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final Button payBtn;

  /**
   * Also typed as plain View, so it needs the same casting or child lookup before use.
   */
  @NonNull
  public final View payModel;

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
  public final TextView text8;

  @NonNull
  public final TextView text9;

  @NonNull
  public final TextView topPrice;

  @NonNull
  public final RelativeLayout topRelative;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView tvNum;

  /**
   * Arguments are stored positionally into same-named fields. Callers must keep this exact order,
   * because swapping two TextViews, for example text8 and text9, compiles without error but binds
   * the wrong widgets.
   */
  protected ActivityGoodsOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView add, ImageView backImg, TextView buyNameTv,
      TextView confirmAddress, ImageView delete, TextView discountTv, ImageView goodImg,
      ImageView icon1, View includeInvoice, TextView invoiceTv, RelativeLayout llChooseAddress,
      EditText messageEdit, TextView nameTv, TextView orderNum, TextView orderTime, Button payBtn,
      View payModel, TextView phoneTv, TextView priceAbel, TextView renMinBi, ImageView rightImg,
      TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, TextView text6,
      TextView text7, TextView text8, TextView text9, TextView topPrice, RelativeLayout topRelative,
      TextView totalPrice, TextView tvNum) {
    // ViewDataBinding keeps the root and component and sizes its observer storage from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.backImg = backImg;
    this.buyNameTv = buyNameTv;
    this.confirmAddress = confirmAddress;
    this.delete = delete;
    this.discountTv = discountTv;
    this.goodImg = goodImg;
    this.icon1 = icon1;
    this.includeInvoice = includeInvoice;
    this.invoiceTv = invoiceTv;
    this.llChooseAddress = llChooseAddress;
    this.messageEdit = messageEdit;
    this.nameTv = nameTv;
    this.orderNum = orderNum;
    this.orderTime = orderTime;
    this.payBtn = payBtn;
    this.payModel = payModel;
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
    this.text8 = text8;
    this.text9 = text9;
    this.topPrice = topPrice;
    this.topRelative = topRelative;
    this.totalPrice = totalPrice;
    this.tvNum = tvNum;
  }

  /**
   * The parent only contributes layout parameters unless attachToRoot is true, in which case the
   * new view is added to it.
   */
  @NonNull
  public static ActivityGoodsOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the detail layout and returns the binding created for its root,
    // passing the component through to it.
    return ViewDataBinding.<ActivityGoodsOrderDetailBinding>inflateInternal(inflater, R.layout.activity_goods_order_detail, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: the root ends up with no container layout parameters and is not
   * attached.
   */
  @NonNull
  public static ActivityGoodsOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent with attachToRoot false, which is what the single-argument overload relies on.
    return ViewDataBinding.<ActivityGoodsOrderDetailBinding>inflateInternal(inflater, R.layout.activity_goods_order_detail, null, false, component);
  }

  /**
   * Use this for a view already inflated from the detail layout, such as an activity's content
   * view.
   */
  public static ActivityGoodsOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGoodsOrderDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind is typed as ViewDataBinding, so the cast narrows it. The layout id picks
    // which binding class is built.
    return (ActivityGoodsOrderDetailBinding)bind(component, view, R.layout.activity_goods_order_detail);
  }
}
