/*
 * Declares the typed view fields and the single bindable item for the other_post_adapter_item
 * layout. Twenty-one views are exposed as final fields. The concrete subclass sets them once
 * through the protected constructor, picking each from its slot in the inflated hierarchy. Callers
 * obtain an instance through an inflate overload or bind, then hand a
 * QueryAllResourceBean.ArrObjBean to setData. The subclass keeps the item in mData and schedules
 * the pass that fills the text, icon and image views from it.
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
import com.sytenia.bonedict.model.QueryAllResourceBean;

public abstract class OtherPostAdapterItemBinding extends ViewDataBinding {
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

  /**
   * The binding pass never writes to ivPicture1 to ivPicture3, picLy, picNumTx or picNumbg.
   */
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
   * The item being displayed, which may be null. The concrete subclass assigns it only in setData,
   * which also marks it dirty.
   */
  @Bindable
  protected QueryAllResourceBean.ArrObjBean mData;

  /**
   * The argument order must match the subclass's casts slot by slot. Swapping two views of the
   * same type would still compile but would bind the wrong widget.
   */
  protected OtherPostAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentTx, ImageView favIv, TextView hospitalTx,
      LinearLayout itemAllLy, ImageView ivAvatar1, ImageView ivPicture1, ImageView ivPicture2,
      ImageView ivPicture3, TextView labelTx, ImageView moreIv, TextView nameTx,
      LinearLayout picLy, TextView picNumTx, RelativeLayout picNumbg, ImageView praiseIv,
      TextView praiseTx, TextView replyCountTx, ImageView replyIv, TextView timeTx,
      TextView titleTx, TextView topTx) {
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

  /**
   * Implementations store the item and request a rebind; the views change on the next binding
   * pass.
   */
  public abstract void setData(@Nullable QueryAllResourceBean.ArrObjBean data);

  /**
   * Returns the last item given to setData, or null if none has been given yet.
   */
  @Nullable
  public QueryAllResourceBean.ArrObjBean getData() {
    return mData;
  }

  /**
   * Uses the default component. When attachToRoot is false, root only lends its layout parameters.
   */
  @NonNull
  public static OtherPostAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OtherPostAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OtherPostAdapterItemBinding>inflateInternal(inflater, R.layout.other_post_adapter_item, root, attachToRoot, component);
  }

  /**
   * Uses no parent, so the result is detached and its root has no parent layout parameters.
   */
  @NonNull
  public static OtherPostAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OtherPostAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OtherPostAdapterItemBinding>inflateInternal(inflater, R.layout.other_post_adapter_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from other_post_adapter_item and casts the result to this type.
   */
  public static OtherPostAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherPostAdapterItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OtherPostAdapterItemBinding)bind(component, view, R.layout.other_post_adapter_item);
  }
}
