/*
 * Binds the home page's guess-you-like rows, where the type string decides which label, counter
 * field and image field a row uses. Types "1" and "2" use watchNum and avatar, "3" uses readNumber
 * and pic, and "4" uses resNum and pic. The click listener reads the same type to bump that
 * counter, redraw, and open the video player, the article detail or the subject screen. Other
 * types get no type-specific binding and no click action.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 *      1:慕课   2:视频   3:文章  4:专题
 */

public class RecommendGuessYouLikeListViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Adapter-owned copy filled only by updateData; click listeners change its elements' counters
     * in place.
     */
    private List<HomeRecommendPageResult.ResultDataBean.GuessListBean> list = new ArrayList<>();

    public RecommendGuessYouLikeListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows and redraws; guessList must be non-null.
     */
    public void updateData(List<HomeRecommendPageResult.ResultDataBean.GuessListBean> guessList) {
        list.clear();
        list.addAll(guessList);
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
        // Positions serve as ids, so they change with each updateData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        // Inflates a row and looks up its views once; recycled rows get them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.recommend_guess_you_like_list_item, null);

            holder.imageview = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.video = (TextView) view.findViewById(R.id.video);
            holder.teacher = (TextView) view.findViewById(R.id.teacher);
            holder.watch = (TextView) view.findViewById(R.id.watch);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final HomeRecommendPageResult.ResultDataBean.GuessListBean guessListBean = list.get(position);

        // Title and author are set for every row; type "4" then overwrites the title with getName.
        holder.title.setText(guessListBean.getTitle());
        holder.teacher.setText(guessListBean.getAuthor());

        switch (guessListBean.getType()) {
            // Types "1" and "2" differ only in their label: both show the watch count after the
            // literal prefix and load the avatar field. Image sizes here are 110 by 80 raw pixels,
            // with no dip conversion.
            case "1":
                holder.video.setText(R.string.muker);
                holder.watch.setText("浏览" + guessListBean.getWatchNum());
                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL + guessListBean.getAvatar()).error(R.drawable.ic_default)
                        .override(110, 80).placeholder(R.drawable.ic_default).into(holder.imageview);
                break;
            case "2":
                holder.video.setText(R.string.video);
                holder.watch.setText("浏览" + guessListBean.getWatchNum());
                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL + guessListBean.getAvatar()).error(R.drawable.ic_default)
                        .override(110, 80).placeholder(R.drawable.ic_default).into(holder.imageview);
                break;
            case "3":
                holder.video.setText(R.string.article);
                holder.watch.setText("浏览" + guessListBean.getReadNumber());
                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL + guessListBean.getPic()).error(R.drawable.ic_default)
                        .override(110, 80).placeholder(R.drawable.ic_default).into(holder.imageview);
                break;
            case "4":
                holder.video.setText(R.string.special);
                // Subjects display their name rather than their title.
                holder.title.setText(guessListBean.getName());
                holder.watch.setText("浏览" + guessListBean.getResNum());
                //Glide 加载图片简单用法
                Glide.with(context).load(Constants.PIC_PRE_URL + guessListBean.getPic()).error(R.drawable.ic_default)
                        .override(110, 80).placeholder(R.drawable.ic_default).into(holder.imageview);
                break;
            default:
                break;
        }


        // The listener captures this row's bean, so the counter it increments is the same object
        // the list holds.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (guessListBean.getType()) {
                    case "1":
                    case "2":
                        // Incrementing and redrawing shows the new count at once (7 views become
                        // 8); types "3" and "4" do the same with their own counters.
                        guessListBean.setWatchNum(guessListBean.getWatchNum() + 1);
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, MukerVideoActivity.class);
                        intent.putExtra("gid", guessListBean.getGid());
                        intent.putExtra("title", guessListBean.getTitle());
                        // The player receives 1 or 2, parsed from the row type.
                        intent.putExtra("type", Integer.parseInt(guessListBean.getType()));
                        context.startActivity(intent);
                        break;
                    case "3":
                        guessListBean.setReadNumber(guessListBean.getReadNumber() + 1);
                        notifyDataSetChanged();
                        OrthopedicsGuideArticleDetailActivity.launch(context, guessListBean.getGid());
                        break;
                    case "4":
                        guessListBean.setResNum(guessListBean.getResNum() + 1);
                        notifyDataSetChanged();
                        intent = new Intent(context, SubjectActivity.class);
                        intent.putExtra("subjectGid", guessListBean.getGid());
                        intent.putExtras(intent);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });


        return view;
    }

    /**
     * One set of views serves every row type; getView changes only their contents.
     */
    class ViewHolder {
        private ImageView imageview;
        private TextView title;
        private TextView video;
        private TextView teacher;
        private TextView watch;
    }
}
