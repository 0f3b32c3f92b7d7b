/*
 * Lists case posts in a RecyclerView and fills one post card per CaseBean. Each card shows the
 * avatar, the name, a trimmed post time, the reply and read counts, the title and text, the first
 * label, and the first picture with a picture count. A video marker appears when the post has a
 * video. The list passed to the constructor is kept as is; getDataList returns it and addDataList
 * appends to it, then notifies only what changed. A tap on the author header opens the author's
 * homepage by userId, and a tap anywhere else on the card opens the post detail by gid.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCaseContentBean.ResultDataBean.CaseBean;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassifyCaseAdapter extends RecyclerView.Adapter<ClassifyCaseAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the caller and getDataList see the same list the adapter
     * draws from.
     */
    private ArrayList<CaseBean> caseBeans;
    private LayoutInflater mInflater;

    public ClassifyCaseAdapter(Context context, ArrayList<CaseBean> caseBeans) {
        this.context = context;
        this.caseBeans = caseBeans;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_post_fragment_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final CaseBean bean = caseBeans.get(i);

        String userAvatars = bean.userAvatars;
        String avatar = StringUtils.getImageUrl(userAvatars);
        Drawable placeHolderDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cases_avatar);
        PictureUtil.roundedAndScale(context, holder.ivAvatar, avatar, placeHolderDrawable, 5);
        // The VIP badge is hidden on every card in this list.
        holder.ivVip.setVisibility(View.GONE);
        holder.tvName.setText(bean.userName);
        String postTime = bean.createTime;
        // Drops the first five and last three characters, so a yyyy-MM-dd HH:mm:ss value keeps
        // only MM-dd HH:mm. createTime must be non-null and at least eight characters long, or
        // substring throws.
        String time = postTime.substring(5, postTime.length() - 3);
        // When the month starts with zero, indexOf finds index 0 and one character is removed. For
        // example, "03-05 14:30" becomes "3-05 14:30".
        if (time.startsWith("0")) {
            time = time.substring(time.indexOf("0") + 1);
        }
        holder.tvPostTime.setText(time);
        String msgNum;
        // A null or empty reply count is treated as "0".
        if (TextUtils.isEmpty(bean.lstReplyCount)) {
            msgNum = "0";
        } else {
            msgNum = bean.lstReplyCount;
        }
        // "0".endsWith(msgNum) holds only when msgNum is "" or "0", and the empty case is ruled
        // out above. So the reply badge is hidden exactly when the count is "0".
        if ("0".endsWith(msgNum)) {
            holder.tvMsgNum.setVisibility(View.GONE);
        } else {
            holder.tvMsgNum.setVisibility(View.VISIBLE);
            holder.tvMsgNum.setText(Utils.getFormatNumber(msgNum));
        }
        // A null, empty or "0" read count shows a literal "0"; any other value is formatted by
        // Utils.getFormatNumber.
        if (!TextUtils.isEmpty(bean.readNumber) && !"0".equals(bean.readNumber)) {
            holder.tvPageview.setText(Utils.getFormatNumber(bean.readNumber));
        } else {
            holder.tvPageview.setText("0");
        }
        if (TextUtils.isEmpty(bean.title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(bean.title);
        }
        String content = bean.detail;
        // Only top equal to 1 shows the pinned marker; every other value hides it.
        if (bean.top == 1) {
            holder.ivTop.setVisibility(View.VISIBLE);
        } else {
            holder.ivTop.setVisibility(View.GONE);
        }
        holder.tvContent.setText(content);
        if (!TextUtils.isEmpty(bean.mark)) {
            // mark is a comma-separated list, and only its first entry is shown. For example,
            // "a,b" shows "a".
            String[] mark = bean.mark.split(",");
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(mark[0]);
        } else {
            holder.tvLabel.setVisibility(View.GONE);
        }
        // With no pictures, a default image is shown and the count badge is hidden.
        if (TextUtils.isEmpty(bean.lstPic)) {
            placeHolderDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cases_default);
            PictureUtil.loadBitmap(context, holder.ivPicture, placeHolderDrawable, 5);
            holder.tvPicNum.setVisibility(View.GONE);
        } else {
            String picurl = bean.lstPic;
            // Several pictures: the first URL is loaded and the badge shows how many pieces the
            // split gives. For example, "x,y,z" shows "3张". Trailing empty pieces are dropped by
            // split, so "x,y," shows "2张".
            if (picurl.contains(",")) {
                String[] split = bean.lstPic.split(",");
                String pic = split[0];
                pic = StringUtils.getImageUrl(pic);
                placeHolderDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cases_default);
                PictureUtil.roundedAndScale(context, holder.ivPicture, pic, placeHolderDrawable, 5);
                holder.tvPicNum.setVisibility(View.VISIBLE);
                holder.tvPicNum.setText(String.format(Locale.getDefault(), "%d张", split.length));
            } else {
                // A single picture with no comma always shows a count of 1.
                picurl = StringUtils.getImageUrl(picurl);
                placeHolderDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cases_default);
                PictureUtil.roundedAndScale(context, holder.ivPicture, picurl, placeHolderDrawable, 5);
                holder.tvPicNum.setVisibility(View.VISIBLE);
                holder.tvPicNum.setText(String.format(Locale.getDefault(), "%d张", 1));
            }
        }
        // Only whether lstVid is empty matters here; the video itself is not loaded.
        if (TextUtils.isEmpty(bean.lstVid)) {
            holder.ivVideoCover.setVisibility(View.GONE);
        } else {
            holder.ivVideoCover.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind because holders are reused. Each new listener captures
        // the bean for this position, replacing the one left from an earlier item.
        holder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalHomepageActivity.class);
                // The author's id travels under the key "extra_post".
                intent.putExtra("extra_post", bean.userId);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表详情
                Intent intent = new Intent(context, PostDetailActivity.class);
                // The post is identified to the detail screen by its gid.
                intent.putExtra("extra_notification_gid", bean.gid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return caseBeans.size();
    }

    public List<CaseBean> getDataList() {
        return this.caseBeans;
    }

    /**
     * 添加数据到集合中并刷新界面
     */
    public void addDataList(List<CaseBean> data) {
        // With an empty list, a full refresh is used. Otherwise only the new range is announced:
        // for example, 10 existing items plus 5 new ones inserts positions 10 to 14.
        int oldSize = caseBeans.size();
        this.caseBeans.addAll(data);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, data.size());
        }
    }

    /**
     * Looks up each child view once when the holder is created, so onBindViewHolder only sets
     * values on stored references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTop;
        ImageView ivAvatar;
        ImageView ivVip;
        TextView tvName;
        TextView tvPostTime;
        TextView tvPageview;
        TextView tvMsgNum;
        LinearLayout llBottom;
        CardView ivTop;
        TextView tvTitle;
        TextView tvContent;
        TextView tvLabel;
        ImageView ivPicture;
        TextView tvPicNum;
        ImageView ivVideoCover;
        LinearLayout llLayout;

        public ViewHolder(View view) {
            super(view);
            rlTop = view.findViewById(R.id.rl_top);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            ivVip = view.findViewById(R.id.iv_vip);
            tvName = view.findViewById(R.id.tv_name);
            tvPostTime = view.findViewById(R.id.tv_post_time);
            tvPageview = view.findViewById(R.id.tv_pageview);
            tvMsgNum = view.findViewById(R.id.tv_msg_num);
            llBottom = view.findViewById(R.id.ll_bottom);
            ivTop = view.findViewById(R.id.iv_top);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvLabel = view.findViewById(R.id.tv_label);
            ivPicture = view.findViewById(R.id.iv_picture);
            tvPicNum = view.findViewById(R.id.tv_pic_num);
            ivVideoCover = view.findViewById(R.id.iv_video_cover);
            llLayout = view.findViewById(R.id.ll_layout);
        }
    }
}
