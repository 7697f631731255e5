/*
 * Centered prompt with a close icon and a complete button. The close icon only dismisses. The
 * complete button calls onToUploadActivity when a listener is set and then dismisses. Its views
 * come from xUtils ViewInject fields, used in onCreate after super.onCreate. Neither back nor an
 * outside touch cancels it.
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

public class ShowEmptyPayQrcodeDialog extends BaseDialog {
    @ViewInject(R.id.close_img)
    View close_img;
    @ViewInject(R.id.btn_commplete)
    View btn_commplete;


    /**
     * May be null; the complete button then only closes the dialog.
     */
    private OnCallbckListener listener;

    public ShowEmptyPayQrcodeDialog(Context context, OnCallbckListener listener) {
        // Both dimensions wrap the content of the layout.
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.show_empty_pay_qrcode_dialog;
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
        // Calls the listener before dismiss, and dismisses even when there is no listener.
        btn_commplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToUploadActivity();
                }
                dismiss();
            }
        });

    }


    /**
     * Called once when the user presses the complete button.
     */
    public interface OnCallbckListener {
        void onToUploadActivity();
    }
}
