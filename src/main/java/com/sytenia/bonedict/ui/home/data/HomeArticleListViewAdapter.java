/*
 * Binds home-page items into a RecyclerView, and each item's type string picks an article row
 * ("2") or an ad banner ("3"). Any other type leaves the holder untouched. Data arrives through
 * updateData, which swaps the list reference and redraws every row. Clicking an article raises its
 * read count locally and opens the article detail screen. Clicking a banner branches on a second
 * jump-type string to open an article, video, audio, membership, conference, post or web screen,
 * and sends unauthenticated users to login for the membership case and for login-required web
 * links.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页文章适配器
 */
public class HomeArticleListViewAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference after updateData, so later changes to that list show up
     * on the next bind.
     */
    private List<HomeArticlePageResult.ResultDataBean.TextbookListBean> list = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Only the external-link ("12") banner branch compares against this value; any other
     * logintype, including null or empty, skips the login check.
     */
    private static final String NEEDLOGIN = "1"; // 需要登录 1；不需要登陆0

    public HomeArticleListViewAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is stored as is and makes getItemCount throw on the next layout pass.
     */
    public void updateData(List<HomeArticlePageResult.ResultDataBean.TextbookListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        // The view is inflated without a parent, so the item root's layout_ attributes are not
        // resolved against the RecyclerView.
        View view = layoutInflater.inflate(R.layout.home_article_list_view_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HomeArticlePageResult.ResultDataBean.TextbookListBean resultDataBean = list.get(position);
        final String type = resultDataBean.getType();

        // Both blocks live in every holder, and holders are recycled, so each branch sets both
        // visibilities. If getType returns null, this equals call throws.
        if (type.equals("2")) {
            ((ViewHolder) holder).llAd.setVisibility(View.GONE);
            ((ViewHolder) holder).rlArticle.setVisibility(View.VISIBLE);

            // 设置图片
            Glide.with(context)
                    .load(Constants.PIC_PRE_URL + resultDataBean.getPic())
                    .error(R.drawable.ic_loading_bg)// 这里使用自带的刷新图片,而不改变原来的的imageview图片
                    .priority(Priority.IMMEDIATE)
                    .override(Utils.dip2px(context, 200), Utils.dip2px(context, 95))
                    .placeholder(R.drawable.ic_loading_bg).into(((ViewHolder) holder).piciv);

            ((ViewHolder) holder).title.setText(resultDataBean.getTitle());
            ((ViewHolder) holder).teacher.setText(resultDataBean.getAuthor());
            ((ViewHolder) holder).time.setText(resultDataBean.getPublish());
            ((ViewHolder) holder).watchNum.setText("" + resultDataBean.getReadNumber());

            ((ViewHolder) holder).convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新数据
                    resultDataBean.setReadNumber(resultDataBean.getReadNumber() + 1);
                    // The full redraw shows the raised count before the detail screen opens; for
                    // example, readNumber 10 is displayed as 11.
                    notifyDataSetChanged();

                    // 进入详情
                    OrthopedicsGuideArticleDetailActivity.launch(context, resultDataBean.getTextbookGid());
                }
            });

        } else if (type.equals("3")) {
            ((ViewHolder) holder).llAd.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlArticle.setVisibility(View.GONE);

            ((ViewHolder) holder).tvAdTitle.setText(resultDataBean.getTitle());
            // 设置图片
            Glide.with(context)
                    .load(Constants.PIC_PRE_URL + resultDataBean.getPic())
                    .error(R.drawable.ic_default)// 这里使用自带的刷新图片,而不改变原来的的imageview图片
                    .priority(Priority.IMMEDIATE)
                    .override(Utils.dip2px(context, 680), Utils.dip2px(context, 305))
                    .placeholder(R.drawable.ic_default).into(((ViewHolder) holder).ivAd);

            ((ViewHolder) holder).convertView.setOnClickListener(new View.OnClickListener() {
                // Every value is read from the captured bean at click time, not at bind time.
                @Override
                public void onClick(View v) {
                    String gid = resultDataBean.getTextbookGid();
                    String pic = resultDataBean.getPic();
                    String title = resultDataBean.getTitle();
                    String typeStr = resultDataBean.getType();
                    String url = resultDataBean.getUrl();
                    // The route comes from getTypeStr, while the row layout comes from getType.
                    // Switching on a null String throws, and values with no case, such as "9", do
                    // nothing.
                    String jumpType = resultDataBean.getTypeStr();
                    String logintype = resultDataBean.getLogintype();// 是否需要登录
                    String subType = resultDataBean.getSubType();// 会员类型

                    switch (jumpType) {
                        // The article screen receives the gid plus url, title, pic and a
                        // mukerBanner flag set to true.
                        case "1":// 文章,视频,音频
                            Intent intent = new Intent();
                            intent.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", gid);
                            intent.putExtra("viewUrl", url);
                            intent.putExtra("viewTitle", title);
                            intent.putExtra("mukerBanner", true);
                            intent.putExtra("pic", pic);
                            context.startActivity(intent);

                            break;
                        // For video and audio, the banner's url is passed as the player's "gid".
                        // The integer "type" extra is 1 for video and 2 for audio.
                        case "2":// 指定视频
                            Intent intent1 = new Intent();
                            intent1.setClass(context, MukerVideoActivity.class);
                            intent1.putExtra("gid", url);
                            intent1.putExtra("type", 1);
                            intent1.putExtra("title", title);
                            context.startActivity(intent1);

                            break;
                        case "3":// 指定音频
                            Intent intent3 = new Intent();
                            intent3.setClass(context, MukerVideoActivity.class);
                            intent3.putExtra("gid", url);
                            intent3.putExtra("type", 2);
                            intent3.putExtra("title", title);
                            context.startActivity(intent3);

                            break;
                        case "4":// 健卡
                            // Membership banners need a logged-in user; otherwise the user only
                            // goes to the login screen and the membership page is not opened.
                            if (!AuthManager.getInstance().isAuthenticated()) { // 判断是否登录
                                Intent intent4=new Intent(context,VerifyCodeLoginActivity.class);
                                context.startActivity(intent4);

                            } else {
                                Intent intent4 = new Intent();
                                intent4.setClass(context, VipCentreActivity.class);
                                // subType is forwarded as the membership type.
                                intent4.putExtra("vipType", subType);
                                context.startActivity(intent4);
                            }
                            break;
                        case "5":// 解读
                            // url is preferred as the conference id; for example, an empty or null
                            // url falls back to the item's textbook gid.
                            if (!TextUtils.isEmpty(url)) {
                                context.startActivity(new Intent(context, BoneConferenceDetailActivity.class).putExtra("gid", url));
                            } else {
                                context.startActivity(new Intent(context, BoneConferenceDetailActivity.class).putExtra("gid", gid));
                            }

                            break;
                        // All three cases fall through to the same post detail screen, keyed by
                        // gid.
                        case "6":// 问答详情
                        case "7":// 学术问答详情
                        case "8":// 复旦会诊详情
                            Intent intent6 = new Intent(context, PostDetailActivity.class);
                            intent6.putExtra("extra_notification_gid", gid);
                            context.startActivity(intent6);

                            break;
                        case "12":// 外链
                            // Login is enforced only when logintype is exactly "1"; "0", empty or
                            // null opens the web page directly.
                            if (!TextUtils.isEmpty(logintype) && logintype.equals(NEEDLOGIN)) {
                                if (!AuthManager.getInstance().isAuthenticated()) { // 判断是否登录
                                    Intent intent4=new Intent(context,VerifyCodeLoginActivity.class);
                                    context.startActivity(intent4);

                                } else {
                                    context.startActivity(new Intent(context, WebActivity.class).putExtra("gid", gid).putExtra("pic", pic).putExtra("title", title).putExtra("url", url).putExtra("logintype", logintype));
                                }
                            } else {
                                // Same extras as the authenticated case, with logintype forwarded
                                // to the web screen.
                                context.startActivity(new Intent(context, WebActivity.class).putExtra("gid", gid).putExtra("pic", pic).putExtra("title", title).putExtra("url", url).putExtra("logintype", logintype));
                            }

                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id tracks the row slot rather than the item in it.
        return position;
    }

    /**
     * Caches the views of both the article block and the ad block, which onBindViewHolder toggles
     * by visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout convertView;
        private ImageView piciv;// 图片
        private TextView title;// 标题
        private TextView teacher;// 老师
        private TextView time;// 时间
        private TextView watchNum;// 观看次数
        private LinearLayout rlArticle;// 文章
        private LinearLayout llAd;// 广告
        private TextView tvAdTitle;// 广告标题
        private ImageView ivAd;// 广告图片

        public ViewHolder(View convertView) {
            super(convertView);

            // The field is the inner LinearLayout with id convertView, and click listeners are set
            // on it; it is not the inflated root passed in.
            this.convertView = (LinearLayout) convertView.findViewById(R.id.convertView);
            this.piciv = (ImageView) convertView.findViewById(R.id.piciv);
            this.title = (TextView) convertView.findViewById(R.id.title);
            this.time = (TextView) convertView.findViewById(R.id.live_time);
            this.teacher = (TextView) convertView.findViewById(R.id.teacher);
            this.watchNum = (TextView) convertView.findViewById(R.id.watch_num);
            this.rlArticle = (LinearLayout) convertView.findViewById(R.id.rl_article);
            this.llAd = (LinearLayout) convertView.findViewById(R.id.ll_ad);
            this.tvAdTitle = (TextView) convertView.findViewById(R.id.tv_ad_title);
            this.ivAd = (ImageView) convertView.findViewById(R.id.iv_ad);
        }
    }
}
