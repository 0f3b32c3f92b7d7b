/*
 * Binds one section header of the case folder list, showing a model's time and num in two
 * TextViews.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;

public class SectionViewHolder extends BaseViewHolder {

    private TextView mText;
    private TextView tv_num;

    @Override
    protected void displayItemView(Context context, CaseFolderModel caseFolderModel, int position) {
        // Relies on the views found in initViewHolder, so that method must run before this one.
        mText.setText(caseFolderModel.time);
        tv_num.setText(caseFolderModel.num);
    }

    @Override
    protected void initViewHolder(View rootView) {
        mText = (TextView) rootView.findViewById(R.id.text);
        tv_num = (TextView) rootView.findViewById(R.id.tv_num);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.case_folder_section_item_layout;
    }
}
