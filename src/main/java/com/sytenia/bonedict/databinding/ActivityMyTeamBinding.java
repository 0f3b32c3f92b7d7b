/*
 * Abstract binding for the activity_my_team layout. It holds one public final reference per view
 * with an id, and it offers static factories that either inflate that layout or bind an existing
 * view. Each factory passes R.layout.activity_my_team and a binding component to ViewDataBinding,
 * which produces the concrete instance; the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The constructor only stores the views it is handed, so
 * callers must supply them in its parameter order.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.widget.CircleImageView;

public abstract class ActivityMyTeamBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once in the constructor and marked non-null.
   */
  @NonNull
  public final TextView backImg;

  @NonNull
  public final LinearLayout courseLinear;

  @NonNull
  public final TextView guiZei;

  @NonNull
  public final RelativeLayout historyTeam;

  @NonNull
  public final HorizontalScrollView horizontal;

  @NonNull
  public final CircleImageView imageOne;

  @NonNull
  public final CircleImageView imageThree;

  @NonNull
  public final CircleImageView imageTwo;

  @NonNull
  public final CardView oneCard;

  @NonNull
  public final TextView oneText;

  @NonNull
  public final ConstraintLayout teamCon;

  @NonNull
  public final TextView teamStatusTop;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CardView threeCard;

  @NonNull
  public final TextView threeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBar;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CardView twoCard;

  @NonNull
  public final TextView twoText;

  @NonNull
  public final TextView zuDui;

  /**
   * The parameters follow the fields' alphabetical order, not layout order. A caller that swaps
   * two views of the same type, such as the three CardViews, would still compile but would bind
   * the wrong views.
   */
  protected ActivityMyTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backImg, LinearLayout courseLinear, TextView guiZei, RelativeLayout historyTeam,
      HorizontalScrollView horizontal, CircleImageView imageOne, CircleImageView imageThree,
      CircleImageView imageTwo, CardView oneCard, TextView oneText, ConstraintLayout teamCon,
      TextView teamStatusTop, TextView text1, TextView text2, CardView threeCard,
      TextView threeText, TextView title, ImageView titleBar, ImageView titleImg,
      TextView titleTv, CardView twoCard, TextView twoText, TextView zuDui) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.courseLinear = courseLinear;
    this.guiZei = guiZei;
    this.historyTeam = historyTeam;
    this.horizontal = horizontal;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.oneCard = oneCard;
    this.oneText = oneText;
    this.teamCon = teamCon;
    this.teamStatusTop = teamStatusTop;
    this.text1 = text1;
    this.text2 = text2;
    this.threeCard = threeCard;
    this.threeText = threeText;
    this.title = title;
    this.titleBar = titleBar;
    this.titleImg = titleImg;
    this.titleTv = titleTv;
    this.twoCard = twoCard;
    this.twoText = twoText;
    this.zuDui = zuDui;
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and otherwise behaves as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root; root may be null.
    return ViewDataBinding.<ActivityMyTeamBinding>inflateInternal(inflater, R.layout.activity_my_team, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so no parent's layout params apply to the
    // root view.
    return ViewDataBinding.<ActivityMyTeamBinding>inflateInternal(inflater, R.layout.activity_my_team, null, false, component);
  }

  public static ActivityMyTeamBinding bind(@NonNull View view) {
    // Binds a view that is already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_my_team.
    return (ActivityMyTeamBinding)bind(component, view, R.layout.activity_my_team);
  }
}
