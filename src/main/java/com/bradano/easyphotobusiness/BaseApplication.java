/*
 * Application subclass that sets up, once per process start, every third-party service the app
 * uses: crash reporting, logging, push messaging, the HTTP request queue with its signing values,
 * the image loader and the load-state views. Each service that takes a debug switch reads the
 * shared DEBUG_MODE flag, so one value sets verbosity for all of them together.
 */
package com.bradano.easyphotobusiness;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.LogUtils;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;

public class BaseApplication extends Application {

    /**
     * Read by initBugly, initLogUtils, initJPush and initNoHttp; being static, one value holds for
     * the whole process.
     */
    private static boolean DEBUG_MODE = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // Bugly is set up before the other services, so it is already registered when the later
        // init steps run.
        initBugly();
        initLogUtils();
        initJPush();
        initNoHttp();
        initImageLoader();
        initLoadSir();
    }

    private void initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", DEBUG_MODE);
    }

    public void initLogUtils() {
        // 配置日志工具类
        LogUtils.setEnable(DEBUG_MODE);
    }

    private void initJPush() {
        // 配置极光推送
        JPushInterface.setDebugMode(DEBUG_MODE);
        JPushInterface.init(this);
    }

    public void initNoHttp() {
        // 初始化NoHttp
        RequestQueueHelper.init(this);
        RequestQueueHelper.enableDebug(DEBUG_MODE);

        // These are static fields on Md5SignUtils, so every later signing call in the process
        // reads the values set here.
        Md5SignUtils.MD5_KEY = "YOUR_MD5_KEY";
        Md5SignUtils.MD5_SECRET = "YOUR_MD5_SECRET";
    }

    public void initImageLoader() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .build();
        // Universal Image Loader's singleton must be initialised once before it can display
        // images; the builder keeps all library defaults.
        ImageLoader.getInstance().init(configuration);
    }

    private void initLoadSir() {
        // Both status views are registered with LoadSir, and BlankStatusView is the default, so a
        // wrapped view starts blank until a caller switches its state.
        LoadSir.beginBuilder()
                .addCallback(new EmptyStatusView())
                .addCallback(new BlankStatusView())
                .setDefaultCallback(BlankStatusView.class)
                .commit();
    }
}
