/*
 * Binds home-screen live and event rows into item_home_live views for a RecyclerView, in one of
 * two modes fixed at construction. When liveArrBeans is null, rows come from the JYBean list and
 * show status and address. A tap on them opens a video, conference or live screen chosen by
 * redirect type. Otherwise rows come from liveArrBeans, with bold titles and expert names, and a
 * tap builds a BannerBean for JumpIntoBannerDetail and sends a tracking event. getItemCount and
 * onBindViewHolder both branch on the same null check, so the two lists are never mixed.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.JYBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 直播列表
 */
public class HomeLiveListAdapter extends RecyclerView.Adapter<HomeLiveListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * When null, the adapter works from listBeans instead. Because the field is final, the mode
     * cannot change after construction.
     */
    private final List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> liveArrBeans;
    /**
     * Read only when liveArrBeans is null, and in that mode it has to be non-null for counting and
     * binding to work.
     */
    private List<JYBean.ResultDataBean.ListBean> listBeans;

    public HomeLiveListAdapter(Context mContext, List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> liveArrBeans, List<JYBean.ResultDataBean.ListBean> listBeans) {
        this.mContext = mContext;
        this.liveArrBeans = liveArrBeans;
        this.listBeans = listBeans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the layout's own params apply while
        // the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_live, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // JYBean mode: every value shown and every click target comes from listBeans at this
        // position.
        if (liveArrBeans == null) {
            holder.liveTitle.setText(listBeans.get(position).getTitle());
            holder.liveTime.setText(listBeans.get(position).getTime());
            // A blank author hides the name view. Otherwise it is explicitly set back to VISIBLE,
            // because a recycled holder may have been hidden for an earlier item.
            if (TextUtils.isEmpty(listBeans.get(position).getAuthor())) {
                holder.liveName.setVisibility(View.GONE);
            } else {
                holder.liveName.setVisibility(View.VISIBLE);
                holder.liveName.setText(listBeans.get(position).getAuthor());
            }
            // PictureUtil receives the resolved image URL, the loading drawable and a corner value
            // of 5.
            PictureUtil.roundedAndScale(mContext,
                    holder.liveImageView,
                    StringUtils.getImageUrl(listBeans.get(position).getPic()),
                    ContextCompat.getDrawable(mContext, R.drawable.ic_loading_bg), 5);

            // Both badges start hidden so a recycled row never keeps the badge of a previous item.
            // An empty status, or one outside "1" to "6", leaves them both hidden.
            holder.typeTv.setVisibility(View.GONE);
            holder.typeLive.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(listBeans.get(position).getStatus())) {
                // Status "1" shows a white "直播预告" label on live_bt_sta1. Statuses "3" to "6" reuse
                // the same typeTv with their own background, text and color.
                if ("1".equals(listBeans.get(position).getStatus())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta1);
                    holder.typeTv.setText("直播预告");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    //直播中
                } else if ("2".equals(listBeans.get(position).getStatus())) {
                    // Status "2" is the only case that shows typeLive instead of the text badge.
                    holder.typeLive.setVisibility(View.VISIBLE);
                    holder.typeTv.setVisibility(View.GONE);
                    //回放
                } else if ("3".equals(listBeans.get(position).getStatus())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta2);
                    holder.typeTv.setText("观看回放");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.time_blue));
                    //已结束
                } else if ("4".equals(listBeans.get(position).getStatus())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta3);
                    holder.typeTv.setText("已结束");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if ("5".equals(listBeans.get(position).getStatus())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta1);
                    holder.typeTv.setText("课程详情");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if ("6".equals(listBeans.get(position).getStatus())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta3);
                    holder.typeTv.setText("报名结束");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }


            // The address follows the same rule as the author: hidden when blank, otherwise shown
            // with its text, re-set on every bind because holders are reused.
            if (TextUtils.isEmpty(listBeans.get(position).getLocal())) {
                holder.tvAddes.setVisibility(View.GONE);
            } else {
                holder.tvAddes.setVisibility(View.VISIBLE);
                holder.tvAddes.setText(listBeans.get(position).getLocal());
            }
            // In this mode a tap goes straight to an activity and sends no tracking event, unlike
            // the other mode.
            holder.llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //1直播详情,2课程详情,3会议详情

                    if ("2".equals(listBeans.get(position).getRedirectType())) {
                        //视频
                        Intent intent = new Intent();
                        // The video and conference screens take the id under "gid", while the live
                        // screen for redirect type "1" takes it under "liveGid". Any other
                        // redirect type, including null, makes the tap do nothing.
                        intent.putExtra("gid", listBeans.get(position).getGid());
                        intent.setClass(mContext, MukerVideoActivity.class);
                        mContext.startActivity(intent);

                    } else if ("3".equals(listBeans.get(position).getRedirectType())) {
                        //会议
                        mContext.startActivity(new Intent(mContext, BoneConferenceDetailActivity.class)
                                .putExtra("gid", listBeans.get(position).getGid()));
                    } else if ("1".equals(listBeans.get(position).getRedirectType())) {
                        //直播
                        Intent intent = new Intent();
                        intent.setClass(mContext, LiveActivity.class);
                        intent.putExtra("liveGid", listBeans.get(position).getGid());
                        mContext.startActivity(intent);
                    }


                }
            });

        } else {
            // Bold titles are applied only in this mode. Since one adapter instance stays in one
            // mode, its holders never need the bold flag cleared.
            holder.liveTitle.getPaint().setFakeBoldText(true);
            holder.liveTitle.setText(liveArrBeans.get(position).getTitle());
            holder.liveTime.setText(liveArrBeans.get(position).getLiveTime());
            // Stays empty when there are no experts, and in that case the name view is hidden
            // below.
            String name = "";

            if (liveArrBeans.get(position).getExperts() != null && liveArrBeans.get(position).getExperts().size() > 0) {
                int length = liveArrBeans.get(position).getExperts().size();
                // Joins at most two expert names with a space and appends "等" when there are three
                // or more. One expert gives "A", two give "A B", and four give "A B等".
                name = length == 1 ? liveArrBeans.get(position).getExperts().get(0).getExpertName() :
                        length == 2 ? liveArrBeans.get(position).getExperts().get(0).getExpertName() + " " + liveArrBeans.get(position).getExperts().get(1).getExpertName() :
                                liveArrBeans.get(position).getExperts().get(0).getExpertName() + " " + liveArrBeans.get(position).getExperts().get(1).getExpertName() + "等";
            }
            // Tests the inverse of the condition that built the name, so the name view is shown
            // exactly when a name was assembled above.
            if (liveArrBeans.get(position).getExperts() == null || liveArrBeans.get(position).getExperts().size() == 0) {
                holder.liveName.setVisibility(View.GONE);
            } else {
                holder.liveName.setVisibility(View.VISIBLE);
                holder.liveName.setText(name);
            }

            if (TextUtils.isEmpty(liveArrBeans.get(position).getLocal())) {
                holder.tvAddes.setVisibility(View.GONE);
            } else {
                holder.tvAddes.setVisibility(View.VISIBLE);
                holder.tvAddes.setText(liveArrBeans.get(position).getLocal());
            }
            PictureUtil.roundedAndScale(mContext,
                    holder.liveImageView,
                    StringUtils.getImageUrl(liveArrBeans.get(position).getPic()),
                    ContextCompat.getDrawable(mContext, R.drawable.ic_loading_bg), 5);

            // Same badge reset and mapping as the JYBean branch, but keyed on liveType instead of
            // status.
            holder.typeTv.setVisibility(View.GONE);
            holder.typeLive.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(liveArrBeans.get(position).getLiveType())) {
                //未开始
                if ("1".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta1);
                    holder.typeTv.setText("直播预告");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    //直播中
                } else if ("2".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeLive.setVisibility(View.VISIBLE);
                    holder.typeTv.setVisibility(View.GONE);
                    //回放
                } else if ("3".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta2);
                    holder.typeTv.setText("观看回放");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.time_blue));
                    //已结束
                } else if ("4".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta3);
                    holder.typeTv.setText("已结束");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if ("5".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta1);
                    holder.typeTv.setText("课程详情");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if ("6".equals(liveArrBeans.get(position).getLiveType())) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackgroundResource(R.drawable.live_bt_sta3);
                    holder.typeTv.setText("报名结束");
                    holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
            holder.llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while building the bean, navigating or tracking is caught
                    // and logged here, so the click simply has no effect.
                    try {
                        // The entry is looked up again at click time. As in the column adapter, an
                        // empty url is replaced by the gid, but content is not copied into the
                        // bean here.
                        HomeFragmentResult.ResultDataBean.DataArrBean.DataBean dataBean = liveArrBeans.get(position);
                        BannerBean bean = new BannerBean();
                        bean.setTypestr(dataBean.getRedirectType());
                        bean.setLogintype(dataBean.getLogintype());
                        bean.setUrl(dataBean.getUrl());
                        if (TextUtils.isEmpty(dataBean.getUrl())) {
                            bean.setUrl(dataBean.getGid());
                        } else {
                            bean.setUrl(dataBean.getUrl());
                        }
                        bean.setTitle(dataBean.getTitle());
                        bean.setPic(dataBean.getPic());
                        bean.setSubType(dataBean.getSubType());
                        // Navigation runs before the tracking call, so an error while building the
                        // tracking event is caught only after the target screen has already been
                        // started.
                        JumpIntoBannerDetail.getInstance().into(mContext, bean);
                        //ITEM点击埋点
                        addDataBuried("1", "5", position + 1, "直播课");
                    } catch (Exception e) {
                        Log.e("HomeLiveListAdapter", "live item click failed", e);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads, so every bound position indexes the
        // list of the active mode.
        return liveArrBeans == null ? listBeans.size() : liveArrBeans.size();
    }

    /**
     * Looks up each view of item_home_live once per row, so binding only sets values and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView liveImageView, typeImg;
        TextView liveTitle, liveTime, liveName, typeTv, typeLive, tvAddes;
        LinearLayout llAll;

        public ViewHolder(View itemView) {
            super(itemView);
            liveImageView = (ImageView) itemView.findViewById(R.id.live_imageView);
            liveTitle = (TextView) itemView.findViewById(R.id.live_title);
            liveTime = (TextView) itemView.findViewById(R.id.live_time);
            liveName = (TextView) itemView.findViewById(R.id.live_name);
            typeImg = (ImageView) itemView.findViewById(R.id.type_img);
            typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            typeLive = (TextView) itemView.findViewById(R.id.type_live);
            llAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
            tvAddes = (TextView) itemView.findViewById(R.id.tv_addes);
        }
    }


    /**
     * 数据埋点
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        Log.d("lala",moduleType+subModuleType+locationType+detail);
        // Same tracking path as in the column adapter: the comma-separated string from AppUtils
        // must split into at least nine parts, with an integer third part.
        String s = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail);

        String[] split = s.split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0],
                split[1],
                Integer.parseInt(split[2]),
                split[3],
                split[4],
                split[5],
                split[6],
                split[7],
                split[8],
                new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // Success only logs the submitted string and failures are dropped, so tracking has
                // no visible effect on the list.
                Logger.d("" + s.toString());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
