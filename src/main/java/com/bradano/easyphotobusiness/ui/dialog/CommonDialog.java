/*
 * Shows a centred confirm/cancel dialog built from dialog_common and reports the tap to an
 * OnActionCallback, passing back the caller's what code so one callback can serve several dialogs.
 * Both constructors inflate the layout, set it as content, bind the three text views and then set
 * size and listeners. That order matters because the views must exist before listeners are
 * attached. Each button notifies the callback first and then dismisses the dialog.
 */
package com.bradano.easyphotobusiness.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.utilslibrary.ScreenUtils;

public class CommonDialog extends BaseDialog {
    private TextView tvMessage;
    private TextView tvCancle;
    private TextView tvConfirm;

    private OnActionCallback onActionCallback;

    /**
     * Caller-chosen code echoed to both callback methods; it stays 0 when the two-argument
     * constructor is used.
     */
    private int what;


    public CommonDialog(@NonNull Context context, @NonNull OnActionCallback onActionCallback) {
        super(context);
        this.onActionCallback = onActionCallback;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
        setContentView(rootView);
        initView(rootView);
        initParams();
    }

    public CommonDialog(@NonNull Context context, int what, @NonNull OnActionCallback onActionCallback) {
        super(context);
        this.what = what;
        this.onActionCallback = onActionCallback;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
        setContentView(rootView);
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        tvMessage = findViewById(R.id.tv_message);
        tvCancle = findViewById(R.id.tv_cancle);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initParams() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Two thirds of the screen width, with the integer division done first: 1080 gives
        // 1080/3*2 = 720, and 1081 also gives 720.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 3 * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setGravity(Gravity.CENTER);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                onActionCallback.onCommonDialogCancle(what);
                CommonDialog.this.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionCallback.onCommonDialogConfirm(what);
                CommonDialog.this.dismiss();
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public interface OnActionCallback {
        void onCommonDialogCancle(int what);

        void onCommonDialogConfirm(int what);
    }
}
