/*
 * Lists the subcategories of one category, one row per SubListBean, with black text when isclick
 * is 0 and font_3577 otherwise. Taps send the row's adapter position to an optional
 * ClassifiCallClickBack. As in the parent adapter, selection state lives in the beans and changes
 * only through the caller.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;

import java.util.List;

public class ClassifySelectChildAdapter extends RecyclerView.Adapter<ClassifySelectChildAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private Context context;
    private ClassifiCallClickBack mClickBack;
    /**
     * Kept as the caller's reference; rows show each bean's isclick as it stands at the next bind.
     */
    private List<classifyTagBean.ResultDataBean.SubListBean> subList;
    public ClassifySelectChildAdapter(Context context, List<classifyTagBean.ResultDataBean.SubListBean> subList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.subList=subList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.classify_select_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder mHolder, final int position) {
        classifyTagBean.ResultDataBean.SubListBean bean = subList.get(position);
        mHolder.childName.setText(bean.name);
        // Only the text color marks selection here; there is no arrow, and any nonzero value
        // counts as selected.
        if (bean.isclick==0){
            mHolder.childName.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            mHolder.childName.setTextColor(context.getResources().getColor(R.color.font_3577));
        }
        mHolder.onclickLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored; the position can be NO_POSITION (-1)
                // while the row is being removed.
                if(mClickBack!=null)
                    mClickBack.clickItem(mHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclickLy;//可以点击
        TextView childName;
        public ViewHolder(View itemView) {
            super(itemView);
            onclickLy = (LinearLayout) itemView.findViewById(R.id.onclickLy);
            childName = (TextView) itemView.findViewById(R.id.childName);
        }
    }

    public interface ClassifiCallClickBack {
        void clickItem(int position);
    }

    public void setCallClickBack(ClassifiCallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
