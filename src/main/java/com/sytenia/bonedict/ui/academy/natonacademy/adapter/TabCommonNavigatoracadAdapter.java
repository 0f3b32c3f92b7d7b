/*
 * Supplies a MagicIndicator CommonNavigator with one clickable title view per string in titleList
 * and a single underline indicator. Titles whose index appears in integers are marked through
 * setShowIMg(true). Clicking a title moves the linked ViewPager to that page and then reports the
 * index to the listener registered through mylistadapter.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClipPagerTitleViewt;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 描述：课程页面的滚动栏目
 */
public class TabCommonNavigatoracadAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<String> titleList;
    private ViewPager viewPager;
    private mPicClickListener mOnAddPicClickListener;
    private ArrayList<Integer> integers;
    public TabCommonNavigatoracadAdapter(Context context, List<String> titleList, ViewPager viewPager,ArrayList<Integer> integers) {
        super();
        this.context = context;
        this.titleList = titleList;
        this.viewPager = viewPager;
        this.integers=integers;
    }

    @Override
    public int getCount() {
        // A null title list counts as zero tabs instead of throwing.
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleViewt titleView = new ClipPagerTitleViewt(context, 14);
        titleView.setText(titleList.get(index));
        // Scans the whole list without stopping, so a duplicate index just sets the flag again;
        // integers must not be null. Each Integer is unboxed for the comparison, so values are
        // compared rather than references.
        for(int i=0;i<integers.size();i++){
            if(integers.get(i)==index){
                titleView.setShowIMg(true);
            }
        }


        titleView.setTextColor(Color.parseColor("#ff000000"));
        titleView.setClipColor(context.getResources().getColor(R.color.hometextcolor));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
                // mylistadapter must be called before any title is clicked, because the listener
                // is called here without a null check.
                mOnAddPicClickListener.onAddPicClick(index);
            }
        });

        return titleView;
    }

    public void mylistadapter(mPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }
    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below, 18 dp converted to pixels,
        // rather than following the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.hometextcolor));
        indicator.setLineWidth(UIUtil.dip2px(context, 18));
        return indicator;
    }

    public interface mPicClickListener {
        void onAddPicClick(int index);
    }

}
