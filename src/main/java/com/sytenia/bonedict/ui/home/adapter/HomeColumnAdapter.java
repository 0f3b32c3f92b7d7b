/*
 * Backs the home screen's list of recommended column entries, inflating item_list_column rows that
 * show a title, content text and an image loaded with Glide. Tapping the image turns the entry
 * into a BannerBean, records a tracking event for its 1-based position, and hands the bean to
 * JumpIntoBannerDetail for navigation. The list passed to the constructor is kept by reference, so
 * changes made to it by the caller show up once the owner notifies the adapter.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页专栏推荐列表
 */
class HomeColumnAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The constructor replaces this default with the caller's list. The adapter itself never adds
     * to or removes from it.
     */
    private List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> recommendList = new ArrayList<>();

    public HomeColumnAdapter(Context context, List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> list) {
        mContext = context;
        recommendList = list;
    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_column, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(recommendList.get(position).getTitle());
        viewHolder.jyNumber.setText(recommendList.get(position).getContent());
        // The same loading drawable serves as both placeholder and error image, so a failed load
        // looks the same as one still in progress.
        Glide.with(mContext).load(StringUtils.getImageUrl(recommendList.get(position).getPic()))
                .error(R.drawable.ic_loading_bg)
                .placeholder(R.drawable.ic_loading_bg)
                .priority(Priority.IMMEDIATE)
                .into(viewHolder.imageView);
        // 设置点击响应
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time using the position captured when the row
                // was bound.
                HomeFragmentResult.ResultDataBean.DataArrBean.DataBean dataBean = recommendList.get(position);
                BannerBean bean = new BannerBean();
                bean.setTypestr(dataBean.getRedirectType());
                bean.setLogintype(dataBean.getLogintype());
                bean.setUrl(dataBean.getUrl());
                // The url field doubles as the target id. An empty url falls back to the gid, so
                // url "" with gid "g1" leaves the bean carrying "g1".
                if (TextUtils.isEmpty(dataBean.getUrl())) {
                    bean.setUrl(dataBean.getGid());
                } else {
                    bean.setUrl(dataBean.getUrl());
                }
                bean.setTitle(dataBean.getTitle());
                bean.setContent(dataBean.getContent());
                bean.setPic(dataBean.getPic());
                bean.setSubType(dataBean.getSubType());
                //专栏推荐
                addDataBuried("1", "9", position + 1, "专栏推荐");
                JumpIntoBannerDetail.getInstance().into(mContext, bean);

            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView jyNumber;
        TextView tvTitle;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            jyNumber = (TextView) view.findViewById(R.id.jy_number);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * 数据埋点
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        Log.d("lala",moduleType+subModuleType+locationType+detail);
        // AppUtils returns one comma-separated string. The call below needs at least nine fields,
        // with the third parseable as an int, or it throws before anything is sent.
        String s = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail);

        String[] split = s.split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0],
                split[1],
                Integer.parseInt(split[2]),
                split[3],
                split[4],
                split[5],
                split[6],
                split[7],
                split[8],
                new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // Success only logs the submitted string and failures are ignored, so tracking has
                // no visible effect on the list.
                Logger.d("" + s.toString());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
