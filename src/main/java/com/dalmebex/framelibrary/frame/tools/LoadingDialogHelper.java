/*
 * Keeps at most one loading dialog for the whole process, remembering the context that opened it
 * in owner. showLoadingDialog reuses a showing dialog for the same owner, otherwise dismisses it
 * and builds a new one; dismissLoadingDialog clears both fields, so the next show always starts
 * fresh.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.dalmebex.framelibrary.R;

/**
 * @Title: Description: 网络请求时的加载框，同一时间只有一个
 * @Package com.dalmebex.framelibrary.frame.tools
 */
public class LoadingDialogHelper {
    private static LoadingDialogHelper instance;
    private Dialog loadingDialog;
    /**
     * Compared by identity, so only the very same context object counts as the same page.
     */
    private Context owner;

    private LoadingDialogHelper() {
    }

    public static synchronized LoadingDialogHelper getInstance() {
        if (instance == null) {
            instance = new LoadingDialogHelper();
        }
        return instance;
    }

    public void showLoadingDialog(Context context) {
        // A dialog that exists but is no longer showing skips this block and is replaced without
        // dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // 同一页面已在显示则不重复创建
            if (owner == context) {
                return;
            }
            dismissLoadingDialog();
        }
        // A finishing activity cannot show a new window, so nothing is created and the state is
        // left empty.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        owner = context;
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        // setCanceledOnTouchOutside(false) blocks outside taps, but the back key can still cancel
        // the dialog, leaving loadingDialog set until dismissLoadingDialog runs.
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own content visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // 页面已销毁时dismiss会抛异常
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            // Cleared even when dismiss threw, so the next show never sees a stale dialog.
            loadingDialog = null;
            owner = null;
        }
    }
}
