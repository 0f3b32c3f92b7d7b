/*
 * Displays a list of manufacturer names in a RecyclerView and reports row taps to a listener by
 * adapter position. The constructor stores the list and creates the inflater that
 * onCreateViewHolder uses. Each bind sets the name and attaches a click listener to the row's
 * onclickLy layout. That listener forwards taps to the CallClickBack set through setCallClickBack,
 * if one is set.
 */
package com.sytenia.bonedict.ui.user.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.login.bean.Manufacturer;

import java.util.List;

public class ManufacturerAdapter extends RecyclerView.Adapter<ManufacturerAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept as given, so getItemCount and binding always reflect its current
     * contents.
     */
    List<Manufacturer.ResultDataBean> dataBeans;
    private LayoutInflater mInflater;
    private CallClickBack mClickBack;

    public void setCallClickBack(CallClickBack clickBack) {
        mClickBack = clickBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, since
        // RecyclerView attaches it itself.
        return new ViewHolder(mInflater.inflate(R.layout.manufacturer_adapter_item, parent, false));
    }

    public ManufacturerAdapter(Context context, List<Manufacturer.ResultDataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Manufacturer.ResultDataBean dataBean = dataBeans.get(position);
        holder.name_tv.setText(dataBean.getName());

        holder.onclickLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickBack != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // correct after rows move without being rebound.
                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name_tv;
        LinearLayout onclickLy;

        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            onclickLy = (LinearLayout) itemView.findViewById(R.id.onclickLy);
        }
    }

    public interface CallClickBack {
        void clickItem(int position);
    }


}
