/*
 * LoadSir status page shown before data arrives; it only tells LoadSir to inflate the
 * layout_blank_status layout.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import com.dalmebex.framelibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * @Title: Description: LoadSir空白状态（数据加载出来之前什么都不显示）
 * @Package com.dalmebex.framelibrary.frame.widgets.views
 */
public class BlankStatusView extends Callback {
    @Override
    public int getLayoutId() {
        return R.layout.layout_blank_status;
    }
}
