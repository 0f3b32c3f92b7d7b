// Stand-in for SmartRefreshLayout 1.x: called when a refresh starts (pull released or autoRefresh()).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
