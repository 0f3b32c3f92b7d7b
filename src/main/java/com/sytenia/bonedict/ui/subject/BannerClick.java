/*
 * Opens SubjectActivity for the banner at the given position, passing that banner's gid under the
 * "subjectGid" extra, which SubjectActivity reads to choose what to load.
 */
package com.sytenia.bonedict.ui.subject;

import android.content.Context;
import android.content.Intent;

import com.sytenia.bonedict.ui.subject.data.BannerBean;

import java.util.List;

public class BannerClick {

    private Context mContext;
    private List<BannerBean> bannerBeanList;
    private int position;

    public BannerClick(Context mContext, List<BannerBean> bannerBeanList, int position) {
        this.mContext = mContext;
        this.bannerBeanList = bannerBeanList;
        this.position = position;
    }

    public void onClick() {
        // position must be a valid index into bannerBeanList, or get throws.
        String subjectGid = bannerBeanList.get(position).getGid();
        mContext.startActivity(new Intent(mContext, SubjectActivity.class).putExtra("subjectGid", subjectGid));
    }
}
