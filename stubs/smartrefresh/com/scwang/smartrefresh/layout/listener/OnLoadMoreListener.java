// Stand-in for SmartRefreshLayout 1.x: called when loading more starts (pulled up or scrolled to the bottom).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
