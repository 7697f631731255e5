/*
 * A dialog with a spinner layout and one message line. show(String, boolean) opens it, sets the
 * text and decides how it may be dismissed.
 */
package core.windget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralarix.common.R;

/**
 * 转圈加提示文字的加载框
 */
public class MyProgressDialog extends Dialog {
    private TextView messageView;

    public MyProgressDialog(Context context) {
        super(context, R.style.mydialog);
        setContentView(R.layout.core_progress_dialog);
        // The layout must contain core_progress_message; otherwise messageView is null and
        // setMessage fails.
        messageView = (TextView) findViewById(R.id.core_progress_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 显示提示文字；点击外部不关闭，isAllowBack 时返回键也不关闭
     */
    public void show(String tips, boolean isAllowBack) {
        show();
        setMessage(tips);
        setCanceledOnTouchOutside(false);
        if (isAllowBack) {
            // With setCancelable(false), back does not cancel the dialog. The key listener also
            // consumes KEYCODE_BACK by returning true. Every other key returns false and passes
            // on.
            setCancelable(false);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }
}
