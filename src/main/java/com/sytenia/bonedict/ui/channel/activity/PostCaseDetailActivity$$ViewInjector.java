/*
 * Binds the views of PostCaseDetailActivity's layout to its fields and wires its click handlers,
 * using the ButterKnife Finder to look each view up by resource id in the given source. inject
 * finds each view as required, casts it to the field's declared type and stores it on the target.
 * For the back arrow, the write-comment text, the comment, praise, collection and share icons and
 * the delete icon, it also installs a debounced listener that forwards the click to the target's
 * single onClick. reset undoes the field half of inject by nulling every field that inject set.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Generic over T so the same injector also serves subclasses of the activity; it keeps no state of
 * its own, so one instance can inject any number of targets.
 */
public class PostCaseDetailActivity$$ViewInjector<T extends PostCaseDetailActivity> implements ButterKnife.Injector<T> {

    /**
     * The description string passed with each lookup is only used in the exception message the
     * Finder builds when a view is absent or of the wrong type. A layout lacking any of these ids
     * therefore makes inject fail at the first missing one rather than leave a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is kept in a local because it serves both the field assignment and the
        // listener; the description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.left_return, "field 'leftReturn' and method 'onClick'");
        target.leftReturn = finder.castView(view, R.id.left_return, "field 'leftReturn'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is
        // still pending, so a rapid double tap reaches onClick once; the activity tells the
        // sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views with no click binding are found and cast in one expression; castView throws if the
        // found view is not assignable to the field type, for example if imageGridView were not a
        // NoScrollGridView.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.sexTv = finder.castView(finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'"), R.id.sex_tv, "field 'sexTv'");
        target.ageTv = finder.castView(finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'"), R.id.age_tv, "field 'ageTv'");
        target.firstTv = finder.castView(finder.findRequiredView(source, R.id.first_tv, "field 'firstTv'"), R.id.first_tv, "field 'firstTv'");
        target.imageGridView = finder.castView(finder.findRequiredView(source, R.id.imageGridView, "field 'imageGridView'"), R.id.imageGridView, "field 'imageGridView'");
        target.tvImgCount = finder.castView(finder.findRequiredView(source, R.id.tv_imgCount, "field 'tvImgCount'"), R.id.tv_imgCount, "field 'tvImgCount'");
        target.oneView = finder.castView(finder.findRequiredView(source, R.id.one_view, "field 'oneView'"), R.id.one_view, "field 'oneView'");
        target.secondTv = finder.castView(finder.findRequiredView(source, R.id.second_tv, "field 'secondTv'"), R.id.second_tv, "field 'secondTv'");
        target.secondImageGridView = finder.castView(finder.findRequiredView(source, R.id.second_imageGridView, "field 'secondImageGridView'"), R.id.second_imageGridView, "field 'secondImageGridView'");
        target.tvImgCountSecond = finder.castView(finder.findRequiredView(source, R.id.tv_imgCount_second, "field 'tvImgCountSecond'"), R.id.tv_imgCount_second, "field 'tvImgCountSecond'");
        target.twoView = finder.castView(finder.findRequiredView(source, R.id.two_view, "field 'twoView'"), R.id.two_view, "field 'twoView'");
        target.thirdTv = finder.castView(finder.findRequiredView(source, R.id.third_tv, "field 'thirdTv'"), R.id.third_tv, "field 'thirdTv'");
        target.thirdImageGridView = finder.castView(finder.findRequiredView(source, R.id.third_imageGridView, "field 'thirdImageGridView'"), R.id.third_imageGridView, "field 'thirdImageGridView'");
        target.tvImgCountThird = finder.castView(finder.findRequiredView(source, R.id.tv_imgCount_third, "field 'tvImgCountThird'"), R.id.tv_imgCount_third, "field 'tvImgCountThird'");
        target.threeView = finder.castView(finder.findRequiredView(source, R.id.three_view, "field 'threeView'"), R.id.three_view, "field 'threeView'");
        target.fourTv = finder.castView(finder.findRequiredView(source, R.id.four_tv, "field 'fourTv'"), R.id.four_tv, "field 'fourTv'");
        target.fourImageGridView = finder.castView(finder.findRequiredView(source, R.id.four_imageGridView, "field 'fourImageGridView'"), R.id.four_imageGridView, "field 'fourImageGridView'");
        target.tvImgCountFour = finder.castView(finder.findRequiredView(source, R.id.tv_imgCount_four, "field 'tvImgCountFour'"), R.id.tv_imgCount_four, "field 'tvImgCountFour'");
        target.fourView = finder.castView(finder.findRequiredView(source, R.id.four_view, "field 'fourView'"), R.id.four_view, "field 'fourView'");
        // The id, not the field name, decides which view is bound: comment_empty goes to
        // mTv_emptyComment and comment_list to mLv_comment.
        target.mTv_emptyComment = finder.castView(finder.findRequiredView(source, R.id.comment_empty, "field 'mTv_emptyComment'"), R.id.comment_empty, "field 'mTv_emptyComment'");
        target.mLv_comment = finder.castView(finder.findRequiredView(source, R.id.comment_list, "field 'mLv_comment'"), R.id.comment_list, "field 'mLv_comment'");
        view = finder.findRequiredView(source, R.id.tv_post_writeComment, "field 'mTv_writeComment' and method 'onClick'");
        target.mTv_writeComment = finder.castView(view, R.id.tv_post_writeComment, "field 'mTv_writeComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_post_comment, "field 'mIv_comment' and method 'onClick'");
        target.mIv_comment = finder.castView(view, R.id.iv_post_comment, "field 'mIv_comment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTv_commentCount = finder.castView(finder.findRequiredView(source, R.id.tv_post_commentCount, "field 'mTv_commentCount'"), R.id.tv_post_commentCount, "field 'mTv_commentCount'");
        view = finder.findRequiredView(source, R.id.iv_post_praise, "field 'mIv_praise' and method 'onClick'");
        target.mIv_praise = finder.castView(view, R.id.iv_post_praise, "field 'mIv_praise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_post_collection, "field 'mIv_collection' and method 'onClick'");
        target.mIv_collection = finder.castView(view, R.id.iv_post_collection, "field 'mIv_collection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_post_share, "field 'mIv_share' and method 'onClick'");
        target.mIv_share = finder.castView(view, R.id.iv_post_share, "field 'mIv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mV_comment = finder.castView(finder.findRequiredView(source, R.id.comment_comment, "field 'mV_comment'"), R.id.comment_comment, "field 'mV_comment'");
        // rootView is bound to the layout's main id; the activity passes it to the share helper as
        // the anchor view.
        target.rootView = finder.castView(finder.findRequiredView(source, R.id.main, "field 'rootView'"), R.id.main, "field 'rootView'");
        // The right_response view is stored as mIv_delete, and its clicks reach onClick with id
        // right_response, which is the case that deletes the post.
        view = finder.findRequiredView(source, R.id.right_response, "field 'mIv_delete' and method 'onClick'");
        target.mIv_delete = finder.castView(view, R.id.right_response, "field 'mIv_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'"), R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.postDoesNotExist = finder.castView(finder.findRequiredView(source, R.id.post_does_not_exist, "field 'postDoesNotExist'"), R.id.post_does_not_exist, "field 'postDoesNotExist'");
        target.detailView = finder.castView(finder.findRequiredView(source, R.id.detailView, "field 'detailView'"), R.id.detailView, "field 'detailView'");
    }

    /**
     * Nulls each field inject assigned so the target stops holding its views; the listeners set in
     * inject stay attached to the views themselves, and calling inject again reassigns the fields
     * and replaces those listeners.
     */
    @Override public void reset(T target) {
        target.leftReturn = null;
        target.tvTitle = null;
        target.sexTv = null;
        target.ageTv = null;
        target.firstTv = null;
        target.imageGridView = null;
        target.tvImgCount = null;
        target.oneView = null;
        target.secondTv = null;
        target.secondImageGridView = null;
        target.tvImgCountSecond = null;
        target.twoView = null;
        target.thirdTv = null;
        target.thirdImageGridView = null;
        target.tvImgCountThird = null;
        target.threeView = null;
        target.fourTv = null;
        target.fourImageGridView = null;
        target.tvImgCountFour = null;
        target.fourView = null;
        target.mTv_emptyComment = null;
        target.mLv_comment = null;
        target.mTv_writeComment = null;
        target.mIv_comment = null;
        target.mTv_commentCount = null;
        target.mIv_praise = null;
        target.mIv_collection = null;
        target.mIv_share = null;
        target.mV_comment = null;
        target.rootView = null;
        target.mIv_delete = null;
        target.smartRefreshLayout = null;
        target.scrollView = null;
        target.postDoesNotExist = null;
        target.detailView = null;
    }
}
