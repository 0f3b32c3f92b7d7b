/*
 * Declares the typed view handles for the team-process layout and the static ways to obtain them.
 * The inflate overloads without a component pass DataBindingUtil's default component to their
 * deprecated counterparts. Those counterparts inflate R.layout.activity_team_process through
 * inflateInternal, and bind does the same for an existing view. A concrete subclass supplies the
 * views to the protected constructor, which stores each one once.
 */
package com.sytenia.bonedict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public abstract class ActivityTeamProcessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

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
  public final LinearLayout teamMemberLinear;

  @NonNull
  public final FrameLayout teamStatusTop;

  @NonNull
  public final CardView threeCard;

  @NonNull
  public final TextView threeText;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final RelativeLayout titleRelative;

  @NonNull
  public final CardView twoCard;

  @NonNull
  public final TextView twoText;

  @NonNull
  public final TextView zuDui;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to watch; the subclass
   * passes 0. The views must arrive in exactly this order, because the subclass matches them by
   * position and several share a type, so a swap would still compile.
   */
  protected ActivityTeamProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, CircleImageView imageOne, CircleImageView imageThree,
      CircleImageView imageTwo, CardView oneCard, TextView oneText, ConstraintLayout teamCon,
      LinearLayout teamMemberLinear, FrameLayout teamStatusTop, CardView threeCard,
      TextView threeText, TextView tipsTv, RelativeLayout titleRelative, CardView twoCard,
      TextView twoText, TextView zuDui) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.oneCard = oneCard;
    this.oneText = oneText;
    this.teamCon = teamCon;
    this.teamMemberLinear = teamMemberLinear;
    this.teamStatusTop = teamStatusTop;
    this.threeCard = threeCard;
    this.threeText = threeText;
    this.tipsTv = tipsTv;
    this.titleRelative = titleRelative;
    this.twoCard = twoCard;
    this.twoText = twoText;
    this.zuDui = zuDui;
  }

  @NonNull
  public static ActivityTeamProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. When attachToRoot is false, root only supplies layout
    // params, and the returned binding's root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTeamProcessBinding>inflateInternal(inflater, R.layout.activity_team_process, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeamProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTeamProcessBinding>inflateInternal(inflater, R.layout.activity_team_process, null, false, component);
  }

  public static ActivityTeamProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeamProcessBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses ViewDataBinding.bind with this layout id and casts the generic result to this type.
    return (ActivityTeamProcessBinding)bind(component, view, R.layout.activity_team_process);
  }
}
