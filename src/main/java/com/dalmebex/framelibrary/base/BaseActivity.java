/*
 * Base for activities that pins text size to the default configuration and registers each instance
 * with ActivityManager on create. On destroy it hides the keyboard, cancels the activity's pending
 * network requests and removes it from the manager. A FragmentStackHelper is created lazily on
 * first request. Subclasses supply click handling plus the initView, initParams, initData and
 * handlerMessage hooks.
 */
package com.dalmebex.framelibrary.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.FragmentStackHelper;
import com.dalmebex.nohttplibrary.RequestQueueHelper;

import java.util.Locale;

/**
 * @Title: Description:  Activity的基类
 * @Package com.dalmebex.framelibrary
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private FragmentStackHelper fragmentStackHelper;

    /**
     * 使用默认配置，使字体不随系统字体大小而变化
     */
    @Override
    public Resources getResources() {
        Resources res = getBaseContext().getResources();
        Configuration configuration = res.getConfiguration();
        // setToDefaults resets font scale to 1, so the system font size setting no longer enlarges
        // text; it also resets the locale, which is why the newer branch sets Locale.getDefault()
        // back.
        configuration.setToDefaults();
        // createConfigurationContext does not exist before API 17, so on older versions the shared
        // resources are updated in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            res.updateConfiguration(configuration, res.getDisplayMetrics());
            return res;
        }
        configuration.setLocale(Locale.getDefault());
        return createConfigurationContext(configuration).getResources();
    }

    /**
     * 强制隐藏键盘
     */
    public void closeKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 启用FragmentStackHelper
     */
    public void enableFragmentStackHelper() {
        fragmentStackHelper = new FragmentStackHelper(this);
    }

    public FragmentStackHelper getFragmentStackHelper() {
        // Lazily creates the helper, so callers need not call enableFragmentStackHelper first;
        // calling that method again replaces the helper and its fragment list.
        if (fragmentStackHelper == null) {
            enableFragmentStackHelper();
        }
        return fragmentStackHelper;
    }


    /**
     * 页面被销毁时将请求队列中该页面的请求取消
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeKeyBoard();
        // Cancels requests whose sign is this activity's simple class name, the same string
        // BaseModel passes to CustomizeRequest when its context is this activity.
        RequestQueueHelper.getInstance().noHttpRequestQueue.cancelBySign(this.getClass().getSimpleName());
        ActivityManager.getInstance().finishActivity(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public abstract void onClick(View v);

    /**
     * 处理消息
     *
     * @param message
     */
    public abstract void handlerMessage(Message message);

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化参数
     */
    public abstract void initParams();

    /**
     * 初始化数据
     */
    public abstract void initData();


}
