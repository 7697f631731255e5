/*
 * Centered dialog with a date-and-time picker that starts at the given Calendar, or at the current
 * time when none is given. The positive button is bound through xUtils' @Event annotation. It
 * passes the picker's value as a string to the listener and then closes the dialog.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.timepicker.DateTimePicker;

import java.util.Calendar;

public class SelectDateTimeDialog extends BaseDialog {
    @ViewInject(R.id.dateTimePicker)
    private DateTimePicker dateTimePicker;
    @ViewInject(R.id.positiveButton)
    private Button positiveButton;
    private OnselectListener listener;
    private Calendar date;

    public SelectDateTimeDialog(Context context, Calendar date, OnselectListener listener) {
        super(context, 0.97, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.date = date;
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_datetimepicker_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        // A null date falls back to now, so the picker always receives a Calendar.
        if (date == null) {
            dateTimePicker.setCalendar(Calendar.getInstance());
        } else {
            dateTimePicker.setCalendar(date);
        }

    }

    /**
     * The listener, if one was given, runs before the dismiss; without one the button only closes
     * the dialog.
     */
    @Event({R.id.positiveButton})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton: {
                if (listener != null) {
                    listener.commplete(dateTimePicker.getDate());
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * Receives the picker's date and time as a string, in the format that DateTimePicker.getDate
     * produces.
     */
    public interface OnselectListener {
        void commplete(String value);
    }
}
