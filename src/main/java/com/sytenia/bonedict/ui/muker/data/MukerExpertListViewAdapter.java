/*
 * Lists an expert's classes, with a cover, a title and a watch-count line for each row. Rows are
 * recycled through a ViewHolder kept in the view's tag. Tapping a row posts two EventBus events,
 * increases that row's watch count in the list and redraws it, then opens MukerVideoActivity with
 * the class's gid, title and type.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.module.MukerExpertDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoExpertJumpModule;
import com.sytenia.bonedict.ui.muker.module.VideoPlay;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MukerExpertListViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Used exactly as passed in, and click handlers change its entries; getCount calls size on it,
     * so it must not be null.
     */
    List<MukerExpertDetailModule.ResultDataEntity.ClassListEntity> list;

    public MukerExpertListViewAdapter(Context context, List<MukerExpertDetailModule.ResultDataEntity.ClassListEntity> list) {
        super();
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.activity_expert_home_page_listview_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.update = (TextView) view.findViewById(R.id.update);
            holder.rootView = view.findViewById(R.id.root_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final MukerExpertDetailModule.ResultDataEntity.ClassListEntity courseEntity = list.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover URL is Constants.PIC_PRE_URL plus the avatar, loaded at 110 by 75 dp, with
        // ic_default shown while loading and on failure.
        Glide.with(context).load(Constants.PIC_PRE_URL + courseEntity.getAvatar())
                .error(R.drawable.ic_default)
                .override(Utils.dip2px(context,110), Utils.dip2px(context,75))
                .placeholder(R.drawable.ic_default).into(holder.imageView);
        holder.title.setText(courseEntity.getTitle());
        // Formats the watch-count string into the num_have_read resource text.
        holder.update.setText(context.getString(R.string.num_have_read,list.get(position).getWatchNum()));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //列表页播放视频
                EventBus.getDefault().post(new VideoPlay("", "",1,false, 0f));
                EventBus.getDefault().post(new VideoExpertJumpModule(2,true));
                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                // Both parseInt calls share one catch. If the type is not an integer, neither the
                // type extra is set nor the count increased. If only the watch count fails, the
                // type is already set. The activity starts in every case.
                try {
                    int type = Integer.parseInt(list.get(position).getType());
                    intent.putExtra("type", type);

                    // A count of "12" becomes "13", and notifyDataSetChanged redraws the label. An
                    // empty or null count is left as it is.
                    String watchNumStr = list.get(position).getWatchNum();
                    if (!TextUtils.isEmpty(watchNumStr)){
                        int watchNum = Integer.parseInt(watchNumStr);
                        watchNum++;
                        list.get(position).setWatchNum(String.valueOf(watchNum));//点击后增加浏览次数
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView update;
        View rootView;
    }

}
