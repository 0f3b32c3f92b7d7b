/*
 * Binds home-page course entries to rows showing a cover, title, lecturer, hospital, view count
 * and an authentication badge. A tap sends the course's type and url to JumpIntoAcademyDetail. The
 * constructor keeps the caller's list, so getDataList returns that same list, and addDataList
 * appends to it in place before telling the RecyclerView what changed.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.web.JumpIntoAcademyDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

/**
 * Course list for the academy home. Unlike SyteniaAcademyAdpater, a click opens the detail with no
 * login check and no watch-count request.
 */
public class SyteniaNewCourseAdapter extends RecyclerView.Adapter<SyteniaNewCourseAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater mInflater;
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;
    private CallClickBack mClickBack;

    public SyteniaNewCourseAdapter(Context context, List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.collegeContentList=collegeContentList;
    }

    @Override
    public SyteniaNewCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SyteniaNewCourseAdapter.ViewHolder(mInflater.inflate(R.layout.sytenia_new_course_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SyteniaNewCourseAdapter.ViewHolder holder, final int position) {
        // The bean is captured as final so that the click listener built below navigates with this
        // row's data.
        final  SyteniaAcadeHomeBean.CollegeContentListBean bean=collegeContentList.get(position);
        holder.course_title.setText(bean.title);
        holder.course_lecturer.setText(bean.author);
        holder.lecturer_location.setText(bean.hospital);
        holder.browse_num.setText(bean.watchNumber);

        // authType 1 shows the badge layout. Any other value hides it, which clears the badge on
        // recycled rows.
        if(bean.authType==1){
            holder.authTypely.setVisibility(View.VISIBLE);
        }else {
            holder.authTypely.setVisibility(View.GONE);
        }
        // Unlike in ScienceArticleAdapter, pic is never checked for a full address and is always
        // prefixed with Constants.PIC_PRE_URL.
        GlideUtils.loadCourseCornerImage(context, Constants.PIC_PRE_URL + bean.pic, holder.courseIv);


        holder.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no context there is nothing to start the detail screen from, so the tap is
                // ignored.
                if (context == null) {
                    return;
                }
                // BannerBean serves here only to carry the type and url, the two fields set before
                // it is handed to JumpIntoAcademyDetail.
                BannerBean mBean = new BannerBean();
                mBean.setTypestr(bean.type);
                mBean.setUrl(bean.url);
                JumpIntoAcademyDetail.getInstance().into(context, mBean);

            }
        });
    }

    @Override
    public int getItemCount() {
        return collegeContentList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout click_ly;
        ImageView courseIv;
        RelativeLayout authTypely;
        TextView course_title,lecturer_location,course_lecturer,browse_num;

        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (LinearLayout) itemView.findViewById(R.id.click_ly);
            courseIv=itemView.findViewById(R.id.courseIv);
            authTypely=itemView.findViewById(R.id.authTypely);
            course_title=itemView.findViewById(R.id.course_title);
            lecturer_location=itemView.findViewById(R.id.lecturer_location);
            course_lecturer=itemView.findViewById(R.id.course_lecturer);
            browse_num=itemView.findViewById(R.id.browse_num);
        }
    }

    public interface CallClickBack{
        public void clickItem(int position);
    }
    public void setCallClickBack(CallClickBack callClickBack){
        this.mClickBack=callClickBack;
    }

    /**
     * Returns the live backing list; edits made through it are not announced to the RecyclerView.
     */
    public List<SyteniaAcadeHomeBean.CollegeContentListBean> getDataList() {
        return collegeContentList;
    }
    public void addDataList(List<SyteniaAcadeHomeBean.CollegeContentListBean> data) {
        // The old size is the index of the first new row: with 20 items and 10 appended, rows 20
        // to 29 are announced. An empty list gets a full refresh instead. data must be non-null,
        // and collegeContentList must accept addAll.
        int sizeBeforeData = collegeContentList.size();
        collegeContentList.addAll(data);
        if (sizeBeforeData == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(sizeBeforeData, data.size());
        }
    }
}
