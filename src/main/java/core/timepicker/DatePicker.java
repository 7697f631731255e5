/*
 * Three NumberPicker wheels (year 1970–2100, month 1–12, day) kept in step with one Calendar. Any
 * wheel change calls read to copy the wheels into the calendar, then refresh to copy the calendar
 * back, which also sets the day wheel's maximum to that month's length. setCalendar loads a date
 * and getDate formats the calendar with getPattern. Subclasses add wheels with addPicker and
 * extend read, refresh and getPattern.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮的日期选择器，getDate 返回 yyyy-MM-dd。
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Starts at the current time and is the one value the wheels show; subclasses read and write
     * it too.
     */
    protected final Calendar calendar = Calendar.getInstance();
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        year = addPicker(1970, 2100);
        month = addPicker(1, 12);
        day = addPicker(1, 31);
        // Runs during construction, so a subclass's overridden refresh is called before that
        // subclass's own fields are assigned.
        refresh();
    }

    protected NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // 不弹出输入法
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 makes all wheels share the row width equally.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setCalendar(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    public String getDate() {
        // Uses the default locale and a new formatter on each call.
        return new SimpleDateFormat(getPattern(), Locale.getDefault()).format(calendar.getTime());
    }

    protected String getPattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        read();
        refresh();
    }

    /**
     * 滚轮 -> calendar。换到天数少的月份时日期取该月最后一天。
     */
    protected void read() {
        int dayValue = day.getValue();
        // Day goes to 1 before year and month change so the month cannot overflow. Example: wheels
        // at 2023, 2, 31 (day wheel still allowed 31 from January): day 1, year 2023, month
        // February, its maximum is 28, and day becomes min(31, 28) = 28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year.getValue());
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayValue, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * calendar -> 滚轮。
     */
    protected void refresh() {
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // The maximum is set before the value because setValue clamps to the current maximum;
        // going from February 28 to March 31 with the old maximum 28 would show 28.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
