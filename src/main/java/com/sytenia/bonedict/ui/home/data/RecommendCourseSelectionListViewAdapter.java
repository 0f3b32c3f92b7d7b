/*
 * Backs a home-page list in which each CourseVideoBean row is drawn either as a course or video
 * card (type "1" or "2") or as a full-width banner (type "3"). All three come from one inflated
 * layout whose two sections are shown or hidden per row. updateData replaces the rows, and getView
 * binds them through a recycled ViewHolder. It also attaches a click listener that bumps the row's
 * watch count, redraws and starts the target activity. The vipType field is shared state: course
 * and video binding reset it and set it from the tag type, their listeners copy it into rowVipType
 * at bind time, and the banner listener reads the field when clicked. Banner clicks also send an
 * analytics record through addDataBuried.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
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

/**
 * 主页精选课程
 */

public class RecommendCourseSelectionListViewAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows, read strings, drive Glide loads and make every startActivity
     * call in the click listeners.
     */
    private Context context;
    /**
     * Adapter-owned copy of the rows, filled only by updateData; click listeners index into it by
     * position when they run.
     */
    List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> list = new ArrayList<>();

    /**
     * Membership tier passed to the player and VIP screens as the "vipType" extra: "2" for tag
     * types 0 and 2, "1" for tag type 7, otherwise "0". One field serves all rows, so it holds
     * whatever the last bound course or video row set.
     */
    private String vipType = "0";
    /**
     * The logintype value that makes an h5 banner link require sign-in first.
     */
    private static final String NEEDLOGIN = "1";//需要APP登录
    public RecommendCourseSelectionListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     * @param courseVideo
     */
    public void updateData(List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> courseVideo) {
        // The caller's list is copied rather than kept, so later changes to it do not show until
        // the next updateData; courseVideo must be non-null.
        list.clear();
        list.addAll(courseVideo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // ViewHolder reuse: a new row is inflated and its views are looked up once, while a
        // recycled row gets them back from its tag.
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.home_video_list_view_item, null);

            holder.rlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
            holder.ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            holder.tvVideoTitle = (TextView) view.findViewById(R.id.tv_video_title);
            holder.watchNum = (TextView) view.findViewById(R.id.watch_num);
            holder.teacher = (TextView) view.findViewById(R.id.teacher);
            holder.free = (TextView) view.findViewById(R.id.free);

            holder.llAd = (LinearLayout) view.findViewById(R.id.ll_ad);
            holder.tvAdTitle = (TextView) view.findViewById(R.id.tv_ad_title);
            holder.ivAd = (ImageView) view.findViewById(R.id.iv_ad);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Any exception while binding, such as an empty experts list or a null type, lands in the
        // catch below and leaves the row partly bound.
        try {
            final HomeRecommendPageResult.ResultDataBean.CourseVideoBean courseVideoBean = list.get(position);
            String type = courseVideoBean.getType();
            // Course row: shows the card section and hides the banner, because a recycled view may
            // last have shown a banner.
            if(type.equals("1")) {//精选课程
                holder.rlVideo.setVisibility(View.VISIBLE);
                holder.llAd.setVisibility(View.GONE);
                holder.tvVideoTitle.setText(courseVideoBean.getTitle());
                holder.watchNum.setText(courseVideoBean.getWatchNum()+"");

                List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean.ExpertsBean> experts = courseVideoBean.getExperts();
                // Only the first expert is shown; an empty list throws here and is handled by the
                // catch.
                holder.teacher.setText(experts.get(0).getExpertName());
                // Reset before the switch so that tag "1" (free) passes "0" rather than the value
                // left by the previous row.
                vipType = "0";

                //用于课程一级播放页面
                switch (courseVideoBean.getTagType()){
                    case "1"://免费
                        holder.free.setText(context.getString(R.string.free));
                        break;
                    case "0"://年度会员免费
                        holder.free.setText(context.getString(R.string.vip_free));
                        vipType = "2";
                        break;
                    case "7"://精英会员免费
                        holder.free.setText(context.getString(R.string.elite_free_only));
                        vipType = "1";
                        break;
                    case "2"://全会员免费
                        holder.free.setText(context.getString(R.string.enjoy_free));
                        vipType = "2";
                        break;
                    case "3"://联合骨研
                        holder.free.setText(context.getString(R.string.joint_free));
                        vipType = "0";
                        break;
                    case "4"://创伤骨研
                        holder.free.setText(context.getString(R.string.trauma_free));
                        vipType = "0";
                        break;
                    case "5"://脊柱骨研
                        holder.free.setText(context.getString(R.string.spine_free));
                        vipType = "0";
                        break;
                    case "6"://运动骨研
                        holder.free.setText(context.getString(R.string.sport_free));
                        vipType = "0";
                        break;
                }

                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL+courseVideoBean.getPic()).error(R.drawable.ic_default)
                        .override(Utils.dip2px(context,110),Utils.dip2px(context,80)).
                        placeholder(R.drawable.ic_default).into(holder.ivVideo);

                // Snapshots the tier for this row, because the listener runs later, after other
                // rows have changed the shared field. Example: a row with tag "7" binds and sets
                // the field to "1", then the next row with tag "0" sets it to "2", yet this row's
                // click still sends "1".
                final String rowVipType = vipType;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(context,"HomeRecommendCourseSelectionNormal");//主页精选课程埋点

                        // Bumps the stored count and redraws, so the card shows the new number at
                        // once (41 becomes 42). The count lives only in this list until the next
                        // updateData.
                        list.get(position).setWatchNum(list.get(position).getWatchNum()+1);
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, MukerVideoActivity.class);
                        intent.putExtra("gid",courseVideoBean.getGid());
                        intent.putExtra("title",courseVideoBean.getTitle());
                        // Row type "1" or "2", parsed to the int type the player expects.
                        intent.putExtra("type",Integer.parseInt(courseVideoBean.getType()));
                        intent.putExtra("vipType",rowVipType);
                        context.startActivity(intent);
                    }
                });

            }else if(type.equals("2")){//视频
                // Video row: bound exactly like a course row, with the same tag-to-tier switch;
                // its click differs only in sending no MobclickAgent event.
                holder.rlVideo.setVisibility(View.VISIBLE);
                holder.llAd.setVisibility(View.GONE);
                holder.tvVideoTitle.setText(courseVideoBean.getTitle());
                holder.watchNum.setText(courseVideoBean.getWatchNum()+"");

                List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean.ExpertsBean> experts = courseVideoBean.getExperts();
                holder.teacher.setText(experts.get(0).getExpertName());
                vipType = "0";

                //用于课程一级播放页面
                switch (courseVideoBean.getTagType()){
                    case "1"://免费
                        holder.free.setText(context.getString(R.string.free));
                        break;
                    case "0"://年度会员免费
                        holder.free.setText(context.getString(R.string.vip_free));
                        vipType = "2";
                        break;
                    case "7"://精英会员免费
                        holder.free.setText(context.getString(R.string.elite_free_only));
                        vipType = "1";
                        break;
                    case "2"://全会员免费
                        holder.free.setText(context.getString(R.string.enjoy_free));
                        vipType = "2";
                        break;
                    case "3"://联合骨研
                        holder.free.setText(context.getString(R.string.joint_free));
                        vipType = "0";
                        break;
                    case "4"://创伤骨研
                        holder.free.setText(context.getString(R.string.trauma_free));
                        vipType = "0";
                        break;
                    case "5"://脊柱骨研
                        holder.free.setText(context.getString(R.string.spine_free));
                        vipType = "0";
                        break;
                    case "6"://运动骨研
                        holder.free.setText(context.getString(R.string.sport_free));
                        vipType = "0";
                        break;
                }

                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL+courseVideoBean.getPic()).error(R.drawable.ic_default)
                        .override(Utils.dip2px(context,110),Utils.dip2px(context,80)).
                        placeholder(R.drawable.ic_default).into(holder.ivVideo);

                final String rowVipType = vipType;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.get(position).setWatchNum(list.get(position).getWatchNum()+1);
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, MukerVideoActivity.class);
                        intent.putExtra("gid",courseVideoBean.getGid());
                        intent.putExtra("title",courseVideoBean.getTitle());
                        intent.putExtra("type",Integer.parseInt(courseVideoBean.getType()));
                        intent.putExtra("vipType",rowVipType);
                        context.startActivity(intent);
                    }
                });

            }else if(type.equals("3")) {//广告
                // Banner row: hides the card section and shows the banner, whose image is loaded
                // at a larger override size than card thumbnails.
                holder.rlVideo.setVisibility(View.GONE);
                holder.llAd.setVisibility(View.VISIBLE);

                holder.tvAdTitle.setText(courseVideoBean.getTitle());

                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL+courseVideoBean.getPic()).error(R.drawable.ic_default)
                        .override(Utils.dip2px(context,680),Utils.dip2px(context,305)).placeholder(R.drawable.ic_default)
                        .into(holder.ivAd);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the banner click before navigating; the request is asynchronous
                        // and its outcome does not affect navigation.
                        addDataBuried(position);//添加数据埋点
                        list.get(position).setWatchNum(list.get(position).getWatchNum()+1);
                        notifyDataSetChanged();

                        String gid = courseVideoBean.getGid();
                        String pic = courseVideoBean.getPic();
                        String title = courseVideoBean.getTitle();
                        // The first expert's gid, when present, is reused as the link: it goes out
                        // as "viewUrl" for articles and as "url" for h5 pages. It stays empty when
                        // experts is null or empty.
                        String author = "";
                        if (courseVideoBean.getExperts() != null && courseVideoBean.getExperts().size() > 0) {
                            author = courseVideoBean.getExperts().get(0).getExpertGid();
                        }
                        final String needLogin = courseVideoBean.getLogintype();

                        // typeStr picks the destination; a value with no case, such as "9", still
                        // counts the click and reports analytics but opens nothing.
                        switch (courseVideoBean.getTypeStr()) {
                            case "1": //骨科指南文章/医学辞典
                                Intent intent = new Intent();
                                intent.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                                intent.putExtra("orthopedics_guide_article_gid_key", gid);
                                intent.putExtra("viewUrl", author);
                                intent.putExtra("viewTitle", title);
                                intent.putExtra("mukerBanner", true);
                                context.startActivity(intent);
                                break;
                            case "2"://视频
                                intent = new Intent();
                                intent.setClass(context, MukerVideoActivity.class);
                                intent.putExtra("gid", gid);
                                // A fixed type of 1 opens the player as a video, while case "3"
                                // sends 2 for a live stream.
                                intent.putExtra("type", 1);
                                intent.putExtra("title", title);
                                // Reads the shared field at click time rather than a per-row
                                // snapshot, so it carries the tier of whichever course or video
                                // row was bound last.
                                intent.putExtra("vipType",vipType);
                                context.startActivity(intent);
                                break;
                            case "3"://直播
                                intent = new Intent();
                                intent.setClass(context, MukerVideoActivity.class);
                                intent.putExtra("gid", gid);
                                intent.putExtra("type", 2);
                                intent.putExtra("title", title);
                                intent.putExtra("vipType",vipType);
                                context.startActivity(intent);
                                break;
                            case "4"://会员
                                // Unauthenticated users are sent to code login instead, and the
                                // VIP centre is not opened afterwards from here.
                                if(!AuthManager.getInstance().isAuthenticated()) {
                                    context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                                } else {
                                    intent = new Intent();
                                    intent.setClass(context, VipCentreActivity.class);
                                    intent.putExtra("vipType",vipType);
                                    context.startActivity(intent);
                                }
                                break;
                            case "5"://骨科会议
                                Intent conferenceIntent = new Intent(context, BoneConferenceDetailActivity.class).putExtra("gid", gid);
                                context.startActivity(conferenceIntent);
                                break;
                            case "6"://帖子详情
                            // Three typeStr values all open the post detail screen with the gid.
                            case "7":
                            case "8":
                                Intent postIntent = new Intent(context, PostDetailActivity.class);
                                postIntent.putExtra("extra_notification_gid", gid);
                                context.startActivity(postIntent);
                                break;
                            case "12"://h5链接
                                // An h5 link needs sign-in only when logintype is exactly "1"; a
                                // null, empty or other value opens the page directly. Both paths
                                // build the same WebActivity intent.
                                if(!TextUtils.isEmpty(needLogin) && needLogin.equals(NEEDLOGIN)) {
                                    if(!AuthManager.getInstance().isAuthenticated()) {
                                        context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                                    } else {
                                        Intent webIntent = new Intent(context, WebActivity.class).putExtra("gid",gid)
                                                .putExtra("pic",pic).putExtra("title",title).putExtra("url",author).putExtra("logintype",needLogin);
                                        context.startActivity(webIntent);
                                    }
                                }else {
                                    Intent webIntent = new Intent(context, WebActivity.class).putExtra("gid",gid)
                                            .putExtra("pic",pic).putExtra("title",title).putExtra("url",author).putExtra("logintype",needLogin);
                                    context.startActivity(webIntent);
                                }
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Clears any listener left from the row this recycled view showed before, so a row
            // that failed to bind does not open another row's target.
            view.setOnClickListener(null);
            Logger.d("getView: bind failed at position " + position + ": " + e);

        }

        return view;
    }

    /**
     * Sends one analytics record for a banner click. AppUtils returns a comma-separated string
     * that must split into at least eight parts, and part 2 is parsed as an int. The location
     * passed in is 3 + position, so position 0 reports location 3.
     */
    private void addDataBuried(final int position) {
        //埋点 点击精选课程栏目
        String dataBuriedInfo = AppUtils.getDataBuriedInfo("1", "3", 3 + position);//推荐精选课程
        String[] dataBuried = dataBuriedInfo.split(",");//分割字符串
        DataBuriedManager.getInstance().addDataBuried(
                dataBuried[0],
                dataBuried[1],
                Integer.parseInt(dataBuried[2]),
                dataBuried[3],
                dataBuried[4],
                dataBuried[5],
                dataBuried[6],
                dataBuried[7],
                new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        Logger.d("addDataBuried: moduleType = 1, subModuleType = 2, locationType = " + (position + 1));
                    }

                    // Failures are ignored; the click has already gone on to navigate.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Holds both sections of the row layout: the first six fields belong to the course or video
     * card, the last three to the banner.
     */
    static class ViewHolder{
        private RelativeLayout rlVideo;
        private ImageView ivVideo;
        private TextView tvVideoTitle;
        private TextView watchNum;
        private TextView teacher;
        private TextView free;
        private LinearLayout llAd;
        private TextView tvAdTitle;
        private ImageView ivAd;
    }
}
