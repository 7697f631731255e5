/*
 * Adds hour (0–23) and minute (0–59) wheels after the date wheels; read and refresh run the date
 * part first and then copy hour and minute, and getPattern adds the time to the output text.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日、时、分五个滚轮，getDate 返回 yyyy-MM-dd HH:mm。
 */
public class DateTimePicker extends DatePicker {
    private NumberPicker hour;
    private NumberPicker minute;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hour = addPicker(0, 23);
        minute = addPicker(0, 59);
        // Refreshed again because the refresh run from the parent constructor skipped the time
        // wheels, which did not exist yet.
        refresh();
    }

    @Override
    protected String getPattern() {
        return "yyyy-MM-dd HH:mm";
    }

    @Override
    protected void read() {
        super.read();
        calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
        calendar.set(Calendar.MINUTE, minute.getValue());
    }

    @Override
    protected void refresh() {
        super.refresh();
        // 父类构造时时、分滚轮还没建
        if (hour != null) {
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }
    }
}
