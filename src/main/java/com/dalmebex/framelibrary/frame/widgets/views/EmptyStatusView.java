/*
 * LoadSir no-data status page backed by layout_empty_status; FrameLibraryTest shows it through
 * LoadSitHelper.showStatus and finds its tv_empty view.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import com.dalmebex.framelibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * @Title: Description: LoadSir无数据状态（暂无数据）
 * @Package com.dalmebex.framelibrary.frame.widgets.views
 */
public class EmptyStatusView extends Callback {
    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_status;
    }
}
