/*
 * Centered dialog for finishing an order, with three choices: complete, cancel the order, or just
 * close. Neither the back key nor an outside touch closes it, so one of its buttons must. The two
 * action buttons call the listener before dismissing, and with a null listener they still close
 * the dialog.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

/**
 * 完成订单时的弹窗
 */
public class SelectCommpleteOrderTypeDialog extends BaseDialog {
    @ViewInject(R.id.btn_commplete)
    View btn_commplete;
    @ViewInject(R.id.btn_cancel_order)
    View btn_cancel_order;
    @ViewInject(R.id.btn_cancel)
    View btn_cancel;
    private OnCallbckListener listener;

    public SelectCommpleteOrderTypeDialog(Context context, OnCallbckListener listener) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.listener = listener;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_commplete_order_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Returns true to consume every key except back. Back passes on, but setCancelable(false)
        // stops it from closing the dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });

        btn_commplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommplete();
                }
                dismiss();
            }
        });

        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelOrder();
                }
                dismiss();
            }
        });

        // Closes without calling the listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Callbacks for the two action buttons; the plain close button has none.
     */
    public interface OnCallbckListener {
        void onCommplete();

        void onCancelOrder();
    }
}
