/*
 * Shows a fixed set of category tiles, each a background drawable with a label, and reports taps
 * to a listener. Labels and drawables come from two parallel arrays indexed by position, and the
 * label array sets the row count. setCallClickBack must be called before the first tap, because
 * the click handler calls the listener without checking it.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;

public class SyteniaClassifyAdapter extends RecyclerView.Adapter<SyteniaClassifyAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater mInflater;
    private String[] classifyStrs;
    private int[] classifys;
    private CallClickBack mClickBack;

    public SyteniaClassifyAdapter(Context context,String[] classifyStrs, int[] classifys) {
        this.context=context;
        this.classifyStrs=classifyStrs;
        this.classifys=classifys;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public SyteniaClassifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SyteniaClassifyAdapter.ViewHolder(mInflater.inflate(R.layout.sytenia_classify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SyteniaClassifyAdapter.ViewHolder holder, final int position) {
        // The same position indexes both arrays, so classifys must be at least as long as
        // classifyStrs.
        holder.click_ly.setBackgroundResource(classifys[position]);
        holder.classify_name.setText(classifyStrs[position]);
        // The placeholder view appears only under the final tile, and the last index is taken from
        // the drawable array: with 4 entries, only position 3 shows it.
        if(position==classifys.length-1){
            holder.placeholder.setVisibility(View.VISIBLE);
        }else {
            holder.placeholder.setVisibility(View.GONE);
        }
        holder.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time instead of the bound position,
                // so it stays correct if rows shift. It can be RecyclerView.NO_POSITION while the
                // row is being removed.
                mClickBack.clickItem(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return classifyStrs.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout click_ly;
        TextView classify_name;
        View placeholder;

        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (RelativeLayout) itemView.findViewById(R.id.click_ly);
            classify_name = (TextView) itemView.findViewById(R.id.classify_name);
            placeholder=itemView.findViewById(R.id.placeholder);
        }
    }


    public interface CallClickBack{
        public void clickItem(int postion);
    }
    public void setCallClickBack(CallClickBack callClickBack){
        this.mClickBack=callClickBack;
    }
}
