/*
 * A confirmation dialog sized to its content with two buttons. Each button reports to the listener
 * and then dismisses the dialog. Because the dialog cannot be cancelled, every close by the user
 * goes through exactly one of onConfirm or onCancel.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

/**
 * 结束接单的确认弹窗
 */
public class GrabOrderDialog extends BaseDialog {
    @ViewInject(R.id.btn_confirm)
    View btn_confirm;
    @ViewInject(R.id.btn_cancel)
    View btn_cancel;
    private OnCallbckListener listener;

    public GrabOrderDialog(Context context, OnCallbckListener listener) {
        // WRAP_CONTENT in both directions sizes the dialog to its layout.
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.grab_order_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只能通过两个按钮关闭
        setCancelable(false);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it executes while the dialog is still
                // showing; listener must not be null.
                listener.onConfirm();
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    /**
     * Exactly one of these two methods runs per button press.
     */
    public interface OnCallbckListener {
        void onCancel();

        void onConfirm();
    }
}
