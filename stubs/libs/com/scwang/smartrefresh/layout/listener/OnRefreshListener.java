/*
 * Stand-in for SmartRefreshLayout 1.0's OnRefreshListener (com.scwang.smartrefresh.layout.listener),
 * written from this project's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
