/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry here serves: switches a registered
 * view between its status pages and itself. Written from this project's callers, not from the
 * library's source.
 */
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final LoadSir loadSir;
    private final Container container;
    private final View target;

    LoadService(View target, LoadSir loadSir, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.loadSir = loadSir;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof Container) {
            // registered before: reuse its container
            container = (Container) parent;
        } else {
            if (parent == null) {
                throw new IllegalArgumentException("LoadSir: the view to register must have a parent");
            }
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            parent.removeViewAt(index);
            container = new Container(target);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, layoutParams);
        }
        container.onReloadListener = onReloadListener;
    }

    /**
     * Shows the status page of that class and hides the registered view.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View page = container.pages.get(callbackClass);
        if (page == null) {
            Callback callback = loadSir.findCallback(callbackClass);
            if (callback == null) {
                throw new IllegalArgumentException("LoadSir: no callback added for " + callbackClass.getName());
            }
            page = LayoutInflater.from(container.getContext()).inflate(callback.getLayoutId(), container, false);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container.onReloadListener != null) {
                        container.onReloadListener.onReload(v);
                    }
                }
            });
            container.addView(page);
            container.pages.put(callbackClass, page);
        }
        // Pages are switched at once on the calling thread; the real LoadSir posts the switch to
        // the main thread when it is called from another thread.
        for (View each : container.pages.values()) {
            each.setVisibility(each == page ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.GONE);
    }

    /**
     * Shows the registered view again and hides every status page.
     */
    public void showSuccess() {
        for (View each : container.pages.values()) {
            each.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }

    /**
     * The FrameLayout that takes the registered view's place: the view plus its status pages.
     */
    static class Container extends FrameLayout {
        final Map<Class<? extends Callback>, View> pages = new HashMap<>();
        Callback.OnReloadListener onReloadListener;

        Container(View target) {
            super(target.getContext());
        }
    }
}
