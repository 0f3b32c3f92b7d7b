/*
 * Drives the academy main page as a RecyclerView with five fixed rows, where each position is also
 * its view type. The rows are a banner carousel, a horizontal college list, a special list, a
 * recommend grid and a newest grid. updateData stores the result bean, and onBindViewHolder hands
 * each holder the matching sublist through setData. Each setData builds a new child adapter. Three
 * sections have a "more" button that toggles between a short view and the full list. updateData
 * does not notify, so the caller must trigger a refresh after it.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to the class that
 * onCreateViewHolder built for that view type.
 */
public class AcademyMainRecyclerViewAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mLayoutInflater;
    private final Activity mContext;
    /**
     * The view type constants equal the row positions 0 to 4, which getItemViewType depends on.
     */
    private static final int BANNER = 0;                //广告栏
    private static final int VIP = 1;               //vip 课程列表
    private static final int THE_ZONE_COURSE = 2;   //专区课程报名
    private static final int RECOMMENDE_VIDEO = 3;  //推荐视频
    private static final int LATEST_VIDEO = 4;      //最新推出
    private static final String NEEDLOGIN = "1";    //0没有登录跳转 1有登录跳转
    /**
     * Holds the last value returned by getItemViewType. A position outside 0 to 4 would return
     * whatever was set before, but getItemCount limits positions to that range.
     */
    private int currentType = BANNER;
 /**
  * Null until updateData is called. While it is null, every row is created but its setData is
  * skipped.
  */
 private BoneAcademyMainResult.ResultDataBean data;

    public AcademyMainRecyclerViewAdapter(Activity activity) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only replaces the reference. Rows already bound keep their old content until the caller
     * notifies the adapter.
     */
    public void updateData(BoneAcademyMainResult.ResultDataBean result_data){
        this.data = result_data;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each position straight to the view type of the same number.
        switch (position) {
            case 0:
                currentType = BANNER;
                break;
            case 1:
                currentType = VIP;
                break;
            case 2:
                currentType = THE_ZONE_COURSE;
                break;
            case 3:
                currentType = RECOMMENDE_VIDEO;
                break;
            case 4:
                currentType = LATEST_VIDEO;
                break;
        }
        return currentType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own section layout, and the holders take the Activity for
        // use by their child adapters.
        if (viewType == BANNER) {
            return new BannerViewHolder(mContext,mLayoutInflater.inflate(R.layout.banner_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == VIP) {
            return new VipViewHolder(mContext,mLayoutInflater.inflate(R.layout.academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == THE_ZONE_COURSE) {
            return new ActualCombatSigUpViewHolder(mContext,mLayoutInflater.inflate(R.layout.actual_combat_academy_fragment_recycler, parent, false));
        } else if (viewType == RECOMMENDE_VIDEO) {
            return new ActualCombatViewHolder(mContext,mLayoutInflater.inflate(R.layout.academy_fragment_recycler_view_adapter, parent, false));
        } else if (viewType == LATEST_VIDEO) {
            return new PublicClassViewHolder(mContext,mLayoutInflater.inflate(R.layout.academy_fragment_recycler_adapter, parent, false));
        }
        // Reached only for a view type outside 0 to 4, which getItemViewType never gives for the
        // five positions.
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // getItemViewType is called again in each branch. It only maps the position, so every call
        // gives the same answer for a position.
        if (getItemViewType(position) == BANNER) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
            // With no data yet, the banner holder keeps its layout empty.
            if (data != null){
                bannerViewHolder.setData(data.getBannerList());
            }
        } else if (getItemViewType(position) == VIP) {
            VipViewHolder vipViewHolder = (VipViewHolder) viewHolder;
            if (data != null){
                vipViewHolder.setData(data.getCollegeList());
            }
        } else if (getItemViewType(position) == THE_ZONE_COURSE) {
            ActualCombatSigUpViewHolder actualCombatSigUpViewHolder = (ActualCombatSigUpViewHolder) viewHolder;
            if (data != null){
                actualCombatSigUpViewHolder.setData(data.getSpecialList());
            }
        } else if (getItemViewType(position) == RECOMMENDE_VIDEO) {
            ActualCombatViewHolder actualCombatViewHolder = (ActualCombatViewHolder) viewHolder;
            if (data != null){
                actualCombatViewHolder.setData(data.getRecommendList());
            }
        } else if (getItemViewType(position) == LATEST_VIDEO) {
            PublicClassViewHolder publicClassViewHolder = (PublicClassViewHolder) viewHolder;
            if (data != null){
                publicClassViewHolder.setData(data.getNewestList());
            }
        }

    }
    @Override
    public int getItemCount() {
        // Always five sections, whatever the data holds. Empty sublists still get a row.
        return 5;
    }
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final Activity mContext;
        private Banner banner;
        public BannerViewHolder(Activity mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            banner = itemView.findViewById(R.id.banner);
        }
        /**
         * Builds image URLs by prefixing PIC_PRE_URL to each entry's pic in list order. An empty
         * list gives an empty carousel.
         */
        public void setData( final List<BoneAcademyMainResult.ResultDataBean.BannerListBean> bannerList){
            List<String> urls = new ArrayList<>();
            int size = bannerList.size();
            for (int i = 0; i < size; i++) {
                urls.add(Constants.PIC_PRE_URL+bannerList.get(i).getPic());
            }
            // The carousel setters chain, so the adapter, indicator, indicator widths and click
            // listener are all set on the same banner in one call.
            banner.setAdapter(new ImageNetAdapter(urls, mContext))
                    .setIndicator(new CircleIndicator(mContext))
                    .setIndicatorNormalWidth(12)
                    .setIndicatorSelectedWidth(13)
                    .setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The banner's position indexes bannerList directly. This works because the
                    // urls list was built in the same order.
                    BoneAcademyMainResult.ResultDataBean.BannerListBean bannerListBean = bannerList.get(position);
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setTypestr(bannerListBean.getType());
                    bannerBean.setLogintype(bannerListBean.getLogintype());
                    bannerBean.setUrl(bannerListBean.getUrl());

                    bannerBean.setTitle(bannerListBean.getTitle());
                    bannerBean.setContent(bannerListBean.getContent());
                    bannerBean.setPic(bannerListBean.getPic());
                    bannerBean.setSubType(bannerListBean.getSubType());
                    JumpIntoBannerDetail.getInstance().into(mContext,bannerBean);
                }
            });
        }
    }
    public class VipViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;
        private RecyclerView recyclerView;

        public VipViewHolder(final Activity mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            // The horizontal layout manager is set once per holder. setData only swaps the
            // adapter.
            recyclerView = itemView.findViewById(R.id.tab_menu_academy);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        public void setData( List<BoneAcademyMainResult.ResultDataBean.collegeListBean> vipCourseBeanList){
            // A new child adapter is built on every bind, so the list is rebuilt from the current
            // college list.
            AcademylistAdapter academylistAdapter = new AcademylistAdapter(mContext, vipCourseBeanList);
            recyclerView.setAdapter(academylistAdapter);
        }
    }
    public class ActualCombatSigUpViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private NoScrollListView listView;
        private ImageView moer;
        public ActualCombatSigUpViewHolder(Activity mContext, View itemType) {
            super(itemType);
            this.mContext = mContext;
            listView= itemType.findViewById(R.id.listView);
            moer= itemType.findViewById(R.id.academy_moer);
        }

        public void setData( final List<BoneAcademyMainResult.ResultDataBean.SpecialListBean> SpecialListBean){
            // A new list adapter starts capped at two rows, so each rebind shows the collapsed
            // list.
            final AcademyActualCombatListViewAdapter academyActualCombatSignUpListViewAdapter = new AcademyActualCombatListViewAdapter(mContext,SpecialListBean);
            listView.setAdapter(academyActualCombatSignUpListViewAdapter);
            // The toggle appears only with more than two entries; with two or fewer, getCount
            // already shows every row.
            if (SpecialListBean.size()<=2){
                moer.setVisibility(View.GONE);
            }else {
                moer.setVisibility(View.VISIBLE);
            }
            moer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A count of 2 means collapsed, so the tap expands to the full size, and any
                    // other count collapses. With 6 entries, the first tap sets the cap to 6 and
                    // the next sets it back to 2.
                    if (academyActualCombatSignUpListViewAdapter.getCount()==2){
                        academyActualCombatSignUpListViewAdapter.addItemNum(SpecialListBean.size());
                        moer.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_yes));
                        academyActualCombatSignUpListViewAdapter.notifyDataSetChanged();
                    }else {
                        academyActualCombatSignUpListViewAdapter.addItemNum(2);
                        moer.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_no));
                        academyActualCombatSignUpListViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    public class ActualCombatViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView more;
        private NoScrollGridView gridView;

        public ActualCombatViewHolder(final Activity mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            more= itemView.findViewById(R.id.academy_moer);
            gridView= itemView.findViewById(R.id.gridView);

        }

        public void setData( final List<BoneAcademyMainResult.ResultDataBean.RecommendListBean> recommendList){
            // The grid adapter receives entries through setVideoList and keeps its own expanded
            // flag, which the toggle reads and sets.
            final AcadermyVideoAllRVAdapter academyActualCombatGridViewAdapter = new AcadermyVideoAllRVAdapter(mContext);
            gridView.setAdapter(academyActualCombatGridViewAdapter);
            int size = recommendList.size();
            // The toggle is shown only when there are more than four entries to reveal.
            if (size<=4){
                more.setVisibility(View.GONE);
            }else {
                more.setVisibility(View.VISIBLE);
            }
            // collapsed view shows at most the first four entries
            List<BoneAcademyMainResult.ResultDataBean.RecommendListBean> recommendListBeans = new ArrayList<>();
            // Math.min stops at the end of a short list: 3 entries give 3 items, and 10 entries
            // give the first 4.
            for (int i = 0;i<Math.min(4, size);i++){
                recommendListBeans.add(recommendList.get(i));
            }
            academyActualCombatGridViewAdapter.setVideoList(recommendListBeans);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the grid is expanded, the tap collapses it back to the first four
                    // entries. The fixed loop of four is reachable only when the button is
                    // visible, which needs more than four entries.
                    if (academyActualCombatGridViewAdapter.isIspansion()){
                        List<BoneAcademyMainResult.ResultDataBean.RecommendListBean> List = new ArrayList<>();
                        for (int i = 0;i<4;i++){
                            List.add(recommendList.get(i));
                        }
                        academyActualCombatGridViewAdapter.setVideoList(List);
                        more.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_no));
                        academyActualCombatGridViewAdapter.setIspansion(false);
                        academyActualCombatGridViewAdapter.notifyDataSetChanged();
                    }else {
                        // When the grid is collapsed, the tap hands over the full list and marks
                        // the adapter expanded before it redraws.
                        academyActualCombatGridViewAdapter.setVideoList(recommendList);
                        more.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_yes));
                        academyActualCombatGridViewAdapter.setIspansion(true);
                        academyActualCombatGridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    public class PublicClassViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView more;
        private NoScrollGridView gridView;

        public PublicClassViewHolder(final Activity mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            more= itemView.findViewById(R.id.academy_moer);
            gridView= itemView.findViewById(R.id.gridView);
        }
        public void setData( final List<BoneAcademyMainResult.ResultDataBean.NewestListBean> newestList){
            // This adapter gets the whole list up front, and the number of items shown is set
            // through addItemNum instead of by swapping lists.
            final AcadermyVideoAdapter academyActualCombatGridViewAdapter = new AcadermyVideoAdapter(mContext,newestList);
            gridView.setAdapter(academyActualCombatGridViewAdapter);
            // As in the recommend grid, the toggle appears only when there are more than four
            // entries.
            if (newestList.size()<=4){
                more.setVisibility(View.GONE);
            }else {
                more.setVisibility(View.VISIBLE);
            }
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A count of 4 is read as collapsed, and the tap sets the item number to 8.
                    // Any other count sets it back to 4 and restores the collapsed icon.
                    if (academyActualCombatGridViewAdapter.getCount()==4){
                        academyActualCombatGridViewAdapter.addItemNum(8);
                        more.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_yes));
                        academyActualCombatGridViewAdapter.notifyDataSetChanged();
                    }else {
                        academyActualCombatGridViewAdapter.addItemNum(4);
                        more.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.academy_moer_no));
                        academyActualCombatGridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Asks AppUtils for a comma-separated record for the 1-based position and splits it into eight
     * fields for DataBuriedManager. The third field is parsed as an int. Fewer than eight fields
     * throws ArrayIndexOutOfBoundsException, and a non-numeric third field throws
     * NumberFormatException.
     */
    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType, subModuleType, position + 1);
        String[] strings = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(strings[0], strings[1], Integer.parseInt(strings[2]), strings[3], strings[4], strings[5], strings[6], strings[7], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult homeDataBuriedResult, Response response) {
                // A successful send is only logged, with the same 1-based position.
                Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
