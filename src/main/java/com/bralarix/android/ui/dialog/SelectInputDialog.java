/*
 * Asks the user for one line of text, optionally limited to a given set of characters, and passes
 * a non-empty result to a callback. The first constructor uses one style and sets the starting
 * text. The second uses another style and sets custom button labels. onCreate sizes the window to
 * 95% of the screen width, and initView then fills the views, installs the character filter and
 * wires both buttons.
 */
package com.bralarix.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.muzhi.camerasdk.R;

import core.util.CommonUtil;

import java.util.regex.Pattern;

public class SelectInputDialog extends Dialog {
    Button negativeButton;
    Button positiveButton;
    WindowManager.LayoutParams p;
    private OnSelectSuccess listener;
    Context context;
    /**
     * Default labels for the confirm and cancel buttons; only the second constructor replaces
     * them.
     */
    private String positive="确定";
    private String negative="取消";

    private String acceptedChars;
    private EditText message;

    private String hint;

    /**
     * Starts empty, so the second constructor, which never sets it, still gives initView a
     * non-null text and cursor position.
     */
    private String defaultString="";


    /**
     * Keeps the default button labels. Neither acceptedChars nor defaultString may be null,
     * because initView calls trim on the first and length on the second.
     */
    public SelectInputDialog(Context context,String acceptedChars,String hint,String defaultString,OnSelectSuccess listener) {
        super(context, R.style.mydialog2);
        this.context =context;
        this.acceptedChars=acceptedChars;
        this.listener =listener;
        this.hint=hint;
        this.defaultString=defaultString;
    }

    /**
     * Leaves defaultString empty, so the field opens blank with only the hint showing.
     */
    public SelectInputDialog(Context context,String acceptedChars,String hint,String positive,String negative,OnSelectSuccess listener) {
        super(context, com.bralarix.common.R.style.mydialog);
        this.context =context;
        this.positive=positive;
        this.negative=negative;
        this.acceptedChars=acceptedChars;
        this.listener =listener;
        this.hint=hint;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both feature requests come before setContentView, because Android requires window
        // features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(com.fentaren.android.R.layout.customer_dialog_layout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width =dm.widthPixels;
        p = getWindow().getAttributes();  //获取对话框当前的参数值
        // On a screen 1080 pixels wide the dialog gets (int)(1080*0.95) = 1026 pixels, and its
        // height follows its content.
        p.width = (int)(width*0.95);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);     //设置生效

        initView();
    }

    private void initView() {
        positiveButton = (Button) findViewById(com.fentaren.android.R.id.positiveButton);
        negativeButton = (Button) findViewById(com.fentaren.android.R.id.negativeButton);
        message = (EditText) findViewById(com.bralarix.common.R.id.message);
        message.setHint(hint);
        message.setText(defaultString);
        // Puts the cursor after the starting text; for a 5-character default it sits at index 5.
        message.setSelection(defaultString.length());
        positiveButton.setText(positive);
        negativeButton.setText(negative);

        // If acceptedChars is all blanks, the field accepts any input; otherwise only the listed
        // characters can be typed.
        if (acceptedChars.trim().length()>0) {
            message.setKeyListener(new NumberKeyListener() {
                public int getInputType() {
                    // The whole string must match. "0123456789." gets the number keyboard, while
                    // "abc123" contains letters and gets the text keyboard.
                    boolean result= Pattern.matches("[0-9.]+",acceptedChars);
                    return result?InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT;
                }
                @Override
                protected char[] getAcceptedChars() {
                    // Uses the untrimmed string, so any spaces in acceptedChars can also be typed.
                    return acceptedChars.toCharArray();
                }
            });
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field shows a toast and keeps the dialog open, so the listener is
                // called only with text.
                if (CommonUtil.isNullOrEmpty(message)){
                    CommonUtil.showToast(context,"输入文字不能为空");
                }else{
                    // With no listener the text is dropped, but the dialog still closes.
                    if(listener!=null){
                        listener.succress(message.getText().toString());
                    }
                    dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * Gets the entered text as typed, with no trimming.
     */
    public interface OnSelectSuccess{
        void succress(String string);
    }



}
