/*
 * Exposes 18 views of the activity_product_search layout as typed final fields: an EditText with
 * image and text views around it, a CardView, several linear and relative layouts, a RecyclerView
 * and a FrameLayout. Static inflate and bind overloads without a component forward to their twins
 * with DataBindingUtil.getDefaultComponent(). Those twins hand R.layout.activity_product_search to
 * ViewDataBinding, which returns the concrete binding for that id. Fields are set once in the
 * constructor.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;

public abstract class ActivityProductSearchBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardViewSearch;

  @NonNull
  public final TextView customSort;

  /**
   * Only the view is exposed; no text watcher or action listener is attached here.
   */
  @NonNull
  public final EditText edtHomeSearch;

  /**
   * Nothing is placed in this container here; whatever fills it is added by the caller.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout historyLinear;

  @NonNull
  public final ImageView ivDeleteHistory;

  @NonNull
  public final ImageView ivHomeDelete;

  @NonNull
  public final ImageView ivHomeSearch;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * As with every field, only the view is bound; the adapter and layout manager come from the
   * caller.
   */
  @NonNull
  public final RecyclerView recyclerLable;

  @NonNull
  public final RelativeLayout rlDeleteHistory;

  @NonNull
  public final RelativeLayout rlHomeSearch;

  /**
   * Typed LinearLayout, unlike the RelativeLayout fields beside it, so LinearLayout parameters
   * apply to its children.
   */
  @NonNull
  public final LinearLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final LinearLayout titleFiltrate;

  @NonNull
  public final TextView tvHomeCancle;

  @NonNull
  public final TextView watchSort;

  /**
   * Parameters follow alphabetical field order, and a subclass must pass views in exactly this
   * order; two same-typed views swapped would compile yet bind the wrong view to each field.
   */
  protected ActivityProductSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardViewSearch, TextView customSort, EditText edtHomeSearch,
      FrameLayout fragmentContainer, LinearLayout historyLinear, ImageView ivDeleteHistory,
      ImageView ivHomeDelete, ImageView ivHomeSearch, TextView line, LinearLayout llSearch,
      RecyclerView recyclerLable, RelativeLayout rlDeleteHistory, RelativeLayout rlHomeSearch,
      LinearLayout rlSearch, RelativeLayout rlSearchHistory, LinearLayout titleFiltrate,
      TextView tvHomeCancle, TextView watchSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewSearch = cardViewSearch;
    this.customSort = customSort;
    this.edtHomeSearch = edtHomeSearch;
    this.fragmentContainer = fragmentContainer;
    this.historyLinear = historyLinear;
    this.ivDeleteHistory = ivDeleteHistory;
    this.ivHomeDelete = ivHomeDelete;
    this.ivHomeSearch = ivHomeSearch;
    this.line = line;
    this.llSearch = llSearch;
    this.recyclerLable = recyclerLable;
    this.rlDeleteHistory = rlDeleteHistory;
    this.rlHomeSearch = rlHomeSearch;
    this.rlSearch = rlSearch;
    this.rlSearchHistory = rlSearchHistory;
    this.titleFiltrate = titleFiltrate;
    this.tvHomeCancle = tvHomeCancle;
    this.watchSort = watchSort;
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false it only borrows root's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductSearchBinding>inflateInternal(inflater, R.layout.activity_product_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false gives a parentless tree without layout parameters from a parent.
    return ViewDataBinding.<ActivityProductSearchBinding>inflateInternal(inflater, R.layout.activity_product_search, null, false, component);
  }

  public static ActivityProductSearchBinding bind(@NonNull View view) {
    // Attaches to an already inflated view; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_product_search, because the base bind
    // picks the binding by layout id.
    return (ActivityProductSearchBinding)bind(component, view, R.layout.activity_product_search);
  }
}
