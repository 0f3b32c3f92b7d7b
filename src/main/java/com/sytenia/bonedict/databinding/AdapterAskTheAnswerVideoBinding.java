/*
 * Declares the binding for the ask-the-answer video item: six typed views plus two @Bindable
 * variables, an AskBean and a View. A concrete subclass applies these variables through the
 * abstract setters, and the getters return the stored fields directly. Creation follows the same
 * inflate and bind overloads as the other bindings, defaulting the component through
 * DataBindingUtil and using R.layout.adapter_ask_the_answer_video.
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
import com.sytenia.bonedict.ui.home.data.AskBean;

public abstract class AdapterAskTheAnswerVideoBinding extends ViewDataBinding {
  /**
   * Protected so that a subclass can assign it; it is null until then, and getData returns it as
   * is.
   */
  @Bindable
protected AskBean mData;

  /**
   * A plain View variable, separate from the binding's root; getView returns whatever a subclass
   * stored here, or null.
   */
  @Bindable
protected View mView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvVip is declared as an ImageView, not a TextView.
   */
  @NonNull
  public final ImageView tvVip;

  @NonNull
  public final TextView tvWatchNum;

  protected AdapterAskTheAnswerVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, TextView tvAuthor, TextView tvHour,
      TextView tvTitle, ImageView tvVip, TextView tvWatchNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.tvAuthor = tvAuthor;
    this.tvHour = tvHour;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
    this.tvWatchNum = tvWatchNum;
  }

  /**
   * Abstract, so how the value reaches the views depends on the subclass; the annotation allows
   * null.
   */
  public abstract void setData(@Nullable AskBean data);

  @Nullable
  public AskBean getData() {
    return mData;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  @NonNull
  public static AdapterAskTheAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAskTheAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAskTheAnswerVideoBinding>inflateInternal(inflater, R.layout.adapter_ask_the_answer_video, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAskTheAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAskTheAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAskTheAnswerVideoBinding>inflateInternal(inflater, R.layout.adapter_ask_the_answer_video, null, false, component);
  }

  public static AdapterAskTheAnswerVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAskTheAnswerVideoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the generic result of ViewDataBinding.bind for this layout id to this type.
    return (AdapterAskTheAnswerVideoBinding)bind(component, view, R.layout.adapter_ask_the_answer_video);
  }
}
