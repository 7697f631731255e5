/*
 * Shows a centered update prompt, filled with a version name and a message given at construction.
 * Each of the two buttons calls its listener method, if a listener was given, and then dismisses
 * the dialog, so the listener runs while the dialog is still showing. Touching outside does not
 * close it, and a cancel by the back key calls neither listener method.
 */
package com.bralarix.android.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentaren.android.R;

public class UpdateDialog extends Dialog {

    private String version_name;
    private String msg;
    private    OnClickListener listener;

    public UpdateDialog(Context context, String version_name, String msg, OnClickListener listener) {
        super(context);
        this.version_name = version_name;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();

        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(R.style.bottom_menu_animation);

        // The views are looked up only after this line, because findViewById finds nothing before
        // the layout is set.
        setContentView(R.layout.dialog_updateversion);

        this.setCanceledOnTouchOutside(false);

        TextView tvmsg = (TextView) findViewById(R.id.updataversion_msg);
        TextView tvcode = (TextView) findViewById(R.id.updataversioncode);
        tvcode.setText(version_name);
        tvmsg.setText(msg);

        // dialog_next reports onCancle; dialog_sure below reports onUpdate.
        findViewById(R.id.dialog_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancle();
                }
                dismiss();
            }
        });

        findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }
                dismiss();
            }
        });
    }


    /**
     * An implementation gets exactly one call for each button tap, made before the dialog is
     * dismissed.
     */
    public static interface OnClickListener {
        void onUpdate();
        void onCancle();
    }

}
