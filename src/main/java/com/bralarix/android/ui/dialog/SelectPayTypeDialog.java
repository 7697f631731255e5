/*
 * Offers two payment choices, and each one calls its own listener method and then closes the
 * dialog; the close icon dismisses without a callback. The xUtils ViewInject fields must already
 * be filled when onCreate uses them after super.onCreate. The window is centered and cannot be
 * cancelled by touching outside or pressing back.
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

public class SelectPayTypeDialog extends BaseDialog {
    @ViewInject(R.id.close_img)
    View close_img;
    @ViewInject(R.id.paytype_wx)
    View paytype_wx;
    @ViewInject(R.id.paytype_zfb)
    View paytype_zfb;


    /**
     * May be null; each choice then only closes the dialog.
     */
    private OnCallbckListener listener;

    public SelectPayTypeDialog(Context context, OnCallbckListener listener) {
        // Both dimensions wrap the content of the layout.
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.select_pay_type_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // BACK returns false, which leaves it to default handling; that does not cancel the dialog
        // because it is not cancelable. Every other key is consumed.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // 屏蔽返回键，其他按键交给默认处理
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;

                } else {
                    return true;
                }
            }
        });


        close_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        paytype_wx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayWx();
                }
                dismiss();
            }
        });
        paytype_zfb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayZfb();
                }
                dismiss();
            }
        });
    }

    /**
     * One method for each payment choice; exactly one of them is called for each choice the user
     * makes.
     */
    public interface OnCallbckListener {
        void onPayZfb();
        void onPayWx();
    }
}
