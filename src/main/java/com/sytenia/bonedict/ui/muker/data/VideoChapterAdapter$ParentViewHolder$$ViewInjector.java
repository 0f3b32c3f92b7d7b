/*
 * Binds the chapter title field of VideoChapterAdapter's group-row holder by id, failing with the
 * field description when it is absent. reset sets the field back to null.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class VideoChapterAdapter$ParentViewHolder$$ViewInjector<T extends VideoChapterAdapter.ParentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.chapterTitle = finder.castView((View) finder.findRequiredView(source, R.id.chapter_title, "field 'chapterTitle'"), R.id.chapter_title, "field 'chapterTitle'");
  }

  @Override public void reset(T target) {
    target.chapterTitle = null;
  }
}
