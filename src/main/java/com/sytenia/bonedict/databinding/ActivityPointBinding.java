/*
 * Exposes the 29 views of the activity_point layout as typed final fields, among them a
 * RecyclerView and a custom SignInView, and offers static inflate and bind entry points. Each
 * entry point without a component argument forwards to its twin with
 * DataBindingUtil.getDefaultComponent(). The twins hand R.layout.activity_point to
 * ViewDataBinding, which returns the concrete binding for that id. Fields are set once in the
 * constructor and only read afterwards.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.view.SignInView;

public abstract class ActivityPointBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView completeTv;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout description;

  @NonNull
  public final TextView detailTv;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ConstraintLayout fourCons;

  @NonNull
  public final ImageView integralIvAbout;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final TextView jiTv;

  @NonNull
  public final TextView moreConversion;

  @NonNull
  public final TextView morePoint;

  @NonNull
  public final TextView pointAward;

  @NonNull
  public final TextView pointDetail;

  @NonNull
  public final TextView pointRecord;

  @NonNull
  public final TextView pointStore;

  @NonNull
  public final TextView pointTv;

  /**
   * Only the view is exposed; nothing here sets an adapter or layout manager, so the screen using
   * the binding must do that before any items can show.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView signInDay;

  @NonNull
  public final TextView signInText;

  /**
   * Typed as the app's own SignInView, so callers reach its methods without casting.
   */
  @NonNull
  public final SignInView signInView;

  @NonNull
  public final ConstraintLayout signUpCons;

  @NonNull
  public final ConstraintLayout signUpCons2;

  @NonNull
  public final ImageView signUpImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tips2;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final RelativeLayout titleRe;

  /**
   * Parameters run in alphabetical order of field name, and a subclass must pass views in exactly
   * this order; two same-typed arguments swapped would still compile but put the wrong view behind
   * each field.
   */
  protected ActivityPointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, TextView completeTv, TextView content, RelativeLayout description,
      TextView detailTv, TextView emptyTv, ConstraintLayout fourCons, ImageView integralIvAbout,
      ImageView ivTriangle, TextView jiTv, TextView moreConversion, TextView morePoint,
      TextView pointAward, TextView pointDetail, TextView pointRecord, TextView pointStore,
      TextView pointTv, RecyclerView recyclerView, TextView signInDay, TextView signInText,
      SignInView signInView, ConstraintLayout signUpCons, ConstraintLayout signUpCons2,
      ImageView signUpImg, TextView text1, TextView text2, TextView tips2, TextView tipsTv,
      RelativeLayout titleRe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.completeTv = completeTv;
    this.content = content;
    this.description = description;
    this.detailTv = detailTv;
    this.emptyTv = emptyTv;
    this.fourCons = fourCons;
    this.integralIvAbout = integralIvAbout;
    this.ivTriangle = ivTriangle;
    this.jiTv = jiTv;
    this.moreConversion = moreConversion;
    this.morePoint = morePoint;
    this.pointAward = pointAward;
    this.pointDetail = pointDetail;
    this.pointRecord = pointRecord;
    this.pointStore = pointStore;
    this.pointTv = pointTv;
    this.recyclerView = recyclerView;
    this.signInDay = signInDay;
    this.signInText = signInText;
    this.signInView = signInView;
    this.signUpCons = signUpCons;
    this.signUpCons2 = signUpCons2;
    this.signUpImg = signUpImg;
    this.text1 = text1;
    this.text2 = text2;
    this.tips2 = tips2;
    this.tipsTv = tipsTv;
    this.titleRe = titleRe;
  }

  @NonNull
  public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree joins root; with false, root only lends layout
    // parameters to the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate paths end in a call like this one, so the layout id here decides which
    // layout and which binding class the caller gets.
    return ViewDataBinding.<ActivityPointBinding>inflateInternal(inflater, R.layout.activity_point, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false returns a tree with no parent and no layout parameters from one; the
    // caller then sets it as content or adds it by hand.
    return ViewDataBinding.<ActivityPointBinding>inflateInternal(inflater, R.layout.activity_point, null, false, component);
  }

  public static ActivityPointBinding bind(@NonNull View view) {
    // For a view already inflated from activity_point; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_point, because the base bind picks the
    // binding by that layout id.
    return (ActivityPointBinding)bind(component, view, R.layout.activity_point);
  }
}
