/*
 * Shows the cooperating experts passed in the launching intent as a serializable
 * MukerHomePageModule.ResultDataEntity. The screen has a header banner sized to the screen width,
 * with an expert-count line laid over it, and a grid built from the expert list. onCreate binds
 * the views, reads the entity, fills in the count, sizes the header and then sets the grid
 * adapter.
 */
package com.sytenia.bonedict.ui.muker.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.ui.muker.data.CooperateExpertGridAdapter;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.util.AndTools;

public class CooperateExpertActivity extends SuperActivity{

    FrameLayout imgParent;
    ImageView titleImg;
    public TextView expertIntro;
    GridView collegeGrid;
    CooperateExpertGridAdapter adapter;
    MukerHomePageModule.ResultDataEntity resultDataEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperate_expert);
        collegeGrid = (GridView) findViewById(R.id.college_grid);
        titleImg = (ImageView) findViewById(R.id.title_img);
        imgParent = (FrameLayout)findViewById(R.id.img_parent);
        expertIntro = (TextView)findViewById(R.id.expert_intro);
        setTitleText(getString(R.string.all_experts));
        resultDataEntity = (MukerHomePageModule.ResultDataEntity)getIntent().getSerializableExtra(
                "resultDataEntity");
        // Any exception here, such as a missing entity or expert list, is printed and leaves the
        // intro text as laid out, so the screen still opens.
        try {
            expertIntro.setText(getString(R.string.has_num_bone_expert, resultDataEntity.getExpertList().size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initHeaderImgView();
        if (resultDataEntity != null && resultDataEntity.getExpertList() != null) {
            adapter = new CooperateExpertGridAdapter(this,resultDataEntity.getExpertList());
            collegeGrid.setAdapter(adapter);
        }
    }

    /**
     * Gives the banner and its parent a 15:6 width-to-height ratio based on screen width and
     * places the intro text in proportion to it. titleImg and expertIntro must sit in a
     * FrameLayout and imgParent in a LinearLayout, or the layout-param casts fail.
     */
    public void initHeaderImgView() {

        int screenWidth = AndTools.getScreenWidth(this);
        // Example: a 1080-pixel-wide screen gives 1080*6/15 = 432 pixels.
        int imageHeight = screenWidth * 6 / 15;
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) titleImg.getLayoutParams();
        FrameLayout.LayoutParams params5 =(FrameLayout.LayoutParams) expertIntro.getLayoutParams();

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)imgParent.getLayoutParams();
        params.height = imageHeight;
        params2.height = imageHeight;
        titleImg.setLayoutParams(params);
        imgParent.setLayoutParams(params2);
        // Margins scale from a 750-wide, 302-high reference. At width 1080 and height 432, left =
        // 258*1080/750 = 371 and bottom = 432*166/302 = 237, with integer division truncating.
        int marginLeft = 258*screenWidth/750;
        int marginBottom = imageHeight * 166 / 302;
        params5.leftMargin = marginLeft;
        params5.bottomMargin=marginBottom;
        expertIntro.setLayoutParams(params5);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

}
