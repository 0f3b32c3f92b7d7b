/*
 * Supplies MagicIndicator's CommonNavigator with one ClipPagerTitleView per title and a
 * LinePagerIndicator, and tapping a title moves the ViewPager to that page. Each tap also reports
 * a tracking event. addDataBuried builds a comma-joined record through AppUtils.getDataBuriedInfo,
 * splits it and passes the fields to DataBuriedManager. The title list is held by reference, so
 * the tabs follow the caller's list.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.channel.custom.ClipPagerTitleView;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TabCommonNavigarorVidoAdapter extends CommonNavigatorAdapter {

    private List<String> titleList;
    private Context context;

    private ViewPager viewPager;


    public TabCommonNavigarorVidoAdapter(Context context, List<String> titleList, ViewPager viewPager) {
        this.context = context;
        this.titleList = titleList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null title list yields no tabs.
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        //自定义的裁剪切换
        ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context,14);
        simplePagerTitleView.setText(titleList.get(index));
        // Titles use opaque black text with hometextcolor as the clip color.
        simplePagerTitleView.setTextColor(Color.parseColor("#ff000000"));
        simplePagerTitleView.setClipColor( context.getResources().getColor(R.color.hometextcolor));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(index);
                // The tracked location is one-based, so the first tab reports 1.
                addDataBuried("2","1",index+1,"视频分类");
            }
        });

        return simplePagerTitleView;

    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        //自定义的跟着转滑块
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Unlike TabCommonNavigatorAdapter, only the color is set here, with no mode or line
        // width.
        indicator.setColors(context.getResources().getColor(R.color.bg_tab_c));
        return indicator;
    }
    private void addDataBuried(String info,String dataBuriedClass, int location, String infolocation) {
        Log.d("lala",info+ dataBuriedClass+ location+infolocation);
        // getDataBuriedInfo must return at least nine comma-separated fields whose third is a
        // number; fewer fields or a non-numeric third field would throw while indexing or parsing
        // below.
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(info, dataBuriedClass, location, infolocation);
        String[] split = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0], split[1], Integer.parseInt(split[2]), split[3], split[4],
                split[5], split[6], split[7], split[8], new retrofit.Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult o, Response response) {
                        Logger.d("" +dataBuriedInfo.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });

    }

}
