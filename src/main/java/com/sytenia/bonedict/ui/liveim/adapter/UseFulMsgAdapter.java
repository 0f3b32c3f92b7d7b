/*
 * Shows saved phrases as tappable rows and reports a tapped row's position to an optional
 * PostUseFulClick listener. Content that is empty after trimming collapses the row with GONE.
 * Non-blank content is shown trimmed. With no listener set, taps do nothing.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;

import java.util.List;

public class UseFulMsgAdapter extends RecyclerView.Adapter<UseFulMsgAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<UseFulExModule.ResultDataBean.DataBean> data;
    private PostUseFulClick postUseFulClick;



    public UseFulMsgAdapter(Context context,List<UseFulExModule.ResultDataBean.DataBean> data){
        this.context=context;
        this.data=data;

        mInflater=LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.useful_expressions_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String content=data.get(position).getContent();
        // Unlike the edit list, the trimmed text is used both for the check and for display, so "
        // hi " shows as "hi".
        if(!TextUtils.isEmpty(content.trim())){
            holder.allLy.setVisibility(View.VISIBLE);
            holder.useFulExTv.setText(content.trim());
            // The click listener is set only for visible rows and captures the position from this
            // bind rather than reading it when clicked.
            holder.useFulExTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //item 的点击事件监听回调
                    if(postUseFulClick!=null){
                        postUseFulClick.clickItem(position);
                    }
                }
            });
        }else{
            holder.allLy.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        TextView useFulExTv;
        LinearLayout allLy;

        public ViewHolder(View itemView) {
            super(itemView);
            useFulExTv=itemView.findViewById(R.id.useFulExTv);
            allLy=itemView.findViewById(R.id.allLy);
        }
    }

    /**
     * Passing null turns clicks off, because the handler checks the field for null before calling
     * it.
     */
    public void setPostUseFulClick(PostUseFulClick postUseFulClick) {
        this.postUseFulClick = postUseFulClick;
    }

    public interface PostUseFulClick{
        void clickItem(int position);
    }
}
