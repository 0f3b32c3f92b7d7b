/*
 * Feeds a grid of expert cards, each showing an avatar loaded by Glide and the expert's name. The
 * constructor copies the given list into its own listBeans, so later changes to the caller's list
 * are not seen unless listBeans itself is changed and the adapter notified. Tapping a card opens
 * ExpertHomePageActivity with the expert's gid as the "gid" extra.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.ui.muker.view.ExpertHomePageActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CooperateExpertGridAdapter extends BaseAdapter {


    public List<MukerHomePageModule.ResultDataEntity.ExpertListEntity> listBeans = new ArrayList<>();

    Context context;


    /**
     * Copies the entries of data into listBeans rather than keeping a reference to the caller's
     * list.
     */
    public CooperateExpertGridAdapter(Context context, List<MukerHomePageModule.ResultDataEntity.ExpertListEntity> data) {
        this.context = context;
        listBeans.clear();
        listBeans.addAll(data);

    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A card is inflated only when there is nothing to recycle; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.college_grdi_item, null);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.img_item);
            holder.text_item = (TextView) convertView.findViewById(R.id.text_item);
            holder.root_view = convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        // The avatar path is appended to Constants.PIC_PRE_URL and loaded at 60x60 dp,
        // centre-cropped, with the default avatar shown while loading and on failure.
        Glide.with(context).load(Constants.PIC_PRE_URL + listBeans.get(position).getExpertAvatar()).error(R.drawable.ic_default_avatar).centerCrop()
                .override(Utils.dip2px(context, 60), Utils.dip2px(context, 60))
                .placeholder(R.drawable.ic_default_avatar)
                .into(holder.imageItem);

        holder.text_item.setText(listBeans.get(position).getExpertName());

        // A new listener is set on each bind so that a recycled card opens the expert at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ExpertHomePageActivity.class);
                intent.putExtra("gid", listBeans.get(position).getExpertGid());
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageItem;
        TextView text_item;
        View root_view;
    }
}
