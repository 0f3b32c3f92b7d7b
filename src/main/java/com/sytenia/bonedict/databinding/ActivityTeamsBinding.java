/*
 * Holds the typed views of the teams layout and the static entry points for getting a binding.
 * Inflation goes through inflateInternal with R.layout.activity_teams, either under a parent or
 * detached, and bind wraps a view that already exists. Overloads that lack a component fill in
 * DataBindingUtil's default. A concrete subclass finds the twenty-one views and hands them to the
 * protected constructor.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

import com.google.android.material.appbar.AppBarLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.widget.CircleImageView;

public abstract class ActivityTeamsBinding extends ViewDataBinding {
  /**
   * Each of the twenty-one view fields is final and set once in the constructor. None is replaced
   * afterwards, so a reference held across rebinds stays valid.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * backImg is an ImageButton here, whereas the team-process binding declares a field of the same
   * name as an ImageView.
   */
  @NonNull
  public final ImageButton backImg;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RelativeLayout historyTeam;

  @NonNull
  public final CircleImageView imageOne;

  @NonNull
  public final CircleImageView imageThree;

  @NonNull
  public final CircleImageView imageTwo;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final CardView oneCard;

  @NonNull
  public final TextView oneText;

  @NonNull
  public final TextView rule;

  @NonNull
  public final ConstraintLayout teamCon;

  /**
   * teamStatusTop is a TextView here, while the team-process binding declares a field of the same
   * name as a FrameLayout.
   */
  @NonNull
  public final TextView teamStatusTop;

  @NonNull
  public final CardView threeCard;

  @NonNull
  public final TextView threeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBgImg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CardView twoCard;

  @NonNull
  public final TextView twoText;

  @NonNull
  public final TextView zuDui;

  /**
   * The parameters are in alphabetical order of field name, from appBar to zuDui. The subclass
   * call must match that order exactly: every parameter is positional and several share a type, so
   * a swap would compile.
   */
  protected ActivityTeamsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageButton backImg, ImageView emptyImage, RelativeLayout historyTeam,
      CircleImageView imageOne, CircleImageView imageThree, CircleImageView imageTwo,
      LinearLayout llBottom, CardView oneCard, TextView oneText, TextView rule,
      ConstraintLayout teamCon, TextView teamStatusTop, CardView threeCard, TextView threeText,
      TextView title, ImageView titleBgImg, TextView titleTv, CardView twoCard, TextView twoText,
      TextView zuDui) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backImg = backImg;
    this.emptyImage = emptyImage;
    this.historyTeam = historyTeam;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.llBottom = llBottom;
    this.oneCard = oneCard;
    this.oneText = oneText;
    this.rule = rule;
    this.teamCon = teamCon;
    this.teamStatusTop = teamStatusTop;
    this.threeCard = threeCard;
    this.threeText = threeText;
    this.title = title;
    this.titleBgImg = titleBgImg;
    this.titleTv = titleTv;
    this.twoCard = twoCard;
    this.twoText = twoText;
    this.zuDui = zuDui;
  }

  @NonNull
  public static ActivityTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; attachToRoot decides whether
    // the new view is added to root or only given layout params from it.
    return ViewDataBinding.<ActivityTeamsBinding>inflateInternal(inflater, R.layout.activity_teams, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with no parent and no attachment.
    return ViewDataBinding.<ActivityTeamsBinding>inflateInternal(inflater, R.layout.activity_teams, null, false, component);
  }

  public static ActivityTeamsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeamsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic ViewDataBinding result to this type for the activity_teams
    // layout id.
    return (ActivityTeamsBinding)bind(component, view, R.layout.activity_teams);
  }
}
