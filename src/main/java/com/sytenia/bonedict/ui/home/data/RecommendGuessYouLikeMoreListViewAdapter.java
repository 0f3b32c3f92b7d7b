/*
 * Shows a list of recommended items, each of which can be a video, an article or a subject, and
 * opens the matching screen when a row is tapped. getView fills each row from its bean. The
 * numeric type code chooses the label text, which counter is shown and whether the image comes
 * from the avatar or the picture field. A tap raises that counter by one in memory, refreshes the
 * list so the new number shows, and then starts the target activity. The only shared state is the
 * bean list, which updateData replaces as a whole.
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
import com.sytenia.bonedict.ui.discover.model.SubjectContentListResult;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class RecommendGuessYouLikeMoreListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 until updateData supplies real rows.
     */
    private List<SubjectContentListResult.ResultDataBean> list = new ArrayList<>();

    public RecommendGuessYouLikeMoreListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list object itself rather than a copy, so the caller's later changes to
     * it appear at the next refresh.
     */
    public void updateData(List<SubjectContentListResult.ResultDataBean> result) {
        this.list = result;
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
        // Uses the row position as the id, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if (contentView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.recommend_guess_you_like_list_item, null);
            holder.imageview = view.findViewById(R.id.imageview);

            holder.title = view.findViewById(R.id.title);
            holder.video = view.findViewById(R.id.video);
            holder.teacher = view.findViewById(R.id.teacher);
            holder.watch = view.findViewById(R.id.watch);

            view.setTag(holder);
        } else {
            view = contentView;
            holder = (ViewHolder) view.getTag();
        }

        final SubjectContentListResult.ResultDataBean guessListBean = list.get(position);
        holder.title.setText(guessListBean.getTitle());
        holder.teacher.setText(guessListBean.getAuthor());
        // Types 1 and 2 show watchNum and load avatar, type 3 shows readNumber and loads pic, and
        // type 4 shows resNum and loads pic; each image is requested at 110 by 80 with ic_default
        // as placeholder and error image.
        switch (guessListBean.getType()) {
            case 1:
                holder.video.setText(R.string.muker);
                holder.watch.setText("浏览" + guessListBean.getWatchNum());
                Glide.with(context)
                        .load(Constants.PIC_PRE_URL + guessListBean.getAvatar())
                        .error(R.drawable.ic_default)
                        .override(110, 80)
                        .placeholder(R.drawable.ic_default)
                        .into(holder.imageview);
                break;
            case 2:
                holder.video.setText(R.string.video);
                holder.watch.setText("浏览" + guessListBean.getWatchNum());
                Glide.with(context)
                        .load(Constants.PIC_PRE_URL + guessListBean.getAvatar())
                        .error(R.drawable.ic_default)
                        .override(110, 80)
                        .placeholder(R.drawable.ic_default)
                        .into(holder.imageview);
                break;
            case 3:
                holder.video.setText(R.string.article);
                holder.watch.setText("浏览" + guessListBean.getReadNumber());
                Glide.with(context)
                        .load(Constants.PIC_PRE_URL + guessListBean.getPic())
                        .error(R.drawable.ic_default)
                        .override(110, 80)
                        .placeholder(R.drawable.ic_default)
                        .into(holder.imageview);
                break;
            case 4:

                holder.video.setText(R.string.special);
                holder.watch.setText("浏览" + guessListBean.getResNum());
                Glide.with(context)
                        .load(Constants.PIC_PRE_URL + guessListBean.getPic())
                        .error(R.drawable.ic_default)
                        .override(110, 80)
                        .placeholder(R.drawable.ic_default)
                        .into(holder.imageview);
                break;
        }

        // The listener captures this row's bean, so a tap changes the counter on that bean object,
        // the same one the list holds.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = guessListBean.getType();
                switch (type) {
                    case 1:
                        // The counter is raised before notifyDataSetChanged so the redrawn row
                        // already shows the new value, for example "41" becomes "42".
                        guessListBean.setWatchNum(plusOne(guessListBean.getWatchNum()));
                        notifyDataSetChanged();
                        // Video types 1 and 2 open the same player activity; the type extra tells
                        // them apart.
                        Intent intent = new Intent(context, MukerVideoActivity.class);
                        intent.putExtra("gid", guessListBean.getGid());
                        intent.putExtra("title", guessListBean.getTitle());
                        intent.putExtra("type", guessListBean.getType());
                        context.startActivity(intent);
                        break;
                    case 2:
                        guessListBean.setWatchNum(plusOne(guessListBean.getWatchNum()));
                        notifyDataSetChanged();
                        intent = new Intent(context, MukerVideoActivity.class);
                        intent.putExtra("gid", guessListBean.getGid());
                        intent.putExtra("title", guessListBean.getTitle());
                        intent.putExtra("type", guessListBean.getType());
                        context.startActivity(intent);
                        break;
                    case 3:
                        guessListBean.setReadNumber(plusOne(guessListBean.getReadNumber()));
                        notifyDataSetChanged();
                        // Articles go through the detail activity's own launch helper, which takes
                        // only the gid.
                        OrthopedicsGuideArticleDetailActivity.launch(context, guessListBean.getGid());
                        break;
                    case 4:
                        guessListBean.setResNum(plusOne(guessListBean.getResNum()));
                        notifyDataSetChanged();
                        intent = new Intent(context, SubjectActivity.class);
                        // The subject screen reads the gid under the key subjectGid, not gid.
                        intent.putExtra("subjectGid", guessListBean.getGid());
                        intent.putExtras(intent);
                        context.startActivity(intent);
                        break;
                }
            }
        });


        return view;
    }

    /**
     * The counters arrive as text. A number is raised by one; an empty or non-numeric value is
     * kept as it is.
     */
    private static String plusOne(String count) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a null counter is
            // returned unchanged, while "12" becomes "13".
            return String.valueOf(Integer.parseInt(count) + 1);
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * Holds the five child views of one inflated row so rebinding a recycled row needs no further
     * lookups.
     */
    class ViewHolder {
        private ImageView imageview;
        private TextView title;
        private TextView video;
        private TextView teacher;
        private TextView watch;
    }
}
