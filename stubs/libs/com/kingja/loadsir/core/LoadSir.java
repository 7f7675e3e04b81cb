/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry here serves: the app-wide status page
 * configuration and the register call. Written from this project's callers (BaseApplication,
 * LoadSitHelper, the list screens), not from the library's source.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static LoadSir defaultLoadSir;

    final List<Callback> callbacks;
    final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * The configuration the last commit() made (an empty one before any commit).
     */
    public static synchronized LoadSir getDefault() {
        if (defaultLoadSir == null) {
            defaultLoadSir = new LoadSir(new Builder());
        }
        return defaultLoadSir;
    }

    public LoadService register(View view) {
        return register(view, null);
    }

    /**
     * Puts the view into a container in its place in the parent (or reuses the container when the
     * view was registered before) and shows the default status page.
     */
    public LoadService register(View view, Callback.OnReloadListener onReloadListener) {
        // Only a View can be registered in this stub; the real LoadSir.register takes any Object
        // target, such as an Activity.
        LoadService loadService = new LoadService(view, this, onReloadListener);
        if (defaultCallback != null) {
            loadService.showCallback(defaultCallback);
        } else {
            loadService.showSuccess();
        }
        return loadService;
    }

    Callback findCallback(Class<? extends Callback> callbackClass) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == callbackClass) {
                return callback;
            }
        }
        return null;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /**
         * Makes this configuration the one getDefault() returns.
         */
        public void commit() {
            synchronized (LoadSir.class) {
                defaultLoadSir = new LoadSir(this);
            }
        }
    }
}
