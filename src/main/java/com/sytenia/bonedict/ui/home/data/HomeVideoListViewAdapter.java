/*
 * Binds a list of home-page entries to rows that show either a video card (type "1" or "2") or a
 * wide banner (type "3"), both held in one item layout, with each bind switching which section is
 * visible. updateData swaps in the entries and redraws. getView reuses inflated rows through a
 * VideoViewHolder stored in the view tag, fills the visible section and attaches a click listener
 * whose first step is reporting the tap through addDataBuried. Video clicks raise the local watch
 * count and open the player, while banner clicks go to a screen chosen by the entry's typeStr,
 * some of them behind a sign-in check. The vipType field is shared by every row and is rewritten
 * on each bind of a video row whose tagType is listed.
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
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeVideoPageResult;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeVideoListViewAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, look up strings, drive Glide and start every target screen from the
     * click handlers.
     */
    private final Context context;
    /**
     * Starts empty so getCount returns 0 before the first updateData.
     */
    private List<HomeVideoPageResult.ResultDataBean.VideoListBean> list = new ArrayList<>();
    /**
     * Scratch value written by the tagType switch and then copied into itemVipType; because it is
     * a field shared across rows, each click reads its own captured copy instead of this field.
     */
    private String vipType = "0";
    /**
     * Value of an entry's logintype that makes a type "12" banner require sign-in.
     */
    private static final String NEEDLOGIN = "1";

    public HomeVideoListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so the watch-count increments made
     * in click handlers are written into that same list.
     */
    public void updateData(List<HomeVideoPageResult.ResultDataBean.VideoListBean> list){
        this.list = list;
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
        // The id is just the position, so ids do not follow an entry when updateData reorders or
        // replaces the list.
        return position;
    }

    /**
     * Fills one row for the entry at position and sets the click listener; the listener is set
     * again on every bind, replacing the one a recycled row carried, so its captured position and
     * entry always match the row being shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        VideoViewHolder holder;
        // Inflates only when no recycled row is offered; the holder caches the nine child views so
        // that recycled rows skip findViewById.
        if(convertView == null){
            holder = new VideoViewHolder();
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
        }else{
            view = convertView;
            holder = (VideoViewHolder)view.getTag();
        }

        // Both sections live in one layout, so each type branch sets both visibilities to undo
        // whatever a recycled row was showing.
        final HomeVideoPageResult.ResultDataBean.VideoListBean videoListBean = list.get(position);
        String type = videoListBean.getType();
        if(type.equals("1")){
            holder.rlVideo.setVisibility(View.VISIBLE);
            holder.llAd.setVisibility(View.GONE);
            holder.tvVideoTitle.setText(videoListBean.getTitle());
            holder.watchNum.setText(videoListBean.getWatchNum() + "");
            holder.teacher.setText(videoListBean.getExpertName());
            // tagType picks both the label and vipType: "0" to "2" give vipType "2", "3" to "6"
            // give "0", and "7" gives "1". For example, tagType "4" shows the trauma label and
            // later sends vipType "0" to the player.
            String tagType = videoListBean.getTagType();
            switch (tagType) {
                default:
                    break;
                case "0":
                    holder.free.setText(context.getString(R.string.vip_free));
                    vipType = "2";
                    break;
                case "1":
                    holder.free.setText(context.getString(R.string.free));
                    vipType = "2";
                    break;
                case "2":
                    holder.free.setText(context.getString(R.string.enjoy_free));
                    vipType = "2";
                    break;
                case "3":
                    holder.free.setText(context.getString(R.string.joint_free));
                    vipType = "0";
                    break;
                case "4":
                    holder.free.setText(context.getString(R.string.trauma_free));
                    vipType = "0";
                    break;
                case "5":
                    holder.free.setText(context.getString(R.string.spine_free));
                    vipType = "0";
                    break;
                case "6":
                    holder.free.setText(context.getString(R.string.sport_free));
                    vipType = "0";
                    break;
                case "7":
                    holder.free.setText(context.getString(R.string.elite_free_only));
                    vipType = "1";
                    break;
            }
            // vipType of this item, kept for its click
            final String itemVipType = vipType;
            // The thumbnail is loaded from PIC_PRE_URL plus the avatar path and decoded at 100×72
            // dp; this branch uses ic_loading_bg on error, unlike the other two.
            Glide.with(context).load(Constants.PIC_PRE_URL+ videoListBean.getAvatar())
                    .error(R.drawable.ic_loading_bg)
                    .override(Utils.dip2px(context, 100), Utils.dip2px(context, 72))
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivVideo);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap with module "3" and sub-module "2" before navigating, using
                    // the row position as the location.
                    addDataBuried("3", "2", position);
                    // Raises the count in the backing list and redraws, so the list already shows
                    // the new count when the user comes back; the player itself gets no count.
                    list.get(position).setWatchNum(list.get(position).getWatchNum() + 1);
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, MukerVideoActivity.class);
                    intent.putExtra("gid", videoListBean.getGid());
                    intent.putExtra("title", videoListBean.getTitle());
                    // The type string is sent as an int, so "1" here becomes 1.
                    intent.putExtra("type", Integer.parseInt(videoListBean.getType()));
                    intent.putExtra("vipType", itemVipType);
                    context.startActivity(intent);
                }
            });
        }else if(type.equals("2")){
            holder.rlVideo.setVisibility(View.VISIBLE);
            holder.llAd.setVisibility(View.GONE);
            holder.tvVideoTitle.setText(videoListBean.getTitle());
            holder.watchNum.setText(videoListBean.getWatchNum() + "");
            holder.teacher.setText(videoListBean.getExpertName());
            String tagType = videoListBean.getTagType();
            switch (tagType) {
                default:
                    break;
                case "0":
                    holder.free.setText(context.getString(R.string.vip_free));
                    vipType = "2";
                    break;
                case "1":
                    holder.free.setText(context.getString(R.string.free));
                    vipType = "2";
                    break;
                case "2":
                    holder.free.setText(context.getString(R.string.enjoy_free));
                    vipType = "2";
                    break;
                case "3":
                    holder.free.setText(context.getString(R.string.joint_free));
                    vipType = "0";
                    break;
                case "4":
                    holder.free.setText(context.getString(R.string.trauma_free));
                    vipType = "0";
                    break;
                case "5":
                    holder.free.setText(context.getString(R.string.spine_free));
                    vipType = "0";
                    break;
                case "6":
                    holder.free.setText(context.getString(R.string.sport_free));
                    vipType = "0";
                    break;
                case "7":
                    holder.free.setText(context.getString(R.string.elite_free_only));
                    vipType = "1";
                    break;
            }
            // vipType of this item, kept for its click
            final String itemVipType = vipType;
            Glide.with(context).load(Constants.PIC_PRE_URL + videoListBean.getAvatar())
                    .error(R.drawable.ic_default)
                    .override(Utils.dip2px(context, 100), Utils.dip2px(context, 72))
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivVideo);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDataBuried("3", "2", position);
                    list.get(position).setWatchNum(list.get(position).getWatchNum() + 1);
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, MukerVideoActivity.class);
                    intent.putExtra("gid", videoListBean.getGid());
                    intent.putExtra("title", videoListBean.getTitle());
                    intent.putExtra("type", Integer.parseInt(videoListBean.getType()));
                    intent.putExtra("vipType", itemVipType);
                    context.startActivity(intent);
                }
            });
        }else if(type.equals("3")){
            holder.rlVideo.setVisibility(View.GONE);
            holder.llAd.setVisibility(View.VISIBLE);
            holder.tvAdTitle.setText(videoListBean.getTitle());
            Glide.with(context).load(Constants.PIC_PRE_URL + videoListBean.getAvatar())
                    .error(R.drawable.ic_default)
                    .override(Utils.dip2px(context, 680), Utils.dip2px(context, 305))
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivAd);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDataBuried("3", "2", position);
                    // Values are read from the bound entry at click time. videoUrl serves as the
                    // gid extra for video targets and as the url extra for web targets, and
                    // subType is sent as vipType to the VIP screen.
                    String gid = videoListBean.getGid();
                    String bannerPic = videoListBean.getAvatar();
                    String bannerTitle = videoListBean.getTitle();
                    String bannerType = videoListBean.getType();
                    String bannerSrc = videoListBean.getVideoUrl();
                    String bannerCatId = videoListBean.getTypeStr();
                    String logintype = videoListBean.getLogintype();
                    String bannerUrlTitle = videoListBean.getSubType();
                    // typeStr selects the target screen. Any value not listed here only gets the
                    // tracking call and opens nothing; for example, "9" reports the tap and stays
                    // on the list.
                    switch (bannerCatId) {
                        case "1":
                            Intent intent = new Intent();
                            intent.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", gid);
                            intent.putExtra("viewUrl", bannerSrc);
                            intent.putExtra("viewTitle", bannerTitle);
                            intent.putExtra("mukerBanner", true);
                            context.startActivity(intent);
                            break;
                        case "2":
                            Intent intent_1 = new Intent();
                            intent_1.setClass(context, MukerVideoActivity.class);
                            // Video banners pass videoUrl as the gid extra, with type fixed to 1
                            // for "2" and 2 for "3".
                            intent_1.putExtra("gid", bannerSrc);
                            intent_1.putExtra("type", 1);
                            intent_1.putExtra("title", bannerTitle);
                            context.startActivity(intent_1);
                            break;
                        case "3":
                            Intent intent_2 = new Intent();
                            intent_2.setClass(context, MukerVideoActivity.class);
                            intent_2.putExtra("gid", bannerSrc);
                            intent_2.putExtra("type", 2);
                            intent_2.putExtra("title", bannerTitle);
                            context.startActivity(intent_2);
                            break;
                        case "4":
                            // The VIP centre needs sign-in; a signed-out user is sent to the
                            // code-login screen, and this handler does not open the VIP screen
                            // afterwards.
                            if (!AuthManager.getInstance().isAuthenticated()) {
                                Intent intent_login = new Intent(context, VerifyCodeLoginActivity.class);
                                context.startActivity(intent_login);
                                return;
                            }
                            Intent intent_4 = new Intent();
                            intent_4.setClass(context, VipCentreActivity.class);
                            intent_4.putExtra("vipType", bannerUrlTitle);
                            context.startActivity(intent_4);
                            break;
                        case "5":
                            context.startActivity(new Intent(context, BoneConferenceDetailActivity.class).putExtra("gid", gid));
                            break;
                        case "6":
                        // These three values share the post detail screen, keyed by gid.
                        case "7":
                        case "8":
                            Intent intent_678 = new Intent(context, PostDetailActivity.class);
                            intent_678.putExtra("extra_notification_gid", gid);
                            context.startActivity(intent_678);
                            break;
                        case "12":
                            // Only a logintype of exactly "1" needs sign-in, and null or empty
                            // values skip the check. Both paths start the same WebActivity with
                            // the same extras, and the signed-in path returns so that the second
                            // start below is not reached.
                            if (!TextUtils.isEmpty(logintype) && logintype.equals(NEEDLOGIN)) {
                                if (!AuthManager.getInstance().isAuthenticated()) {
                                    Intent intent_login = new Intent(context, VerifyCodeLoginActivity.class);
                                    context.startActivity(intent_login);
                                    return;
                                }
                                context.startActivity(new Intent(context, WebActivity.class)
                                        .putExtra("gid", gid)
                                        .putExtra("pic", bannerPic)
                                        .putExtra("title", bannerTitle)
                                        .putExtra("url", bannerSrc)
                                        .putExtra("logintype", logintype));
                                return;
                            }

                            context.startActivity(new Intent(context, WebActivity.class)
                                    .putExtra("gid", gid)
                                    .putExtra("pic", bannerPic)
                                    .putExtra("title", bannerTitle)
                                    .putExtra("url", bannerSrc)
                                    .putExtra("logintype", logintype));
                            break;

                    }
                }
            });
        }
        return view;
    }

    /**
     * Caches a row's child views for reuse; the video fields serve types "1" and "2", and the ad
     * fields serve type "3".
     */
    class VideoViewHolder{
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

    /**
     * Sends one tracking event for a tap. The location is 1-based (position 0 is sent as 1);
     * AppUtils turns the three values into a comma-separated string, which is split into fields
     * and passed on asynchronously.
     */
    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType,subModuleType,position + 1);
        String[] buriedInfo = dataBuriedInfo.split(",");

        // Needs at least eight comma-separated fields, with the third parsing as an int. Success
        // only writes a debug log, and a failed report leaves the UI as it is.
        DataBuriedManager.getInstance().addDataBuried(buriedInfo[0],buriedInfo[1], Integer.parseInt(buriedInfo[2])
                ,buriedInfo[3],buriedInfo[4],buriedInfo[5],buriedInfo[6],buriedInfo[7],new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult model, Response response) {
                        Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
