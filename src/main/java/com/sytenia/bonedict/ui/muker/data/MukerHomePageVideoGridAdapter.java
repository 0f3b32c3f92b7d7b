/*
 * Binds at most two courses from a home-page video list into image cards, and opens the video
 * player when a card is tapped. The constructor sizes every card once from the screen width.
 * updateList swaps in a new entity and refreshes. getView and each click read the current list, so
 * the cards always reflect the entity passed last.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

public class MukerHomePageVideoGridAdapter extends BaseAdapter {

    /**
     * Starts as an empty entity so the adapter has an object before updateList is first called.
     * getCount and getView read getClassList from it on every call.
     */
    public MukerHomePageModule.ResultDataEntity.VideoListEntity VideoListEntity = new MukerHomePageModule.ResultDataEntity.VideoListEntity();
    LinearLayout.LayoutParams params;
    Context context;
    int width, height;

    public MukerHomePageVideoGridAdapter(Context context) {
        this.context = context;
        // Card width is half of the screen's x value minus a 45 dp margin, and height keeps a
        // 205:283 ratio, with each step using integer division. For example, 1080 px with a 135 px
        // margin gives 945 / 2 = 472 width, then 472 * 205 / 283 = 341 height.
        height = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2 * 205 / 283;
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;
        // One params object is shared by every card image, so all images get the same fixed size.
        params = new LinearLayout.LayoutParams(width, height);
    }

    public void updateList(MukerHomePageModule.ResultDataEntity.VideoListEntity VideoListEntity) {
        this.VideoListEntity = VideoListEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Caps the grid at two cells: a list of five shows two, and a list of one shows one.
        return VideoListEntity.getClassList().size() <= 2 ? VideoListEntity.getClassList().size() : 2;
    }

    @Override
    public Object getItem(int position) {

        return VideoListEntity.getClassList().get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.muker_course_video_grid_item, null);
            holder.grid_img = (ImageView) view.findViewById(R.id.grid_img);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.read_num = (TextView) view.findViewById(R.id.read_num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(VideoListEntity.getClassList().get(position).getTitle());
        // Shows only the first expert's name, so each course needs at least one expert or get(0)
        // throws.
        holder.author.setText(VideoListEntity.getClassList().get(position).getExpert().get(0).getExpertName());
        holder.read_num.setText(context.getString(R.string.num_have_read, String.valueOf(VideoListEntity.getClassList().get(position).getWatchNum())));
        holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.grid_img.setLayoutParams(params);
        // Glide decodes the image at the card's own size and shows the default drawable while
        // loading and on failure.
        Glide.with(context).load(Constants.PIC_PRE_URL + VideoListEntity.getClassList().get(position).getAvatar()).
                error(R.drawable.ic_default).placeholder(R.drawable.ic_default).override(width, height)
                .into(holder.grid_img);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", VideoListEntity.getClassList().get(position).getGid());
                intent.putExtra("title", VideoListEntity.getClassList().get(position).getTitle());
                intent.putExtra("type", 2);
                context.startActivity(intent);
                // After starting the player, this raises the in-memory watch count by one and
                // refreshes, so the read label updates at once; nothing is sent to the server
                // here.
                VideoListEntity.getClassList().get(position).setWatchNum(VideoListEntity.getClassList().get(position).getWatchNum() + 1);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView author;
        TextView read_num;
        ImageView grid_img;
    }
}
