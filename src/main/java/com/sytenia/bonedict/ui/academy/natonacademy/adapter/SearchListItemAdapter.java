/*
 * Feeds a RecyclerView with search results, drawing each ContentBean either as a wide picture
 * banner or as a list row, with the choice fixed for the whole adapter by the layout type string.
 * Each row inflates college_search_tiem, which holds both view groups, and onBindViewHolder shows
 * one group and hides the other. Clicking either group goes through addwatch, which opens the
 * item's detail through JumpIntoAcademyDetail and then sends a watch-count request for the item
 * id.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.data.CollegeSearchBean;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.web.JumpIntoAcademyDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 描述： 搜索同样的item 适配器
 */
class SearchListItemAdapter extends RecyclerView.Adapter<SearchListItemAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces the initial empty list with the caller's list reference, so later
     * changes to that list appear once the adapter is notified; a null list would make
     * getItemCount throw.
     */
    private List<CollegeSearchBean.ResultDataBean.ContentBean> getContent=new ArrayList<>();
    /**
     * Exactly "2" selects the banner layout for every item; any other value gives the list row. It
     * must not be null, since onBindViewHolder calls equals on it.
     */
    private final String layouttype;

    public SearchListItemAdapter(Context context, List<CollegeSearchBean.ResultDataBean.ContentBean> getContent,String layouttype) {
        mContext = context;
        this.getContent = getContent;
        this.layouttype=layouttype;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.college_search_tiem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final CollegeSearchBean.ResultDataBean.ContentBean result_data =   getContent.get(i);
        if(layouttype.equals("2")){
            viewHolder.linearLayout.setVisibility(View.GONE);
            viewHolder.relativeLayout2.setVisibility(View.VISIBLE);

            // Banner height keeps a 750:302 ratio to the width left after subtracting
            // Utils.dip2px(mContext, 50) from the x value of Utils.getScreenMetrics. Example: an x
            // of 1080 with dip2px giving 150 leaves 930, and 930 * 302 / 750 = 374 once integer
            // division drops the .48.
            ViewGroup.LayoutParams layoutParams = viewHolder.image_view2.getLayoutParams();
            int width = Utils.getScreenMetrics(mContext).x;
            width = (width - Utils.dip2px(mContext, 50));
            int height = width * 302 / 750;
            layoutParams.height = height;
            viewHolder.image_view2.setLayoutParams(layoutParams);
            viewHolder.image_logo.setVisibility(View.GONE);
            viewHolder.image_view2.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the pic value appended to Constants.PIC_PRE_URL, showing ic_default while
            // loading and when the load fails.
            Glide.with(mContext).load(Constants.PIC_PRE_URL + result_data.getPic()).error(R.drawable.ic_default).placeholder(R.drawable.ic_default).priority(Priority.IMMEDIATE).into(viewHolder.image_view2);
            viewHolder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addwatch(result_data.getUrl(), result_data.getType(), result_data.getId());
                }
            });
        }else{
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.relativeLayout2.setVisibility(View.GONE);
            viewHolder.titleTv.setText(getContent.get(i).getTitle());
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(Constants.PIC_PRE_URL + result_data.getPic()).into(viewHolder.imageView);

            viewHolder.CourseAuthor.setText(result_data.getAuthor());
            viewHolder.Hospital.setText(result_data.getHospital());
            // Concatenation turns the count into a String so the CharSequence form of setText is
            // used; a bare int would be read as a resource id.
            viewHolder.watchNumber.setText("" + result_data.getWatchNumber());
            // The badge shows only when authType is exactly 1, and it is hidden explicitly
            // otherwise so a reused holder does not keep an earlier item's badge.
            if (1 == result_data.getAuthType()) {
                viewHolder.newLable.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newLable.setVisibility(View.GONE);
            }

            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addwatch( result_data.getUrl(),  result_data.getType(), result_data.getId());

                }
            });
        }

    }


    /**
     * Navigation comes first: the type and url go into a BannerBean for JumpIntoAcademyDetail,
     * then the id goes to addWatchNumber. Both callbacks are empty, so the count update is
     * fire-and-forget, and if opening the detail throws, the try block skips the count request.
     */
    private void addwatch(String Url, String type, String id) {
        try {
            BannerBean bean=new BannerBean();
            bean.setTypestr(type);
            bean.setUrl(Url);
            JumpIntoAcademyDetail.getInstance().into(mContext,bean);
            AcademyServiceIml.getInstance().addWatchNumber(id, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule videoDetailModule, Response response) {
                }
                @Override
                public void failure(RetrofitError error) {
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return getContent.size();
    }

    /**
     * Looks up each child view once per inflated row so binding only sets values; banner views and
     * list-row views sit side by side in the same layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView newLable;
        TextView titleTv,CourseAuthor,Hospital,watchNumber,image_logo;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout2;
        ImageView image_view2;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            newLable = (ImageView) itemView.findViewById(R.id.imageView_authType);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            CourseAuthor = (TextView) itemView.findViewById(R.id.tybe_tv);
            Hospital = (TextView) itemView.findViewById(R.id.tv_agreement);
            watchNumber = (TextView) itemView.findViewById(R.id.num_tv);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            image_view2 = (ImageView)itemView.findViewById(R.id.image_view2);
            image_logo = (TextView)itemView.findViewById(R.id.tv_chapter);
            relativeLayout2 = (RelativeLayout)itemView.findViewById(R.id.layout_two);

        }
    }
}
