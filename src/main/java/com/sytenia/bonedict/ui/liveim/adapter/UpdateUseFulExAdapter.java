/*
 * Lists editable saved phrases, each row showing its text with an update label and a delete icon.
 * Both controls report the row's current adapter position to an UpdateUseFulClick listener. The
 * handlers call that listener directly, so the owner must register it through setupdateUseFulClick
 * before rows can be tapped. Rows whose content is blank after trimming are hidden with GONE
 * rather than dropped, so they still count in getItemCount.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;

import java.util.List;

public class UpdateUseFulExAdapter extends RecyclerView.Adapter<UpdateUseFulExAdapter.ViewHolder> {
    private Context context;
    private List<UseFulExModule.ResultDataBean.DataBean> data;
    private LayoutInflater mInflater;
    private UpdateUseFulClick updateUseFulClick;



    public UpdateUseFulExAdapter(Context context,List<UseFulExModule.ResultDataBean.DataBean> data){
        this.context=context;
        this.data=data;
        mInflater=LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.update_use_ful_ex_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Trimming is used only for the emptiness test; a content of only spaces hides the row,
        // while the text set below keeps its original spacing.
        if(!TextUtils.isEmpty(data.get(position).getContent().trim())){
            holder.allLy.setVisibility(View.VISIBLE);
        }else{
            holder.allLy.setVisibility(View.GONE);
        }
        holder.contentTv.setText(data.get(position).getContent());
        // Both listeners read getAbsoluteAdapterPosition at click time rather than capturing
        // position, so the index they report accounts for items inserted or removed since this
        // bind.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUseFulClick.deleteItem(holder.getAbsoluteAdapterPosition());
            }
        });
        holder.updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUseFulClick.updateItem(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        TextView contentTv,updateTv;
        ImageView deleteIv;
        LinearLayout allLy;

        public ViewHolder(View itemView) {
            super(itemView);
            allLy=itemView.findViewById(R.id.allLy);
            contentTv=itemView.findViewById(R.id.contentTv);
            updateTv=itemView.findViewById(R.id.updateTv);
            deleteIv=itemView.findViewById(R.id.deleteIv);
        }
    }

    /**
     * Replaces any earlier listener. Rows bound before this call still reach the new listener,
     * because the handlers read the field when clicked.
     */
    public void setupdateUseFulClick(UpdateUseFulClick updateUseFulClick){
        this.updateUseFulClick=updateUseFulClick;
    }

    /**
     * The owner implements this: updateItem is called for the update label and deleteItem for the
     * delete icon, each with the row's position.
     */
    public interface UpdateUseFulClick{
        void updateItem(int position);
        void deleteItem(int position);
    }
}
