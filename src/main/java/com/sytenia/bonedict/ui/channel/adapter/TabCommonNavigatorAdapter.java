/*
 * Supplies MagicIndicator's CommonNavigator with one ClipPagerTitleView per title and a
 * fixed-width LinePagerIndicator, and tapping a title moves the ViewPager to that page. It differs
 * from TabCommonNavigarorVidoAdapter in the number passed to ClipPagerTitleView, in the indicator
 * setup and in sending no tracking event. The title list is held by reference.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.custom.ClipPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabCommonNavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> titleList;
    private Context context;

    private ViewPager viewPager;
    private mPicClickListener mOnAddPicClickListener;


    public TabCommonNavigatorAdapter(Context context, List<String> titleList, ViewPager viewPager) {
        this.context = context;
        this.titleList = titleList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Titles are read from the caller's list each time, and a null list yields no tabs.
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        //自定义的裁剪切换
        ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context,16);
        simplePagerTitleView.setText(titleList.get(index));
        simplePagerTitleView.setTextColor(Color.parseColor("#ff000000"));
        simplePagerTitleView.setClipColor( context.getResources().getColor(R.color.hometextcolor));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only changes the page; unlike the video tab adapter, no tracking event is
                // sent.
                viewPager.setCurrentItem(index);

            }
        });

        return simplePagerTitleView;

    }

    public void mylistadapter(mPicClickListener mOnAddPicClickListener){
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        //自定义的跟着转滑块
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below, 18dp converted to pixels for
        // the screen's density.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.hometextcolor));
        indicator.setLineWidth(UIUtil.dip2px(context, 18));
        return indicator;
    }


    /**
     * Callback for an add-picture tap with an int argument; in this class it is only stored,
     * through mylistadapter.
     */
    public interface mPicClickListener {
        void onAddPicClick(int i);

    }
}
