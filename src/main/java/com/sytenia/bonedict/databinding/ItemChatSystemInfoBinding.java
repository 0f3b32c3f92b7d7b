/*
 * Typed base binding for a chat system-info row: three public text views and a bindable
 * V2TIMMessage, with static factories that inflate or bind item_chat_system_info. setData is left
 * to the subclass, which also marks the binding dirty and requests a rebind. getData returns the
 * message stored last, or null.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class ItemChatSystemInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView systemInfo;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected V2TIMMessage mData;

  /**
   * The subclass passes the views already located, in the order systemInfo, titleName, tvTime.
   */
  protected ItemChatSystemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView systemInfo, TextView titleName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.systemInfo = systemInfo;
    this.titleName = titleName;
    this.tvTime = tvTime;
  }

  public abstract void setData(@Nullable V2TIMMessage Data);

  @Nullable
  public V2TIMMessage getData() {
    return mData;
  }

  @NonNull
  public static ItemChatSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatSystemInfoBinding>inflateInternal(inflater, R.layout.item_chat_system_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: the row is inflated detached.
    return ViewDataBinding.<ItemChatSystemInfoBinding>inflateInternal(inflater, R.layout.item_chat_system_info, null, false, component);
  }

  public static ItemChatSystemInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatSystemInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout and casts it.
    return (ItemChatSystemInfoBinding)bind(component, view, R.layout.item_chat_system_info);
  }
}
