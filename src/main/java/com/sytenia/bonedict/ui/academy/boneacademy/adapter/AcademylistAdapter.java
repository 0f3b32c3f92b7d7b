/*
 * Lists academy colleges in a RecyclerView. Each row shows an image loaded with Glide from
 * Constants.PIC_PRE_URL plus the item's pic path, and the item's title. A tap on the row's outer
 * layout branches on the item's status. Status 0 shows a toast and status 1 opens AcademActivity.
 * Any other status sends signed-out users to a login screen, and sends signed-in users to a
 * college screen with the gid and title as extras.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.AcademActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcademyActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AcademylistAdapter extends RecyclerView.Adapter<AcademylistAdapter.ViewHolder> {
    private Context mContext;
    private List<BoneAcademyMainResult.ResultDataBean.collegeListBean> mImages = new ArrayList<>();

    public AcademylistAdapter(Context context, List<BoneAcademyMainResult.ResultDataBean.collegeListBean> getcollegeListBeans) {
        mContext = context;
        mImages = getcollegeListBeans;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_praise, viewGroup, false);
        ViewHolder viewHolder=new ViewHolder(view);
        // The three child views are looked up once here and kept on the holder for every later
        // bind.
        viewHolder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        viewHolder.titlt = (TextView) view.findViewById(R.id.titlt_tv);
        viewHolder.alllayout = (LinearLayout) view.findViewById(R.id.all_use);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // 设置数据
        Glide.with(mContext).load(Constants.PIC_PRE_URL + mImages.get(position).getPic()).into(viewHolder.iv_avatar);
        viewHolder.titlt.setText(mImages.get(position).getTitle());
        // The handler captures the bind-time position and reads mImages at tap time, so the list
        // must still hold that index when the row is tapped.
        viewHolder.alllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Status is read from the list again at tap time, not at bind time.
                if (mImages.get(position).getStatus() == 0) {
                    ToastUtil.showToastInScreenMiddle(mContext, "上新中...");
                } else if (mImages.get(position).getStatus() == 1) {
                    intent.setClass(mContext, AcademActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // This branch covers every status other than 0 and 1, including negative
                    // values. Signed-out users get VerifyCodeLoginActivity with no extras.
                    if (!AuthManager.getInstance().isAuthenticated()) {
                        intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                    } else {
                        // One fixed gid opens SyteniaAcadeActivity and every other gid opens
                        // SyteniaAcademyActivity. A null gid throws here. Only signed-in users reach
                        // this check.
                        if (mImages.get(position).getGid().equals("5fd856b8-5647-4f9e-a523-e27f747cd8df")) {
                            intent.setClass(mContext, SyteniaAcadeActivity.class);
                        } else {
                            intent.setClass(mContext, SyteniaAcademyActivity.class);
                        }
                        // Both college screens receive the same two extras, under the keys getGid
                        // and title.
                        intent.putExtra("getGid", mImages.get(position).getGid());
                        intent.putExtra("title", mImages.get(position).getTitle());
                    }
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * The holder's fields are filled in onCreateViewHolder, not in this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView titlt;
        LinearLayout alllayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
