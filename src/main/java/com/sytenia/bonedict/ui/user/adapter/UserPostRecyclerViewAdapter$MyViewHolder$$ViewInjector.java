/*
 * Binds the fifteen view fields of UserPostRecyclerViewAdapter.MyViewHolder to views in an item
 * layout for ButterKnife. inject looks up each id in the source view, fails if any id is missing,
 * and casts the view to the type of its field. reset sets the same fields back to null.
 * MyViewHolder calls this through ButterKnife.inject in its constructor, so the inflated item
 * layout must contain every id used here.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

/**
 * T may be MyViewHolder or any subclass, because only the package-visible fields of MyViewHolder
 * are assigned.
 */
public class UserPostRecyclerViewAdapter$MyViewHolder$$ViewInjector<T extends UserPostRecyclerViewAdapter.MyViewHolder>
    implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // A single variable is reused for each lookup before the view is cast and stored.
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted field description
    // is used in the error message.
    view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    // castView converts to the field's declared type, such as RelativeLayout here or CardView for
    // ivTop, so a layout view of another type fails at this point.
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = (View) finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'");
    target.ivVip = finder.castView(view, R.id.iv_vip, "field 'ivVip'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_time, "field 'tvPostTime'");
    target.tvPostTime = finder.castView(view, R.id.tv_post_time, "field 'tvPostTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_pageview, "field 'tvPageview'");
    target.tvPageview = finder.castView(view, R.id.tv_pageview, "field 'tvPageview'");
    view = (View) finder.findRequiredView(source, R.id.tv_msg_num, "field 'tvMsgNum'");
    target.tvMsgNum = finder.castView(view, R.id.tv_msg_num, "field 'tvMsgNum'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = (View) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
    view = (View) finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    view = (View) finder.findRequiredView(source, R.id.tv_pic_num, "field 'tvPicNum'");
    target.tvPicNum = finder.castView(view, R.id.tv_pic_num, "field 'tvPicNum'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover'");
    target.ivVideoCover = finder.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'");
  }

  @Override
  public void reset(T target) {
    // Nulls each field that inject set, so the holder no longer keeps references to the item's
    // views.
    target.rlTop = null;
    target.ivAvatar = null;
    target.ivVip = null;
    target.tvName = null;
    target.tvPostTime = null;
    target.tvPageview = null;
    target.tvMsgNum = null;
    target.llBottom = null;
    target.ivTop = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvLabel = null;
    target.ivPicture = null;
    target.tvPicNum = null;
    target.ivVideoCover = null;
  }
}
