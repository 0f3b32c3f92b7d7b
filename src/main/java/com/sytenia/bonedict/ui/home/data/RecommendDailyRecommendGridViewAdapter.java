/*
 * Shows one page of a recommendation list in a grid, where each page's adapter reads a fixed-size
 * window of the list. The window starts at page index times page size. getCount, getItem,
 * getItemId and getView all translate a grid position into an absolute list index with that
 * offset. getView fills a recycled item and attaches a click handler that logs analytics, sends a
 * tracking record and opens a screen chosen by the item's type string.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.home.BoneMarketActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendDailyRecommendGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final int mPageSize;
    private final int mCurrentIndex;
    /**
     * The constructor replaces this default with the caller's list reference, so the adapter and
     * the caller share one list object.
     */
    private List<HomeRecommendPageResult.ResultDataBean.RecommendBean> list = new ArrayList<>();
    public RecommendDailyRecommendGridViewAdapter(Context context, List<HomeRecommendPageResult.ResultDataBean.RecommendBean> list
    ,int index,int pageSize) {
        this.context = context;
        this.list = list;
        this.mCurrentIndex = index;
        this.mPageSize = pageSize;
    }

    /**
     * Refills the shared list in place rather than swapping the reference, so every adapter built
     * on the same list sees the new contents. The list still needs its own notifyDataSetChanged to
     * refresh.
     */
    public void updateData(List<HomeRecommendPageResult.ResultDataBean.RecommendBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns a short last page, or a full page otherwise. With 10 items and page size 4, page
        // 2 has 10 <= 12, so 10 - 8 = 2 items, and page 0 has 10 <= 4 false, so 4 items.
        return list.size() <= (mCurrentIndex + 1) * mPageSize ? (list.size() - mPageSize * mCurrentIndex) : mPageSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position + mCurrentIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, not the grid position, so items on different pages
        // get distinct ids.
        return position + mCurrentIndex * mPageSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a holder only for a fresh view. Recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recommend_daily_recommend_grid_view_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sets the strike-through bit with OR, so repeating this on every bind of a recycled view
        // leaves the flags unchanged. The original-price text itself is not set here.
        holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.conferenceOriginalPrice.getPaint().setFlags(holder.conferenceOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Same offset as getItem. For page 1 with page size 4, position 2 reads list index 6.
        final HomeRecommendPageResult.ResultDataBean.RecommendBean recommendEntity
                = list.get(mCurrentIndex * mPageSize + position);
        // Loads the cover from the picture prefix plus the item's picture id, resized to 112 by 80
        // dp converted to pixels. The default drawable shows while loading and on error.
        Glide.with(context)
                .load(Constants.PIC_PRE_URL + recommendEntity.getPicGid())
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(context, 112), Utils.dip2px(context, 80))
                .placeholder(R.drawable.ic_default)
                .into(holder.imageview);

        String type = recommendEntity.getType();

        // Type "11" shows the conference block and hides the market block. Every other type shows
        // the market block instead.
        switch (type) {
            case "11":
                holder.marketLayout.setVisibility(View.GONE);
                holder.conferenceLayout.setVisibility(View.VISIBLE);
                break;
            default:
                holder.marketLayout.setVisibility(View.VISIBLE);
                holder.conferenceLayout.setVisibility(View.GONE);
                break;
        }
        // Both blocks are filled on every bind whatever the type, so a recycled view never keeps
        // the previous item's text in the hidden block.
        holder.conferenceTime.setText(recommendEntity.getBeginTime() + "至" + recommendEntity.getEndTime());
        holder.conferenceHospital.setText(recommendEntity.getLocal());

        holder.title.setText(recommendEntity.getTitle());
        holder.name.setText(recommendEntity.getAuthor());
        holder.price.setText(recommendEntity.getPrice());

        holder.conferencePrice.setText(recommendEntity.getPrice());

        //position 触发数据埋点
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "HomeRecommendDailyRecommend");

                // The listener is replaced on each bind, so the captured position always matches
                // the item currently in this view.
                int index = position + mCurrentIndex * mPageSize;
                addDataBuried(index);
                // Index 0 and indices above 4 get only the general event logged above. Indices 1
                // to 4 also get a per-slot event.
                switch (index) {
                    case 1:
                        MobclickAgent.onEvent(context, "HomeRecommendDailyRecommendSecondItem");
                        break;
                    case 2:
                        MobclickAgent.onEvent(context, "HomeRecommendDailyRecommendThirdItem");
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "HomeRecommendDailyRecommendFourthItem");
                        break;
                    case 4:
                        MobclickAgent.onEvent(context, "HomeRecommendDailyRecommendFifthItem");
                        break;
                }
                // Dispatches on the item's type. Types without a case open nothing, though the
                // events and tracking above have already been sent.
                switch (recommendEntity.getType()) {
                    case "6":
                    case "7":
                        context.startActivity(new Intent(context, PostDetailActivity.class)
                                .putExtra("extra_notification_gid", recommendEntity.getGid()));
                        break;
                    case "8":
                        context.startActivity(new Intent(context, MukerVideoActivity.class)
                                .putExtra("gid", recommendEntity.getGid())
                                .putExtra("type", 1)
                                .putExtra("title", recommendEntity.getTitle()));
                        break;
                    case "9":
                        context.startActivity(new Intent(context, MukerVideoActivity.class)
                                .putExtra("gid", recommendEntity.getGid()).putExtra("type", 2)
                                .putExtra("title", recommendEntity.getTitle()));
                        break;
                    case "10":
                        Intent intent = new Intent();
                        intent.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                        intent.putExtra("orthopedics_guide_article_gid_key", recommendEntity.getGid());
                        intent.putExtra("viewUrl", recommendEntity.getUrl());
                        intent.putExtra("viewTitle", recommendEntity.getTitle());
                        intent.putExtra("mukerBanner", true);
                        context.startActivity(intent);
                        break;
                    case "11":
                        context.startActivity(new Intent(context,
                                BoneConferenceDetailActivity.class).putExtra("gid",
                                recommendEntity.getGid()));
                        break;
                    // The market screen needs a signed-in user; otherwise the login screen opens
                    // instead. The item's gid is sent under the "bookUrl" key.
                    case "13":
                        if (AuthManager.getInstance().isAuthenticated()) {
                            context.startActivity(new Intent(context,
                                    BoneMarketActivity.class).putExtra("bookUrl",
                                    recommendEntity.getGid()));
                        } else {
                            context.startActivity(new Intent(context,
                                    VerifyCodeLoginActivity.class));
                        }
                        break;
                    case "14":
                        context.startActivity(new Intent(context,
                                SubjectActivity.class).putExtra("subjectGid",
                                recommendEntity.getGid()));
                        break;
                    case "15":
                        JumpIntoSubscribe.jump(context, false, recommendEntity.getGid());
                        break;
                }
            }
        });
        return convertView;
    }

    //Data buried
    private void addDataBuried(final int position) {
        // The location type is the absolute index plus 2, so index 0 is reported as 2. The
        // returned string is split on commas and read as at least eight fields, with the third
        // parsed as an integer.
        String[] str = AppUtils.getDataBuriedInfo("1", "2", position + 2).split(",");
        DataBuriedManager.getInstance().addDataBuried(str[0], str[1], Integer.parseInt(str[2]), str[3],
                str[4], str[5], str[6], str[7], new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        Logger.d("addDataBuried: moduleType = 1, subModuleType = 2, " +
                                "locationType = " + (position + 2));
                    }

                    // A failed tracking request is ignored, so the navigation that follows is
                    // unaffected.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }


    /**
     * Holds the views of one grid item and is stored in the item view's tag for reuse. Its fields
     * are filled by ButterKnife.inject in the constructor.
     */
    class ViewHolder {
        ImageView imageview;
        TextView title;
        TextView name;
        TextView price;
        TextView originalPrice;

        RelativeLayout marketLayout;
        TextView conferenceTime;
        TextView conferenceHospital;
        TextView conferencePrice;
        TextView conferenceOriginalPrice;
        RelativeLayout conferenceLayout;
        RelativeLayout rootView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
