/*
 * Exposes typed references to the twenty-one views of latest_item_article_layout and holds one
 * nullable LatestItemBean variable. Static factories inflate that layout or attach to an existing
 * view. Every overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that
 * layout id, so the result is whichever binding class the library maps to that layout. Subclasses
 * implement setData to store the bean and refresh the views, and getData reads the stored field
 * back.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;

public abstract class LatestItemArticleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTx;

  @NonNull
  public final ImageView favIv;

  @NonNull
  public final TextView hospitalTx;

  @NonNull
  public final LinearLayout itemAllLy;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivPicture1;

  @NonNull
  public final ImageView ivPicture2;

  @NonNull
  public final ImageView ivPicture3;

  @NonNull
  public final TextView labelTx;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final TextView nameTx;

  @NonNull
  public final LinearLayout picLy;

  @NonNull
  public final TextView picNumTx;

  @NonNull
  public final RelativeLayout picNumbg;

  @NonNull
  public final ImageView praiseIv;

  @NonNull
  public final TextView praiseTx;

  @NonNull
  public final TextView replyCountTx;

  @NonNull
  public final ImageView replyIv;

  @NonNull
  public final TextView timeTx;

  @NonNull
  public final TextView titleTx;

  @NonNull
  public final TextView topTx;

  /**
   * Holds the bean last handed to setData. It is null by default, and getData returns it
   * unchanged.
   */
  @Bindable
  protected LatestItemBean mData;

  /**
   * Parameters follow the field order, so a subclass must pass its views in exactly this order.
   * Swapping two views of the same type, such as two ImageViews, would compile but bind the wrong
   * view.
   */
  protected LatestItemArticleLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentTx, ImageView favIv, TextView hospitalTx,
      LinearLayout itemAllLy, ImageView ivAvatar1, ImageView ivPicture1, ImageView ivPicture2,
      ImageView ivPicture3, TextView labelTx, ImageView moreIv, TextView nameTx, LinearLayout picLy,
      TextView picNumTx, RelativeLayout picNumbg, ImageView praiseIv, TextView praiseTx,
      TextView replyCountTx, ImageView replyIv, TextView timeTx, TextView titleTx, TextView topTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTx = contentTx;
    this.favIv = favIv;
    this.hospitalTx = hospitalTx;
    this.itemAllLy = itemAllLy;
    this.ivAvatar1 = ivAvatar1;
    this.ivPicture1 = ivPicture1;
    this.ivPicture2 = ivPicture2;
    this.ivPicture3 = ivPicture3;
    this.labelTx = labelTx;
    this.moreIv = moreIv;
    this.nameTx = nameTx;
    this.picLy = picLy;
    this.picNumTx = picNumTx;
    this.picNumbg = picNumbg;
    this.praiseIv = praiseIv;
    this.praiseTx = praiseTx;
    this.replyCountTx = replyCountTx;
    this.replyIv = replyIv;
    this.timeTx = timeTx;
    this.titleTx = titleTx;
    this.topTx = topTx;
  }

  public abstract void setData(@Nullable LatestItemBean data);

  @Nullable
  public LatestItemBean getData() {
    return mData;
  }

  @NonNull
  public static LatestItemArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component. attachToRoot decides whether the inflated root
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LatestItemArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the parentless variant below, always with the same
    // layout id.
    return ViewDataBinding.<LatestItemArticleLayoutBinding>inflateInternal(inflater, R.layout.latest_item_article_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LatestItemArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LatestItemArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<LatestItemArticleLayoutBinding>inflateInternal(inflater, R.layout.latest_item_article_layout, null, false, component);
  }

  public static LatestItemArticleLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LatestItemArticleLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from
    // latest_item_article_layout.
    return (LatestItemArticleLayoutBinding)bind(component, view, R.layout.latest_item_article_layout);
  }
}
