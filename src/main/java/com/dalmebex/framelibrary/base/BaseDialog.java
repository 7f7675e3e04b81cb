/*
 * Dialog base that keeps the creating context and turns off the title bar in its constructor,
 * because requestWindowFeature has to run before any content is set. Subclasses fill rootView and
 * implement the two init hooks; callers can then place the window with setGravity.
 */
package com.dalmebex.framelibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

/**
 * @Title: Description: Dialog的基类，子类inflate rootView并setContentView后调用initView、initParams
 * @Package com.dalmebex.framelibrary.base
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected View rootView;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Called by the subclass once rootView is inflated; nothing here calls it.
     */
    protected abstract void initView(View rootView);

    protected abstract void initParams();

    /**
     * 设置dialog窗口的位置
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        // getWindow can return null, and then setGravity does nothing.
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
