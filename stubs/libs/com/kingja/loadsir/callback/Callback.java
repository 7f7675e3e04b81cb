/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry here serves: a status page shown in
 * place of a registered view. Written from this project's callers (BlankStatusView, EmptyStatusView,
 * LoadSitHelper), not from the library's source.
 */
package com.kingja.loadsir.callback;

import android.view.View;

/**
 * A status page: subclasses give the layout that is shown instead of the registered view. One
 * instance serves as the prototype; each registered view gets its own inflated copy.
 */
public abstract class Callback {

    /**
     * The layout of this status page.
     */
    public abstract int getLayoutId();

    /**
     * Called when the user taps a status page.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
