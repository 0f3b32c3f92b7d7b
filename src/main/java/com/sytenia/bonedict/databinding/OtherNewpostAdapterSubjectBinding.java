/*
 * Declares the typed view fields and the single bindable item for the
 * other_newpost_adapter_subject layout, which exposes ten views. A caller gets an instance from an
 * inflate overload, or from bind on an existing view, and then passes a
 * QueryAllResourceBean.ArrObjBean to setData. The concrete subclass stores the item in mData,
 * marks it dirty and schedules a rebind that copies its fields into the views. The view fields are
 * final and are set once in the protected constructor.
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
import com.sytenia.bonedict.model.QueryAllResourceBean;

public abstract class OtherNewpostAdapterSubjectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView otherNewpostAgreeNum;

  @NonNull
  public final ImageView otherNewpostImage;

  @NonNull
  public final ImageView otherNewpostImageVideo;

  @NonNull
  public final TextView otherNewpostTitle;

  @NonNull
  public final TextView otherNewpostTvTime;

  @NonNull
  public final TextView otherNewpostTypeTag;

  @NonNull
  public final TextView otherNewpostWatchNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPostTime;

  /**
   * The item currently shown, which may be null; in that case the bound views receive null values.
   * The subclass assigns it only in setData, so every change also marks it dirty and requests a
   * rebind.
   */
  @Bindable
  protected QueryAllResourceBean.ArrObjBean mData;

  protected OtherNewpostAdapterSubjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, TextView otherNewpostAgreeNum, ImageView otherNewpostImage,
      ImageView otherNewpostImageVideo, TextView otherNewpostTitle, TextView otherNewpostTvTime,
      TextView otherNewpostTypeTag, TextView otherNewpostWatchNum, TextView tvName,
      TextView tvPostTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.otherNewpostAgreeNum = otherNewpostAgreeNum;
    this.otherNewpostImage = otherNewpostImage;
    this.otherNewpostImageVideo = otherNewpostImageVideo;
    this.otherNewpostTitle = otherNewpostTitle;
    this.otherNewpostTvTime = otherNewpostTvTime;
    this.otherNewpostTypeTag = otherNewpostTypeTag;
    this.otherNewpostWatchNum = otherNewpostWatchNum;
    this.tvName = tvName;
    this.tvPostTime = tvPostTime;
  }

  /**
   * Implementations must store the item, mark it dirty and request a rebind. The views change on
   * the next binding pass, not during this call.
   */
  public abstract void setData(@Nullable QueryAllResourceBean.ArrObjBean data);

  /**
   * Returns the last item passed to setData, or null before any call.
   */
  @Nullable
  public QueryAllResourceBean.ArrObjBean getData() {
    return mData;
  }

  /**
   * Overload that uses the default component. With attachToRoot false, the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static OtherNewpostAdapterSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OtherNewpostAdapterSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OtherNewpostAdapterSubjectBinding>inflateInternal(inflater, R.layout.other_newpost_adapter_subject, root, attachToRoot, component);
  }

  /**
   * Inflates the view detached, with no parent layout parameters; the caller adds getRoot() to a
   * hierarchy.
   */
  @NonNull
  public static OtherNewpostAdapterSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OtherNewpostAdapterSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OtherNewpostAdapterSubjectBinding>inflateInternal(inflater, R.layout.other_newpost_adapter_subject, null, false, component);
  }

  /**
   * Wraps a view already inflated from other_newpost_adapter_subject and casts the result to this
   * type.
   */
  public static OtherNewpostAdapterSubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherNewpostAdapterSubjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OtherNewpostAdapterSubjectBinding)bind(component, view, R.layout.other_newpost_adapter_subject);
  }
}
