/*
 * Shows the newest academy courses in a list adapter that caps the number of rows. Each row shows
 * a cover image, title, lesson count, watch count, first expert name, optional tag and content
 * text. A tap copies the course's fields into a BannerBean and passes it to JumpIntoBannerDetail,
 * which picks the destination. The cap starts at 4 and addItemNum replaces it.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class AcadermyVideoAdapter extends BaseAdapter {
    List<BoneAcademyMainResult.ResultDataBean.NewestListBean> videoList = new ArrayList<>();
    /**
     * The row cap that getCount uses, but only when the list has more than four items.
     */
    private int itemCount = 4;
    private Context context;
    private LayoutInflater layoutInflater;
    private int currentType = 0;
    private final static int VIDEO = 1;
    private int positionStart;
    class ViewHolder {
        private TextView tvVip;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvHour;
        private TextView tvWatchNum;
        private ImageView imageView;
        private LinearLayout layout_all;
        private TextView tvChapter;
    }

    public AcadermyVideoAdapter(Context context, List<BoneAcademyMainResult.ResultDataBean.NewestListBean> videoList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.videoList = videoList;
    }


    @Override
    public int getCount() {
        // Example: with 10 items, itemCount 4 gives 4 rows, addItemNum(8) gives 8 and
        // addItemNum(20) gives 10. With 3 items the result is always 3, even after addItemNum(2).
        if(videoList.size()>4){
            return Math.min(itemCount, videoList.size());
        }else{
            return videoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String vipType = "0";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.acadermy_video_all_rv_video_item,null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.tvChapter = (TextView) convertView.findViewById(R.id.tv_chapter);
            viewHolder.tvHour = (TextView) convertView.findViewById(R.id.tv_hour);
            viewHolder.tvWatchNum = (TextView) convertView.findViewById(R.id.tv_watch_num);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            viewHolder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BoneAcademyMainResult.ResultDataBean.NewestListBean videoBean = videoList.get(position);

        // The image URL is the shared prefix followed by the course's pic path.
        Glide.with(context)
                .load(Constants.PIC_PRE_URL+videoBean.getPic())
                .into(viewHolder.imageView);
        viewHolder.tvTitle.setText(videoBean.getTitle());

        // Only a total equal to the empty string hides the count. INVISIBLE keeps the view's
        // space, so the other views don't shift. Any other total gets 讲 appended, so 12 becomes
        // 12讲.
        if("".equals(videoBean.getTotal())){
            viewHolder.tvHour.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tvHour.setVisibility(View.VISIBLE);
            viewHolder.tvHour.setText(videoBean.getTotal()+"讲");
        }

        // Concatenating with a string makes this the CharSequence overload of setText, whatever
        // type getWatchNum returns.
        viewHolder.tvWatchNum.setText(""+videoBean.getWatchNum());
        String expertName = videoBean.getExpertName();
        String newName;
        // Keeps the text before the first comma, so "A,B,C" shows as "A". Empty, null or
        // comma-free names pass through unchanged.
        if (!TextUtils.isEmpty(expertName) && expertName.contains(",")) {
            newName = videoBean.getExpertName().substring(0, videoBean.getExpertName().indexOf(","));
        } else {
            newName = expertName;
        }
        viewHolder.tvAuthor.setText(newName);

        //介绍
        if (!TextUtils.isEmpty(videoBean.getTag())) {
            viewHolder.tvChapter.setVisibility(View.VISIBLE);
            viewHolder.tvChapter.setText(videoBean.getTag());
        } else {
            viewHolder.tvChapter.setVisibility(View.GONE);
        }
        viewHolder.tvVip.setText(videoBean.getContent());
        // The BannerBean is built at tap time from the course captured in this bind.
        viewHolder.layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.setTypestr(videoBean.getType());
                bannerBean.setLogintype(videoBean.getLogintype());
                bannerBean.setUrl(videoBean.getUrl());
                bannerBean.setTitle(videoBean.getTitle());
                bannerBean.setContent(videoBean.getContent());
                bannerBean.setPic(videoBean.getPic());
                bannerBean.setSubType(videoBean.getSubType());
                JumpIntoBannerDetail.getInstance().into(context, bannerBean);
            }
        });
        return convertView;
    }

    /**
     * Replaces the cap rather than adding to it. The list sees the new cap only when it next calls
     * getCount, for example after notifyDataSetChanged.
     */
    public void addItemNum(int num) {
        this.itemCount = num;
    }

}
