/*
 * Bottom-anchored dialog that collects free text and passes it to an OnSelectSuccess callback once
 * the trimmed text reaches minLength. onCreate runs initView to wire the send, cancel and
 * text-watcher handlers, then pins the window to the bottom at content height and applies any hint
 * the caller gave. While the user types, a counter and the send button background follow the same
 * trimmed-length test that the send handler enforces. show also schedules a soft-keyboard toggle
 * shortly after the dialog appears.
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

public class WriteCommentDialog extends BaseDialog {

    @ViewInject(com.bralarix.common.R.id.message) EditText message;
    @ViewInject(R.id.send_btn) Button send_btn;
    @ViewInject(R.id.cancle_btn) Button cancle_btn;
    @ViewInject(R.id.size_tv) TextView size_tv;
    private String hint;
    /**
     * Minimum trimmed character count that send accepts. It stays 10 unless the four-argument
     * constructor overrides it.
     */
    private int minLength = 10;

    private OnSelectSuccess listener;
    public WriteCommentDialog(Context context,String hint,OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
    }
    public WriteCommentDialog(Context context,String hint,OnSelectSuccess listener,int minLength) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
        this.minLength = minLength;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets a default hint, so it must run before the hint check below. Otherwise the
        // default would overwrite the caller's hint.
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
                // Length is measured after trim, so padding does not count. With minLength 10, the
                // input "  abc  " gives 3, shows the toast and leaves the dialog open.
                if (message.getText().toString().trim().length() < minLength){
                    showToastMsg("字数不能少于"+minLength+"个字符");
                    return;
                }
                // The untrimmed text is passed on. A null listener only skips the callback, and
                // the dialog still closes.
                if (listener != null)
                    listener.succress(message.getText().toString());
                WriteCommentDialog.this.dismiss();
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteCommentDialog.this.dismiss();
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
                // The counter and the background test use the same trimmed length and threshold as
                // the send check, so the button's look matches whether send will be accepted. With
                // minLength 5, typing "hello" shows 5 and switches to the drawable.
                size_tv.setText(""+s.toString().trim().length());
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
        // A new java.util.Timer runs this task once on its own thread, 300 ms after show, and
        // toggles the soft keyboard through InputMethodManager.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    public interface OnSelectSuccess{
        public void succress(String content);
    }
}
