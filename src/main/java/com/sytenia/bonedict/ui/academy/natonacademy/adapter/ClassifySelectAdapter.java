/*
 * Draws the top-level category tabs of a filter, one per ResultDataBean. Each row's isclick flag
 * picks its look: 0 gives the down arrow and black text, and any other value gives the up arrow
 * and blue text. Taps report the row's adapter position to the ClassifiCallClickBack. The adapter
 * never changes isclick itself, so the highlight only moves when the caller edits the beans and
 * refreshes the list.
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
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;

import java.util.List;

public class ClassifySelectAdapter extends RecyclerView.Adapter<ClassifySelectAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private Context context;
    private ClassifiCallClickBack  mClickBack;
    private List<classifyTagBean.ResultDataBean> selecttags;

    public ClassifySelectAdapter(Context context, List<classifyTagBean.ResultDataBean> selecttags) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selecttags=selecttags;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.classify_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {

        if (selecttags.get(position).isclick==0){//显示下的箭头
            holder1.arrIv.setBackgroundResource(R.drawable.sytenia_classiarr_down);
            holder1.name_tv.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            // Any nonzero isclick counts as selected here.
            holder1.arrIv.setBackgroundResource(R.drawable.sytenia_classiarr_up);
            holder1.name_tv.setTextColor(context.getResources().getColor(R.color.color_0077FF));
        }
        holder1.name_tv.setText(selecttags.get(position).name);
        holder1.selectLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                // being removed or before a pending update is laid out; the value is passed on
                // unfiltered.
                mClickBack.clickItem(holder1.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return selecttags.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout selectLy;//分类
        TextView name_tv;
        ImageView arrIv;
        public ViewHolder(View itemView) {
            super(itemView);
            selectLy = (LinearLayout) itemView.findViewById(R.id.selectLy);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            arrIv = (ImageView) itemView.findViewById(R.id.arrIv);
        }
    }

    public interface ClassifiCallClickBack {
        void clickItem(int position);
    }

    /**
     * Needs to be set before any row is tapped, because the click handler calls the callback
     * directly.
     */
    public void setCallClickBack(ClassifiCallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
