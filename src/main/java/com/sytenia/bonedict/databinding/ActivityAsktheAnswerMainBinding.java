/*
 * Binding for the activity_askthe_answer_main layout that exposes its title view, list and refresh
 * container as fields. The static inflate and bind methods all lead into ViewDataBinding with this
 * layout's id, the plain variants supplying DataBindingUtil's default component. No data variables
 * are declared, so the binding only holds view references.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityAsktheAnswerMainBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers needing a specific widget type must cast it.
   */
  @NonNull
  public final View allTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartLayout;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the view arguments are the layout's
   * children already found by the subclass.
   */
  protected ActivityAsktheAnswerMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View allTitle, RecyclerView recyclerView,
      SmartRefreshLayout smartLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allTitle = allTitle;
    this.recyclerView = recyclerView;
    this.smartLayout = smartLayout;
  }

  @NonNull
  public static ActivityAsktheAnswerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsktheAnswerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id and returns its binding, attaching it to root when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityAsktheAnswerMainBinding>inflateInternal(inflater, R.layout.activity_askthe_answer_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAsktheAnswerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsktheAnswerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root element's layout parameters are not applied to any
    // container.
    return ViewDataBinding.<ActivityAsktheAnswerMainBinding>inflateInternal(inflater, R.layout.activity_askthe_answer_main, null, false, component);
  }

  public static ActivityAsktheAnswerMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAsktheAnswerMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view came from
    // activity_askthe_answer_main.
    return (ActivityAsktheAnswerMainBinding)bind(component, view, R.layout.activity_askthe_answer_main);
  }
}
