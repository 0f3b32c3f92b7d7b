/*
 * Gives typed access to the ten views of the live chat message row and to the V2TIMMessage it
 * displays. The concrete binding fills pairs of views from mData with the same values: nickname,
 * message text and formatted time each go to a manager* view and to its counterpart. setData is
 * abstract so the subclass can raise its dirty flag and schedule a rebind, and getData returns
 * whatever was last set, possibly null. The static inflate and bind methods all reach
 * R.layout.item_live_commenter, with the shorter forms supplying
 * DataBindingUtil.getDefaultComponent().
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class ItemLiveCommenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView faceImg;

  @NonNull
  public final ConstraintLayout groupMemberLy;

  @NonNull
  public final RelativeLayout managerLy;

  @NonNull
  public final TextView managerName;

  @NonNull
  public final LinearLayout managerNameLy;

  @NonNull
  public final TextView managerTextView;

  @NonNull
  public final TextView managerTime;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected V2TIMMessage mData;

  /**
   * Views are stored by position only, so the subclass must pass them in this parameter order.
   */
  protected ItemLiveCommenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView faceImg, ConstraintLayout groupMemberLy, RelativeLayout managerLy,
      TextView managerName, LinearLayout managerNameLy, TextView managerTextView,
      TextView managerTime, TextView textView, TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceImg = faceImg;
    this.groupMemberLy = groupMemberLy;
    this.managerLy = managerLy;
    this.managerName = managerName;
    this.managerNameLy = managerNameLy;
    this.managerTextView = managerTextView;
    this.managerTime = managerTime;
    this.textView = textView;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  /**
   * Implementations store data in mData and request a rebind. null is accepted, and the next pass
   * then binds null text and a zero timestamp.
   */
  public abstract void setData(@Nullable V2TIMMessage data);

  @Nullable
  public V2TIMMessage getData() {
    return mData;
  }

  @NonNull
  public static ItemLiveCommenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveCommenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_live_commenter. When root is given, it supplies layout parameters even if
    // attachToRoot is false.
    return ViewDataBinding.<ItemLiveCommenterBinding>inflateInternal(inflater, R.layout.item_live_commenter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLiveCommenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveCommenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the row gets no parent layout parameters and is not
    // attached.
    return ViewDataBinding.<ItemLiveCommenterBinding>inflateInternal(inflater, R.layout.item_live_commenter, null, false, component);
  }

  public static ItemLiveCommenterBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLiveCommenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLiveCommenterBinding)bind(component, view, R.layout.item_live_commenter);
  }
}
