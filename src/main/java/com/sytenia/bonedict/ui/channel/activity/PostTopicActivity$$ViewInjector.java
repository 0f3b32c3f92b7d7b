/*
 * Binds the views of PostTopicActivity's layout to its fields, sends clicks on five of them to the
 * activity's onClick, and clears the fields again. inject looks up each id in the source through
 * the Finder, casts the view to the field's type, and for the clickable views installs a
 * DebouncingOnClickListener that forwards the tapped view. reset nulls the same eleven fields that
 * inject sets, so the two lists must be kept in step whenever a binding is added or removed.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;

public class PostTopicActivity$$ViewInjector<T extends PostTopicActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is absent from the source, and the quoted text names the
   * field and method in that failure. The single local view is reused, so each setOnClickListener
   * must follow the lookup of its own view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tv_post_writeComment, "field 'tvPostWriteComment' and method 'onClick'");
    target.tvPostWriteComment = finder.castView(view, R.id.tv_post_writeComment, "field 'tvPostWriteComment'");
    // The listener passes the tapped view to onClick, which dispatches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The activity's switch has no case for this id, so taps here reach its default branch.
    view = finder.findRequiredView(source, R.id.iv_post_comment, "field 'ivPostComment' and method 'onClick'");
    target.ivPostComment = finder.castView(view, R.id.iv_post_comment, "field 'ivPostComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The comment count, control bar, root frame, detail layout and deleted-post layout are bound
    // with no listener.
    view = finder.findRequiredView(source, R.id.tv_post_commentCount, "field 'mTv_commentCount'");
    target.mTv_commentCount = finder.castView(view, R.id.tv_post_commentCount, "field 'mTv_commentCount'");
    view = finder.findRequiredView(source, R.id.iv_post_praise, "field 'mIv_praise' and method 'onClick'");
    target.mIv_praise = finder.castView(view, R.id.iv_post_praise, "field 'mIv_praise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_post_collection, "field 'mIv_collection' and method 'onClick'");
    target.mIv_collection = finder.castView(view, R.id.iv_post_collection, "field 'mIv_collection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_post_share, "field 'ivPostShare' and method 'onClick'");
    target.ivPostShare = finder.castView(view, R.id.iv_post_share, "field 'ivPostShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_control, "field 'llControl'");
    target.llControl = finder.castView(view, R.id.ll_control, "field 'llControl'");
    view = finder.findRequiredView(source, R.id.main, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.main, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.detailView, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detailView, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.post_does_not_exist, "field 'postDoesNotExist'");
    target.postDoesNotExist = finder.castView(view, R.id.post_does_not_exist, "field 'postDoesNotExist'");
  }

  /**
   * Drops every view reference set by inject; the views themselves are untouched.
   */
  @Override public void reset(T target) {
    target.mWebView = null;
    target.tvPostWriteComment = null;
    target.ivPostComment = null;
    target.mTv_commentCount = null;
    target.mIv_praise = null;
    target.mIv_collection = null;
    target.ivPostShare = null;
    target.llControl = null;
    target.mRootView = null;
    target.detailView = null;
    target.postDoesNotExist = null;
  }
}
