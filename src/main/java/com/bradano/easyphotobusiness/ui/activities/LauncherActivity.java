/*
 * Shows a launch image, then opens MainActivity after two seconds and closes itself. The wait runs
 * in a Runnable that initData builds and onCreate submits to ThreadPoolHelper as its last step,
 * rather than running it inline.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bradano.easyphotobusiness.R;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;

public class LauncherActivity extends BaseActivity {

    private ImageView iv;
    private Runnable runnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        initData();
        initView();
        initParams();
        ThreadPoolHelper.getInstance().submit(runnable);
    }

    @Override
    public void initData() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // If the activity is already finishing, for example after Back during the
                    // wait, MainActivity is not opened.
                    if (isFinishing()) {
                        return;
                    }
                    ActivityManager.getInstance().openActivity(LauncherActivity.this,MainActivity.class);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void initView() {
        iv = findViewById(R.id.iv);
    }

    @Override
    public void initParams() {
        iv.setImageResource(R.mipmap.launcher);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }
}
