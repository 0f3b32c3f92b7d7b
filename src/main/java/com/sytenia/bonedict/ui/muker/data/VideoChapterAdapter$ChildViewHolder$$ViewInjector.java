/*
 * Binds the name, length and icon fields of VideoChapterAdapter's child-row holder to views found
 * by id, and nulls them in reset. Each lookup fails with the quoted field description if the id is
 * missing or the view has the wrong type.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class VideoChapterAdapter$ChildViewHolder$$ViewInjector<T extends VideoChapterAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.chapterName = finder.castView((View) finder.findRequiredView(source, R.id.chapter_name, "field 'chapterName'"), R.id.chapter_name, "field 'chapterName'");
    target.chapterLength = finder.castView((View) finder.findRequiredView(source, R.id.chapter_length, "field 'chapterLength'"), R.id.chapter_length, "field 'chapterLength'");
    target.chapterIcon = finder.castView((View) finder.findRequiredView(source, R.id.chapter_icon, "field 'chapterIcon'"), R.id.chapter_icon, "field 'chapterIcon'");
  }

  @Override public void reset(T target) {
    target.chapterName = null;
    target.chapterLength = null;
    target.chapterIcon = null;
  }
}
