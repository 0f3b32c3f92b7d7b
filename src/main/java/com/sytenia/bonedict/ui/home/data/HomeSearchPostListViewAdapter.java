/*
 * Binds post search results to ListView rows, showing the first picture, title, author name,
 * creation time, read count, and a video marker when the post has a video. For each bind getView
 * converts the search bean into a ChannelPost through getChannelpost, uses its video list to set
 * the marker, and captures it in the row's click listener. A tap opens PostDetailActivity with
 * that ChannelPost as an extra, so the detail screen gets the post without going back to the
 * search model.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchPostListViewAdapter extends BaseAdapter {

    private List<HomeSearchPageResult.ResultDataBean.PostListBean> list = new ArrayList<>();
    private final Context mContext;

    public HomeSearchPostListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the given list reference and redraws; the caller's list is used directly for counts
     * and binds.
     */
    public void updateData(List<HomeSearchPageResult.ResultDataBean.PostListBean> list){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_home_post_list_item, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.iv_video_cover = (ImageView) convertView.findViewById(R.id.iv_video_cover);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.watch_num = (TextView) convertView.findViewById(R.id.watch_num);
            holder.tv_pic_num =  (TextView)convertView.findViewById(R.id.tv_pic_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeSearchPageResult.ResultDataBean.PostListBean postListBean = list.get(position);
        // Picture paths are stored as one comma-separated string, and only the first entry is
        // loaded, so "a.jpg,b.jpg" gives "a.jpg"; a null value gives an empty path, leaving the
        // URL as the bare prefix.
        String firstPic = postListBean.getLstPic() == null ? "" :postListBean.getLstPic().split(",")[0];

        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + firstPic)
                .error(R.mipmap.ic_default_new)
                .priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(mContext, 200), Utils.dip2px(mContext, 144))
                .placeholder(R.mipmap.ic_default_new)
                .into(holder.imageview);
        holder.title.setText(postListBean.getTitle());
        holder.author.setText(postListBean.getUserName());
        // Keeps only the first ten characters of the creation time, so the string must be at least
        // ten characters long or substring throws.
        holder.time.setText(postListBean.getCreateTime().substring(0,10));
        holder.watch_num.setText(""+postListBean.getReadNumber());
        //帖子中对应视频链接或列表
        final ChannelPost channelPost = getChannelpost(postListBean);
        // Both branches are needed because rows are recycled: a row that showed a video marker
        // must have it hidden again when it is reused for a post without one.
        if (!TextUtils.isEmpty(channelPost.getLstVid())) {
            holder.iv_video_cover.setVisibility(View.VISIBLE);
        }else{
            holder.iv_video_cover.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, PostDetailActivity.class);
                // The ChannelPost travels as an intent extra, so it must be Serializable or
                // Parcelable; "is_from" is set to true alongside it for the detail screen to read.
                intent.putExtra("extra_post", channelPost);
                intent.putExtra("is_from",true);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Copies each field from the search bean into a new ChannelPost, turning the reply and read
     * counts into strings so they match the setters' types.
     */
    private ChannelPost getChannelpost(HomeSearchPageResult.ResultDataBean.PostListBean postListBean) {
        ChannelPost channelPost = new ChannelPost();
        channelPost.setCaseCategory(postListBean.getCaseCategory());
        channelPost.setCreateTime(postListBean.getCreateTime());
        channelPost.setDetail(postListBean.getDetail());
        channelPost.setFavCount(postListBean.getFavCount());
        channelPost.setGid(postListBean.getGid());
        channelPost.setIsApprove(postListBean.getIsApprove());
        channelPost.setLocation(postListBean.getLocation());
        channelPost.setLstPic(postListBean.getLstPic());
        channelPost.setLstVid(postListBean.getLstVid());
        channelPost.setLstReplyCount(""+postListBean.getLstReplyCount());
        channelPost.setMark(postListBean.getMark());
        channelPost.setReadNumber(""+postListBean.getReadNumber());
        channelPost.setTitle(postListBean.getTitle());
        // The top flag arrives as a string and is parsed to an int, so a null or non-numeric value
        // throws NumberFormatException and fails the whole getView call.
        channelPost.setTop(Integer.parseInt(postListBean.getTop()));
        channelPost.setType(postListBean.getType());
        channelPost.setUserId(postListBean.getUserId());
        channelPost.setUserName(postListBean.getUserName());
        return channelPost;
    }

    class ViewHolder{
        private ImageView imageview;
        private ImageView iv_video_cover;
        private TextView title;
        private TextView tv_pic_num;
        private TextView author;
        private TextView time;
        private TextView watch_num;

        private RelativeLayout videoLayout;
        private RelativeLayout  rlArticle;
    }
}
