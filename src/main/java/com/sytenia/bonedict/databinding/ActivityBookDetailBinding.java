/*
 * Binding for the activity_book_detail layout, holding a typed reference to each of its views and
 * one bindable GoodsDetailResult variable. Callers inflate or bind through the static methods,
 * then pass data to setData; ActivityBookDetailBindingImpl stores it and fills the price, count,
 * title, introduction and image views from it. The view fields are set once in the constructor and
 * never change, while mData changes with each setData.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.GoodsDetailResult;
import com.sytenia.bonedict.view.CountDownView;

public abstract class ActivityBookDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomRelative;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView count2;

  /**
   * No binding expression writes to this view; the implementation only passes it through to this
   * field.
   */
  @NonNull
  public final CountDownView countdown;

  @NonNull
  public final ImageView goodImgBg;

  @NonNull
  public final TextView goodsContentTv;

  @NonNull
  public final ImageView goodsImg;

  @NonNull
  public final TextView goodsTitleTv;

  @NonNull
  public final TextView guideLine;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView keFuTv;

  @NonNull
  public final TextView leftReturn;

  /**
   * Typed only as View, so the loading indicator's widget class is not exposed here.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final RelativeLayout originalPriceLayout;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageButton shareBtn;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final RelativeLayout titleRelative;

  @NonNull
  public final TextView titleTv;

  /**
   * Not filled by any binding expression; content must be loaded into it by the code that uses the
   * binding.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView xiang;

  /**
   * Protected so the implementation can assign it in setData; it stays null until setData is
   * called.
   */
  @Bindable
  protected GoodsDetailResult mData;

  /**
   * Receives every view in the order declared above; the implementation passes 0 for
   * _localFieldCount because it tracks no observable fields.
   */
  protected ActivityBookDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomRelative, Button buyBtn, TextView count, TextView count2,
      CountDownView countdown, ImageView goodImgBg, TextView goodsContentTv, ImageView goodsImg,
      TextView goodsTitleTv, TextView guideLine, ImageView imageView4, TextView keFuTv,
      TextView leftReturn, View loadingView, TextView oldPrice, TextView originalPrice,
      RelativeLayout originalPriceLayout, TextView priceTv, ImageButton shareBtn,
      TextView startDate, TextView text1, ImageView titleImg, RelativeLayout titleRelative,
      TextView titleTv, WebView webView, TextView xiang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomRelative = bottomRelative;
    this.buyBtn = buyBtn;
    this.count = count;
    this.count2 = count2;
    this.countdown = countdown;
    this.goodImgBg = goodImgBg;
    this.goodsContentTv = goodsContentTv;
    this.goodsImg = goodsImg;
    this.goodsTitleTv = goodsTitleTv;
    this.guideLine = guideLine;
    this.imageView4 = imageView4;
    this.keFuTv = keFuTv;
    this.leftReturn = leftReturn;
    this.loadingView = loadingView;
    this.oldPrice = oldPrice;
    this.originalPrice = originalPrice;
    this.originalPriceLayout = originalPriceLayout;
    this.priceTv = priceTv;
    this.shareBtn = shareBtn;
    this.startDate = startDate;
    this.text1 = text1;
    this.titleImg = titleImg;
    this.titleRelative = titleRelative;
    this.titleTv = titleTv;
    this.webView = webView;
    this.xiang = xiang;
  }

  /**
   * Implemented by ActivityBookDetailBindingImpl, which records the value, marks it dirty and
   * schedules a rebind rather than updating views at once.
   */
  public abstract void setData(@Nullable GoodsDetailResult Data);

  /**
   * Returns the last value passed to setData, which may be null, without touching the views.
   */
  @Nullable
  public GoodsDetailResult getData() {
    return mData;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in a call like this with the activity_book_detail layout id; the
    // deprecated ones let callers supply a component.
    return ViewDataBinding.<ActivityBookDetailBinding>inflateInternal(inflater, R.layout.activity_book_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBookDetailBinding>inflateInternal(inflater, R.layout.activity_book_detail, null, false, component);
  }

  public static ActivityBookDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_book_detail layout.
    return (ActivityBookDetailBinding)bind(component, view, R.layout.activity_book_detail);
  }
}
