/*
 * Shows a QR code image loaded from a URL given at construction, with a close icon and a complete
 * button. The close icon only dismisses. The complete button calls onCommplete when a listener is
 * set and then dismisses. The window is centered, and back and outside touches do not cancel it.
 * The image is loaded at the end of onCreate into the view whose field and id are
 * qrcode_wx_ImageView.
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
import core.windget.AutoLoadImageView;

public class ShowZfbPayQrcodeDialog extends BaseDialog {
    @ViewInject(R.id.close_img)
    View close_img;
    @ViewInject(R.id.btn_commplete)
    View btn_commplete;

    @ViewInject(R.id.qrcode_wx_ImageView)
    AutoLoadImageView qrcode_wx_ImageView;


    private OnCallbckListener listener;

    /**
     * Kept from the constructor and read only in onCreate.
     */
    private String qrcodeUrl;

    public ShowZfbPayQrcodeDialog(Context context, String qrcodeUrl, OnCallbckListener listener) {
        // Both dimensions wrap the content, so the dialog's size follows the layout and the QR
        // image.
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        this.qrcodeUrl=qrcodeUrl;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.show_zfb_pay_qrcode_dialog;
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
                    listener.onCommplete();
                }
                dismiss();
            }
        });
        // Starts loading the image once the dialog is created; the URL is passed exactly as given
        // to the constructor.
        qrcode_wx_ImageView.load(qrcodeUrl);
    }


    /**
     * Called once when the user presses the complete button.
     */
    public interface OnCallbckListener {
        void onCommplete();
    }
}
