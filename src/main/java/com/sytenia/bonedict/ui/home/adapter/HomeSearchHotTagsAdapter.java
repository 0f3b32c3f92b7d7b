/*
 * Feeds a RecyclerView of hot search keywords, numbering rows from 1 and coloring the first three
 * numbers with one color and the rest with another. Each row shows the keyword and an optional
 * sub-keyword. A tap on the row passes the keyword to the listener set through setitemListener, so
 * that listener has to be set before rows are tapped. setDataList replaces the list and redraws
 * every row.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResultNew;

import java.util.List;

public class HomeSearchHotTagsAdapter extends RecyclerView.Adapter<HomeSearchHotTagsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<HomeSearchHotTagResultNew.ResultDataBean> hotlist;

    public HomeSearchHotTagsAdapter(Context context, List<HomeSearchHotTagResultNew.ResultDataBean> dataBeans) {
        mContext = context;
        hotlist = dataBeans;
    }

    public void setDataList(List<HomeSearchHotTagResultNew.ResultDataBean> hotlists) {
        this.hotlist = hotlists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.hotTitle.setText(hotlist.get(position).getKeyword());
        // Ranks are 1-based: position 0 shows "1", positions 0 to 2 (ranks 1 to 3) get the
        // highlight color, and position 3 onward shows "4" and up in the hint color.
        if((position +1) <=3){
            holder.hotNumber.setTextColor(mContext.getResources().getColor(R.color.FFFF6463));
            holder.hotNumber.setText(""+(position+1));
        }else {
            holder.hotNumber.setTextColor(mContext.getResources().getColor(R.color.hint_color_authentication));
            holder.hotNumber.setText(""+(position+1));
        }
        // A null sub-keyword clears the text view.
        if (hotlist.get(position).getSubKeyword() != null){
            holder.hotContent.setText(""+ hotlist.get(position).getSubKeyword());
        } else {
            holder.hotContent.setText("");
        }

        // The keyword is read from the list when the tap happens, at the position captured during
        // this bind.
        holder.itemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnListener.onClick(hotlist.get(position).getKeyword());
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotlist == null ? 0 : hotlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView hotNumber;
        TextView hotTitle;
        TextView hotContent;
        LinearLayout itemAll;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            hotNumber = itemView.findViewById(R.id.hot_number);
            hotTitle = itemView.findViewById(R.id.hot_title);
            hotContent = itemView.findViewById(R.id.hot_content);
            itemAll = itemView.findViewById(R.id.item_all);
        }
    }


    /**
     * Stays null until setitemListener is called.
     */
    private  onListener OnListener;

    public  interface  onListener{
        void onClick( String searchContent);
    }

    public  void  setitemListener(onListener onListener){
        OnListener = onListener;
    }
}
