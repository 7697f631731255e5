/*
 * Bottom-anchored text-entry dialog that uses the same layout as WriteCommentDialog and passes the
 * typed text to its own OnSelectSuccess callback once the trimmed text reaches minLength. onCreate
 * wires the handlers through initView before it positions the window and applies any caller hint.
 * A TextWatcher keeps a character counter and the send button background in step with the same
 * length rule. show schedules a soft-keyboard toggle after a short delay.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WriteFeedBackMailboxReplyDialog extends BaseDialog {

    @ViewInject(com.bralarix.common.R.id.message)
    EditText message;
    @ViewInject(R.id.send_btn) Button send_btn;
    @ViewInject(R.id.cancle_btn) Button cancle_btn;
    @ViewInject(R.id.size_tv) TextView size_tv;
    private String hint;
    /**
     * Defaults to 10, and only the constructor that takes minLength changes it. A value of 0 or
     * less lets any text be sent, even empty text, because no trimmed length is below it.
     */
    private int minLength = 10;

    /**
     * Typed as this class's own nested interface, which is separate from
     * WriteCommentDialog.OnSelectSuccess, so callers must implement this one.
     */
    private com.bralarix.android.ui.dialog.WriteFeedBackMailboxReplyDialog.OnSelectSuccess listener;
    public WriteFeedBackMailboxReplyDialog(Context context, String hint, com.bralarix.android.ui.dialog.WriteFeedBackMailboxReplyDialog.OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
    }
    public WriteFeedBackMailboxReplyDialog(Context context, String hint, com.bralarix.android.ui.dialog.WriteFeedBackMailboxReplyDialog.OnSelectSuccess listener, int minLength) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
        this.minLength = minLength;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handlers and the default hint are set first. The non-null hint check that follows
        // then replaces that default.
        initView();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM|Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        if (hint!=null){
            message.setHint(hint);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.writecomment_dialog_layout;
    }


    private void initView() {
        message.setHint("说点什么吧");
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before the comparison. With the default of 10, nine letters
                // padded with spaces still fail, and the toast reports the current minLength.
                if (message.getText().toString().trim().length() < minLength){
                    showToastMsg("字数不能少于"+minLength+"个字符");
                    return;
                }
                if (listener != null)
                    listener.succress(message.getText().toString());
                // Dismissal is reached only after the length check passes. A short entry returns
                // early and keeps both the dialog and its text.
                WriteFeedBackMailboxReplyDialog.this.dismiss();
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteFeedBackMailboxReplyDialog.this.dismiss();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                size_tv.setText(""+s.toString().trim().length());
                // Same threshold as the send check, so exactly minLength trimmed characters
                // already counts as enough.
                if (s.toString().trim().length() >= minLength){
                    send_btn.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_landfront_3);
                }else{
                    send_btn.setBackgroundResource(R.color.darkgray);
                }
            }
        };
        message.addTextChangedListener(watcher);
    }
    @Override
    public void show() {
        super.show();
        // Each call to show creates a fresh Timer. Its task fires once after 300 ms on the timer's
        // thread and toggles the soft input with HIDE_NOT_ALWAYS.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Single callback that receives the accepted text, untrimmed, just before the dialog
     * dismisses.
     */
    public interface OnSelectSuccess{
        public void succress(String content);
    }
}
