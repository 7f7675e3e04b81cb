/*
 * Stand-in for SmartRefreshLayout 1.0's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves, written from this project's callers (the list activities).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** 刷新结束，之后才会再次调用onRefresh */
    void finishRefresh();

    /** 加载结束，之后才会再次调用onLoadmore */
    void finishLoadmore();
}
