/*
 * Shows a row of image tiles taken from an array of drawable resource ids, with the row count
 * coming from a parallel array of ids. Clicks are passed by position to an optional CallClickBack
 * set through setCallClickBack.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;

public class BelowBrandAdapter extends RecyclerView.Adapter<BelowBrandAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private CallClickBack mClickBack;
    /**
     * Drawable resource ids indexed by row position; if it is shorter than brandids, binding the
     * extra rows throws ArrayIndexOutOfBoundsException.
     */
    private int[] imgRes;

    /**
     * Only its length is read here, as the item count.
     */
    private String[] brandids;
    public BelowBrandAdapter(Context context, String[] brandids, int[] imgRes) {
        this.context = context;
        this.imgRes=imgRes;
        this.brandids=brandids;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.below_brand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {
        holder1.barnk_iv.setImageResource(imgRes[position]);
        holder1.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mClickBack != null) {
                   // getLayoutPosition is read at click time instead of the bound position, so the
                   // index reported matches where the row is shown now.
                   mClickBack.clickItem(holder1.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return brandids.length;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout click_ly;
        ImageView barnk_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (LinearLayout) itemView.findViewById(R.id.click_ly);
            barnk_iv = (ImageView) itemView.findViewById(R.id.barnk_iv);


        }
    }

    public interface CallClickBack {
        void clickItem(int position);
    }

    /**
     * Optional; without it, taps do nothing.
     */
    public void setCallClickBack(CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
