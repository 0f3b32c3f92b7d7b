/*
 * Drives the academy home page as six fixed rows: a banner carousel, a VIP block, a live strip, an
 * actual-combat video grid, an actual-combat sign-up list and a public class grid. Each row has
 * its own layout and holder. updateData stores one ResultDataBean. onBindViewHolder takes the
 * matching sub-list from it and hands it to that holder's setData, which builds a nested grid,
 * list or banner adapter. Holders wire their "more" links and item taps to detail activities. The
 * banner and VIP taps also send a tracking event through addDataBuried, which the holders can call
 * because they are inner, non-static classes.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.LiveBroadcastActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.muker.data.AcademyActualCombatGridViewAdapter;
import com.sytenia.bonedict.ui.muker.data.AcademyActualCombatSignUpListViewAdapter;
import com.sytenia.bonedict.ui.muker.data.AcademyLiveGridViewAdapter;
import com.sytenia.bonedict.ui.muker.data.AcademyPublicClassGridViewAdapter;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademyRecyclerViewAdapter extends RecyclerView.Adapter {
    private static final String NEEDLOGIN = "1";//需要登录
    /**
     * View-type codes. They equal the adapter positions 0 to 5, so each position has exactly one
     * row type and one layout.
     */
    private static final int BANNER = 0;
    private static final int VIP = 1;
    private static final int LIVE = 2;
    private static final int ACTUAL_COMBAT_VIDEO = 3;
    private static final int ACTUAL_COMBAT_SIGN_UP = 4;
    private static final int PUBLIC_CLASS_VIDEO = 5;
    private final LayoutInflater mLayoutInflater;
    private final Activity mContext;
    /**
     * Scratch value for getItemViewType. Every position from 0 to 5 overwrites it before it is
     * returned, so no earlier call affects the result.
     */
    private int currentType = BANNER;
    /**
     * Null until updateData is called. While it is null, onBindViewHolder skips setData and every
     * row stays as inflated.
     */
    private AcademyHomePageResult.ResultDataBean data;

    public AcademyRecyclerViewAdapter(Activity context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so rows show new data only
     * after the caller refreshes the adapter, for example with notifyDataSetChanged.
     */
    public void updateData(AcademyHomePageResult.ResultDataBean data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Position maps straight to type, and getItemCount is fixed at 6, so positions 0 to 5
        // cover every case. For example, position 3 gives ACTUAL_COMBAT_VIDEO and position 5 gives
        // PUBLIC_CLASS_VIDEO.
        switch (position) {
            case 0:
                currentType = BANNER;
                break;
            case 1:
                currentType = VIP;
                break;
            case 2:
                currentType = LIVE;
                break;
            case 3:
                currentType = ACTUAL_COMBAT_VIDEO;
                break;
            case 4:
                currentType = ACTUAL_COMBAT_SIGN_UP;
                break;
            case 5:
                currentType = PUBLIC_CLASS_VIDEO;
                break;
        }
        return currentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout against parent without attaching it, so the
        // RecyclerView adds the view itself. The Activity is passed so that holders can start
        // other activities from their click listeners.
        RecyclerView.ViewHolder holder = null;
        if (viewType == BANNER) {
            holder = new BannerViewHolder(mContext, mLayoutInflater.inflate(R.layout.banner_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == VIP) {
            holder = new VipViewHolder(mContext, mLayoutInflater.inflate(R.layout.vip_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == LIVE) {
            holder = new LiveViewHolder(mContext, mLayoutInflater.inflate(R.layout.live_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == ACTUAL_COMBAT_VIDEO) {
            holder = new ActualCombatViewHolder(mContext, mLayoutInflater.inflate(R.layout.actual_combat_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == ACTUAL_COMBAT_SIGN_UP) {
            holder = new ActualCombatSigUpViewHolder(mContext, mLayoutInflater.inflate(R.layout.actual_combat_sign_up_academy_fragment_recycler_view_adapter_layout, parent, false));
        } else if (viewType == PUBLIC_CLASS_VIDEO) {
            holder = new PublicClassViewHolder(mContext, mLayoutInflater.inflate(R.layout.public_class_academy_fragment_recycler_view_adapter_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast is valid because onCreateViewHolder built the holder class that matches the
        // same type code for this position.
        if (getItemViewType(position) == BANNER) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            if (data != null) viewHolder.setData(data.getBanners());
        } else if (getItemViewType(position) == VIP) {
            VipViewHolder viewHolder = (VipViewHolder) holder;
            if (data != null) viewHolder.setData(data.getVipList());
        } else if (getItemViewType(position) == LIVE) {
            LiveViewHolder viewHolder = (LiveViewHolder) holder;
            if (data != null) viewHolder.setData(data.getLiveList());
        } else if (getItemViewType(position) == ACTUAL_COMBAT_VIDEO) {
            ActualCombatViewHolder viewHolder = (ActualCombatViewHolder) holder;
            // The actual-combat video row is fed from getTypeList5, while the public class row
            // below is fed from getTypeLists. Both lists use the same TypeListBean element type.
            if (data != null) viewHolder.setData(data.getTypeList5());
        } else if (getItemViewType(position) == ACTUAL_COMBAT_SIGN_UP) {
            ActualCombatSigUpViewHolder viewHolder = (ActualCombatSigUpViewHolder) holder;
            if (data != null) viewHolder.setData(data.getAcademyList());
        } else if (getItemViewType(position) == PUBLIC_CLASS_VIDEO) {
            PublicClassViewHolder viewHolder = (PublicClassViewHolder) holder;
            if (data != null) viewHolder.setData(data.getTypeLists());
        }
    }

    /**
     * 添加数据埋点
     *
     * @param type        主模块类型
     * @param subType     子模块类型
     * @param locationPop 模块内位置
     */
    private void addDataBuried(String type, String subType, int locationPop) {
        // AppUtils.getDataBuriedInfo returns a comma-separated record. The code reads eight fields
        // from it, and the third must parse as an integer. locationPop is zero-based, so it is
        // sent plus one: a tap at position 0 is reported as location 1.
        String[] split = AppUtils.getDataBuriedInfo(type, subType, locationPop + 1).split(",");
        // The eight fields are passed in order to DataBuriedManager with a Retrofit callback, so
        // the request completes later and the navigation that follows the tap does not wait for
        // it.
        DataBuriedManager.getInstance().addDataBuried(split[0], split[1], Integer.parseInt(split[2]), split[3], split[4], split[5], split[6], split[7], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // On success the method only logs the module, the sub-module and the same
                // one-based location that was sent.
                Logger.d("addDataBuried: moduleType = " + type + ", subModuleType = " + subType + ", locationType = " + (locationPop + 1));
            }

            // Failure is ignored, so a tracking error never changes what the tap does next.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Always six rows, one per section, whether or not data has arrived yet.
        return 6;
    }

    /**
     * Public class section: a "more" link that opens PublicClassActivity, shown above a
     * non-scrolling grid of classes.
     */
    public class PublicClassViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;
        private NoScrollGridView gridView;
        private Context mContext;

        public PublicClassViewHolder(final Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            tvMore = itemView.findViewById(R.id.tv_more);
            gridView = itemView.findViewById(R.id.gridView);

            // The listener is set once when the holder is created, because it depends only on the
            // activity and not on bound data.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PublicClassActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setData(List<AcademyHomePageResult.ResultDataBean.TypeListBean> typeList5) {
            // A new grid adapter is built on every bind and replaces the one from the previous
            // bind.
            final AcademyPublicClassGridViewAdapter adapter = new AcademyPublicClassGridViewAdapter(mContext, typeList5);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sign-up section: a non-scrolling list of academy entries, where a tap on an entry opens
     * BoneConferenceDetailActivity.
     */
    public class ActualCombatSigUpViewHolder extends RecyclerView.ViewHolder {
        private NoScrollListView listView;
        private Context mContext;


        public ActualCombatSigUpViewHolder(Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            listView = itemView.findViewById(R.id.listView);
        }

        public void setData(final List<AcademyHomePageResult.ResultDataBean.AcademyListBean> academyList) {
            final AcademyActualCombatSignUpListViewAdapter adapter = new AcademyActualCombatSignUpListViewAdapter(mContext, academyList);
            listView.setAdapter(adapter);
            // The listener is reattached on each bind so that it captures the current academyList.
            // The tapped row's position is used directly as an index into that list, so the list
            // adapter's rows must line up one-to-one with it.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, BoneConferenceDetailActivity.class);
                    // Only the tapped entry's gid is passed to the detail screen, under the key
                    // "gid".
                    intent.putExtra("gid", academyList.get(position).getGid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Actual-combat video section: the same shape as the public class row, but its "more" link
     * opens ActualCombatActivity.
     */
    public class ActualCombatViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;
        private NoScrollGridView gridView;
        private Context mContext;

        public ActualCombatViewHolder(final Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            tvMore = itemView.findViewById(R.id.tv_more);
            gridView = itemView.findViewById(R.id.gridView);

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActualCombatActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setData(List<AcademyHomePageResult.ResultDataBean.TypeListBean> typeList5) {
            final AcademyActualCombatGridViewAdapter adapter = new AcademyActualCombatGridViewAdapter(mContext, typeList5);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Live section: a GridView laid out as a single row, with one fixed-width column per live
     * item.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLiveMore;
        private GridView liveGridView;
        private Context mContext;

        public LiveViewHolder(final Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            tvLiveMore = itemView.findViewById(R.id.tv_live_more);
            liveGridView = itemView.findViewById(R.id.live_gridView);

            tvLiveMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LiveBroadcastActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setData(List<AcademyHomePageResult.ResultDataBean.LiveListBean> data) {
            final AcademyLiveGridViewAdapter adapter = new AcademyLiveGridViewAdapter(mContext, data);
            // Column width and gap come from dp values converted by Utils.dip2px: 280 for each
            // column and 6 between columns.
            int width = Utils.dip2px(mContext, 280);
            int spacing = Utils.dip2px(mContext, 6);
            int size = data.size();
            // The grid is made exactly wide enough for all items in one row. If the conversions
            // give 560 and 12 pixels, three items give (560 + 12) * 3 = 1716 pixels. An empty list
            // gives a width of 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((width + spacing) * size, LinearLayout.LayoutParams.MATCH_PARENT);
            liveGridView.setLayoutParams(layoutParams);//设置GridView的布局参数，注意宽度
            liveGridView.setColumnWidth(width);//设置每一列的宽度
            liveGridView.setHorizontalSpacing(spacing);//设置列间距
            // NO_STRETCH keeps each column at exactly the set width instead of widening it to fill
            // space. Setting the column count to the item count keeps every item on the same row.
            liveGridView.setStretchMode(GridView.NO_STRETCH);
            liveGridView.setNumColumns(size);//设置一共多少列
            liveGridView.setAdapter(adapter);
        }
    }

    /**
     * VIP section: a button that leads to the VIP centre, shown above a grid of VIP items.
     */
    public class VipViewHolder extends RecyclerView.ViewHolder {
        private Button btnVip;
        private NoScrollGridView gridView;
        private final Context mContext;

        public VipViewHolder(final Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            btnVip = itemView.findViewById(R.id.btn_vip);
            gridView = itemView.findViewById(R.id.grid_view);
            btnVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap as main module 2, sub-module 2 and zero-based location 0,
                    // which addDataBuried sends as location 1, then opens the VIP centre.
                    addDataBuried("2", "2", 0);
                    Intent intent = new Intent(mContext, VipCentreActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setData(List<AcademyHomePageResult.ResultDataBean.VipListBean> vipList) {
            final AcademyVipGridViewAdapter adapter = new AcademyVipGridViewAdapter(mContext, vipList);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Banner carousel row. Images and the click handler are rebuilt from the banner list on every
     * bind.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private final Activity mContext;

        public BannerViewHolder(Activity context, View itemView) {
            super(itemView);
            this.mContext = context;
            banner = itemView.findViewById(R.id.banner);
        }

        public void setData(final List<AcademyHomePageResult.ResultDataBean.BannersBean> banners) {
            final List<String> imgList = new ArrayList<>();
            // Each banner's pic is prefixed with Constants.PIC_PRE_URL to form its image address.
            // The order of banners is kept, so carousel positions match list indices.
            for (int i = 0; i < banners.size(); i++) {
                imgList.add(Constants.PIC_PRE_URL + banners.get(i).getPic());
            }
            // Reconfigures the banner with a fresh image adapter and a circle indicator that is 12
            // wide normally and 13 when selected. It also adds a page listener that does nothing
            // and a click listener.
            banner.setAdapter(new ImageNetAdapter(imgList, mContext))
                    .setIndicator(new CircleIndicator(mContext))
                    .setIndicatorNormalWidth(12)
                    .setIndicatorSelectedWidth(13)
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    })
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            //添加埋点
                            addDataBuried("2", "1", position);

                            // position indexes the original banners list, which matches the shown
                            // image because imgList was built in the same order. The fields are
                            // then copied into a BannerBean, the type that
                            // JumpIntoBannerDetail.into takes.
                            AcademyHomePageResult.ResultDataBean.BannersBean bannersBean = banners.get(position);
                            BannerBean bean = new BannerBean();
                            bean.setType(bannersBean.getType());
                            bean.setTypestr(bannersBean.getTypestr());
                            bean.setLogintype(bannersBean.getLogintype());
                            bean.setUrl(bannersBean.getUrl());
                            bean.setTitle(bannersBean.getTitle());
                            bean.setContent(bannersBean.getContent());
                            bean.setPic(bannersBean.getPic());
                            bean.setSubType(bannersBean.getSubType());
                            JumpIntoBannerDetail.getInstance().into(mContext, bean);
                        }
                    });
        }
    }
}
