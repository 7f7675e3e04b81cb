/*
 * Stand-in for SmartRefreshLayout 1.0's OnRefreshLoadmoreListener
 * (com.scwang.smartrefresh.layout.listener), written from this project's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
