/*
 * Binds the publish-case screen's views to PublishCaseActivity fields and routes their clicks to
 * it. inject looks up each view id in the inflated layout, casts it to the field's declared type
 * and stores it on the target. Every clickable view gets a debouncing listener that forwards to
 * the one target.onClick, which tells views apart by id. Some views are only fields, some are only
 * click sources and some are both. reset clears the stored fields after use. inject has to run
 * after the layout is set, or the required lookups fail.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollGridView;

public class PublishCaseActivity$$ViewInjector<T extends PublishCaseActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is independent, so the order of the steps does not matter. The shared local view
   * is reused only so that the click listener attaches to the view just looked up. The description
   * string becomes part of the error that ButterKnife raises when an id is missing from the
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so a renamed
    // or removed id in activity_publish_case breaks injection at startup, not at first use.
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    // The sex row is both a field and a click source; the activity opens its sex picker popup from
    // that click.
    view = finder.findRequiredView(source, R.id.sex_layout, "field 'sexLayout' and method 'onClick'");
    target.sexLayout = finder.castView(view, R.id.sex_layout, "field 'sexLayout'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap cannot open two dialogs or start two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
    view = finder.findRequiredView(source, R.id.age_layout, "field 'ageLayout' and method 'onClick'");
    target.ageLayout = finder.castView(view, R.id.age_layout, "field 'ageLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The first section's image grid and its counter label have no click listener here; the
    // activity sets the grid's item listener itself each time it loads images.
    view = finder.findRequiredView(source, R.id.imageGridView, "field 'imageGridView'");
    target.imageGridView = finder.castView(view, R.id.imageGridView, "field 'imageGridView'");
    view = finder.findRequiredView(source, R.id.tv_imgCount, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_imgCount, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.first_layout, "field 'firstLayout' and method 'onClick'");
    target.firstLayout = finder.castView(view, R.id.first_layout, "field 'firstLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The section text views are clickable too, so tapping the text, its row or its title all land
    // in the same onClick branch for that section.
    view = finder.findRequiredView(source, R.id.second_tv, "field 'secondTv' and method 'onClick'");
    target.secondTv = finder.castView(view, R.id.second_tv, "field 'secondTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.second_imageGridView, "field 'secondImageGridView'");
    target.secondImageGridView = finder.castView(view, R.id.second_imageGridView, "field 'secondImageGridView'");
    view = finder.findRequiredView(source, R.id.tv_imgCount_second, "field 'tvImgCountSecond'");
    target.tvImgCountSecond = finder.castView(view, R.id.tv_imgCount_second, "field 'tvImgCountSecond'");
    view = finder.findRequiredView(source, R.id.second_layout, "field 'secondLayout' and method 'onClick'");
    target.secondLayout = finder.castView(view, R.id.second_layout, "field 'secondLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The third section follows the same pattern: a clickable text, an image grid, a count label
    // and a clickable row.
    view = finder.findRequiredView(source, R.id.third_tv, "field 'thirdTv' and method 'onClick'");
    target.thirdTv = finder.castView(view, R.id.third_tv, "field 'thirdTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.third_imageGridView, "field 'thirdImageGridView'");
    target.thirdImageGridView = finder.castView(view, R.id.third_imageGridView, "field 'thirdImageGridView'");
    view = finder.findRequiredView(source, R.id.tv_imgCount_third, "field 'tvImgCountThird'");
    target.tvImgCountThird = finder.castView(view, R.id.tv_imgCount_third, "field 'tvImgCountThird'");
    view = finder.findRequiredView(source, R.id.third_layout, "field 'thirdLayout' and method 'onClick'");
    target.thirdLayout = finder.castView(view, R.id.third_layout, "field 'thirdLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.four_tv, "field 'fourTv' and method 'onClick'");
    target.fourTv = finder.castView(view, R.id.four_tv, "field 'fourTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.four_imageGridView, "field 'fourImageGridView'");
    target.fourImageGridView = finder.castView(view, R.id.four_imageGridView, "field 'fourImageGridView'");
    view = finder.findRequiredView(source, R.id.tv_imgCount_four, "field 'tvImgCountFour'");
    target.tvImgCountFour = finder.castView(view, R.id.tv_imgCount_four, "field 'tvImgCountFour'");
    view = finder.findRequiredView(source, R.id.four_layout, "field 'fourLayout' and method 'onClick'");
    target.fourLayout = finder.castView(view, R.id.four_layout, "field 'fourLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The first section's text view is bound after the fourth section's views; this affects
    // nothing, because no step depends on an earlier one.
    view = finder.findRequiredView(source, R.id.first_tv, "field 'firstTv' and method 'onClick'");
    target.firstTv = finder.castView(view, R.id.first_tv, "field 'firstTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title field and the radio buttons are stored without listeners; the activity reads them
    // only when it validates and builds the case.
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.radio_joint, "field 'radioJoint'");
    target.radioJoint = finder.castView(view, R.id.radio_joint, "field 'radioJoint'");
    view = finder.findRequiredView(source, R.id.radio_trauma, "field 'radioTrauma'");
    target.radioTrauma = finder.castView(view, R.id.radio_trauma, "field 'radioTrauma'");
    view = finder.findRequiredView(source, R.id.radio_spine, "field 'radioSpine'");
    target.radioSpine = finder.castView(view, R.id.radio_spine, "field 'radioSpine'");
    view = finder.findRequiredView(source, R.id.radio_medical, "field 'radioMedical'");
    target.radioMedical = finder.castView(view, R.id.radio_medical, "field 'radioMedical'");
    view = finder.findRequiredView(source, R.id.radio_paediatrics, "field 'radioPaediatrics'");
    target.radioPaediatrics = finder.castView(view, R.id.radio_paediatrics, "field 'radioPaediatrics'");
    view = finder.findRequiredView(source, R.id.radio_other, "field 'radioOther'");
    target.radioOther = finder.castView(view, R.id.radio_other, "field 'radioOther'");
    // The radio group is stored so the activity can read the checked id and find the chosen
    // specialty button.
    view = finder.findRequiredView(source, R.id.rg_tag, "field 'rgTag'");
    target.rgTag = finder.castView(view, R.id.rg_tag, "field 'rgTag'");
    // The publish button in the title bar is bound only as a click source, so no field keeps it;
    // its click starts the upload and publish flow.
    view = finder.findRequiredView(source, R.id.right_texts, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back button is also click-only; onClick answers it with a confirmation dialog before
    // finishing.
    view = finder.findRequiredView(source, R.id.left_return, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The four section titles are click-only and share the branches of their sections' rows and
    // texts.
    view = finder.findRequiredView(source, R.id.first_title, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.second_title, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.third_title, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.four_title, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset nulls every field that inject assigned but does not detach the click listeners, which
   * stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.sexTv = null;
    target.sexLayout = null;
    target.ageTv = null;
    target.ageLayout = null;
    target.imageGridView = null;
    target.tvImgCount = null;
    target.firstLayout = null;
    target.secondTv = null;
    target.secondImageGridView = null;
    target.tvImgCountSecond = null;
    target.secondLayout = null;
    target.thirdTv = null;
    target.thirdImageGridView = null;
    target.tvImgCountThird = null;
    target.thirdLayout = null;
    target.fourTv = null;
    target.fourImageGridView = null;
    target.tvImgCountFour = null;
    target.fourLayout = null;
    target.firstTv = null;
    target.etTitle = null;
    target.radioJoint = null;
    target.radioTrauma = null;
    target.radioSpine = null;
    target.radioMedical = null;
    target.radioPaediatrics = null;
    target.radioOther = null;
    target.rgTag = null;
  }
}
