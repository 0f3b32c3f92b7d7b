/*
 * Exposes the nine views of the activity_my_task layout as typed final fields, and gives callers
 * two ways to get a binding: inflate the layout fresh, or attach to a view tree that already
 * exists. The overloads without a component argument forward to their component-taking twins with
 * DataBindingUtil.getDefaultComponent(). Those twins pass R.layout.activity_my_task to
 * ViewDataBinding, which returns the concrete binding for that layout id. The fields are filled
 * once in the constructor and never reassigned.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public abstract class ActivityMyTaskBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final LinearLayout completedLinear;

  @NonNull
  public final ImageView integralIvAbout;

  @NonNull
  public final TextView jiTv;

  @NonNull
  public final TextView pointTv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final RelativeLayout titleRe;

  @NonNull
  public final LinearLayout unCompletedLinear;

  /**
   * A subclass supplies each view already cast from the layout; _localFieldCount goes to
   * ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected ActivityMyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, LinearLayout completedLinear, ImageView integralIvAbout, TextView jiTv,
      TextView pointTv, TextView text1, TextView text2, RelativeLayout titleRe,
      LinearLayout unCompletedLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.completedLinear = completedLinear;
    this.integralIvAbout = integralIvAbout;
    this.jiTv = jiTv;
    this.pointTv = pointTv;
    this.text1 = text1;
    this.text2 = text2;
    this.titleRe = titleRe;
    this.unCompletedLinear = unCompletedLinear;
  }

  @NonNull
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only lends layout
    // parameters to the new top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTaskBinding>inflateInternal(inflater, R.layout.activity_my_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a tree with no parent and no layout parameters
    // taken from one.
    return ViewDataBinding.<ActivityMyTaskBinding>inflateInternal(inflater, R.layout.activity_my_task, null, false, component);
  }

  public static ActivityMyTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind picks a ViewDataBinding by the layout id, so this cast relies on view being
    // the root of activity_my_task.
    return (ActivityMyTaskBinding)bind(component, view, R.layout.activity_my_task);
  }
}
