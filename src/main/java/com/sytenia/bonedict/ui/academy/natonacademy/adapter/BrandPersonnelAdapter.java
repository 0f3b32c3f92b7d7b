/*
 * Shows contact rows built from BrandContactBean, each with a name, phone number, job title and a
 * rounded photo loaded by GlideUtils. Row taps go to an optional CallClickBack with the row index.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BrandContactBean;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.ArrayList;

public class BrandPersonnelAdapter extends RecyclerView.Adapter<BrandPersonnelAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private CallClickBack mClickBack;
    /**
     * Read by index in onBindViewHolder; getItemCount reads its size, so a null list throws there.
     */
    private ArrayList<BrandContactBean> list;

    public BrandPersonnelAdapter(Context context, ArrayList<BrandContactBean> list) {
        this.context = context;
        this.list=list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.brand_personnel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BrandContactBean bean = list.get(position);
        holder.name.setText(bean.name);
        holder.phoneNumber.setText(bean.phone);
        // The bean's position field is the job title text, not a list index.
        holder.job.setText(bean.position);
        // pic is passed as it stands, with no URL prefix added.
        GlideUtils.loadCourseCornerImage(context, bean.pic , holder.face_img);


        holder.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickBack != null) {
                    // Reports the position captured when the row was bound; after inserts or
                    // removals without a rebind, this index can differ from the row's current
                    // place.
                    mClickBack.clickItem(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout click_ly;
        TextView name;
        TextView job;
        TextView phoneNumber;
        ImageView face_img;
        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (LinearLayout) itemView.findViewById(R.id.click_ly);
            name = (TextView) itemView.findViewById(R.id.name);
            job = (TextView) itemView.findViewById(R.id.job);
            phoneNumber = (TextView) itemView.findViewById(R.id.phoneNumber);
            face_img = (ImageView) itemView.findViewById(R.id.face_img);
        }
    }

    /**
     * Receivers get an index into the list given to the constructor.
     */
    public interface CallClickBack {
        void clickItem(int position);
    }

    public void setCallClickBack(CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
