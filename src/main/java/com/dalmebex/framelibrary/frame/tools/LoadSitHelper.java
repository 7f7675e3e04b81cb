/*
 * Lazily configures LoadSir with EmptyStatusView as the default status view, then registers a view
 * and shows either a chosen status or the view's normal content.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;

/**
 * @Title: Description: 加载使用LoadSir
 * @Package com.dalmebex.framelibrary.frame.tools
 */
public class LoadSitHelper {
    public static boolean inited = false;

    /**
     * 初始化
     */
    public static void init() {
        LoadSir.beginBuilder()
                .addCallback(new EmptyStatusView())
                .setDefaultCallback(EmptyStatusView.class)
                .commit();
        inited = true;
    }

    public static void showStatus(View view, Class<? extends Callback> status, Callback.OnReloadListener reloadListener) {
        // Each call registers the view afresh and initialises LoadSir on first use, so no separate
        // setup call is needed.
        if (!inited) init();
        LoadSir.getDefault().register(view, reloadListener).showCallback(status);
    }

    public static void showSuccess(View view) {
        if (!inited) init();
        LoadSir.getDefault().register(view).showSuccess();
    }



}
