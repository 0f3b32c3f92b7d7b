/*
 * Adapter that lists sub-colleges as tappable rows, each showing the college title. A tap reports
 * that row's college gid and level through a PicClickListener. The list passed to the constructor
 * is used directly as the backing data. The listener is registered afterwards through the method
 * also named listadapter, and this must happen before any row is tapped.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BoneAcademySyteNiaMainResult;

import java.util.ArrayList;
import java.util.List;

public class listadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared with the caller; its size is the row count.
     */
    List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean.SubCollege> getSubCollege = new ArrayList<>();
    private PicClickListener mOnAddPicClickListener;
    private LayoutInflater layoutInflater;
    FragmentActivity activity;
    public listadapter(List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean.SubCollege> getSubCollege, FragmentActivity activity) {
        this.getSubCollege = getSubCollege;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.actual_combat, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolders, final int i) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder)viewHolders;
        viewHolder.image_logo.setText(getSubCollege.get(i).getCollegeTitle());
        viewHolder.item_a_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position i captured at bind time decides which sub-college's gid and level
                // are sent.
                mOnAddPicClickListener.onAddPicClick(getSubCollege.get(i).getCollegeGid(),getSubCollege.get(i).getLevel());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getSubCollege.size();
    }
    /**
     * Despite its name this is a setter, not a constructor; it replaces the click callback.
     */
    public  void listadapter(PicClickListener onAddPicClickListener)
    {
        mOnAddPicClickListener=onAddPicClickListener;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView image_logo;
        private LinearLayout item_a_ll;
        public ViewHolder(View itemView) {
            super(itemView);
            image_logo = (TextView) itemView.findViewById(R.id.item_a);
            item_a_ll = (LinearLayout) itemView.findViewById(R.id.item_a_ll);
        }
    }

    /**
     * Callback receiving the tapped sub-college's gid and level, in that order.
     */
    public interface PicClickListener {
        void onAddPicClick(String getCollegeGid,String getLevel);
    }
}
