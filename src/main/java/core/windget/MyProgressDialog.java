package core.windget;

import android.app.Dialog;
import android.content.Context;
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
        messageView = (TextView) findViewById(R.id.core_progress_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
