// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry: a date and
// time picker with one wheel for each field the type asks for, kept within the given range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar mSelected = Calendar.getInstance();
    private final Calendar mStart;
    private final Calendar mEnd;
    private NumberPicker mDayWheel;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? options.startDate : calendar(1900, 0, 1);
        mEnd = options.endDate != null ? options.endDate : calendar(2100, 11, 31);
        if (options.date != null) mSelected.setTimeInMillis(options.date.getTimeInMillis());
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            int field = FIELDS[i];
            // Only the year wheel is bounded by start and end here; months and days span the whole
            // calendar, where the library also narrows them in the boundary years, and returnData
            // pulls a pick outside the range back to the nearest end.
            int min = field == Calendar.YEAR ? mStart.get(Calendar.YEAR) : mSelected.getActualMinimum(field);
            int max = field == Calendar.YEAR ? mEnd.get(Calendar.YEAR) : mSelected.getActualMaximum(field);
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = addWheel(min + offset, max + offset, mSelected.get(field) + offset, options.labels[i]);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    mSelected.set(Calendar.DAY_OF_MONTH, 1);
                }
                mSelected.set(field, newVal - offset);
                updateDays();
            });
            if (field == Calendar.DAY_OF_MONTH) mDayWheel = wheel;
        }
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    /** Keeps the day within the month picked, restoring it when the month has that day. */
    private void updateDays() {
        if (mDayWheel == null) return;
        int max = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDayWheel.setMaxValue(max);
        mDayWheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        mSelected.set(Calendar.DAY_OF_MONTH, Math.min(mDayWheel.getValue(), max));
    }

    private void clamp() {
        if (mSelected.before(mStart)) mSelected.setTimeInMillis(mStart.getTimeInMillis());
        if (mSelected.after(mEnd)) mSelected.setTimeInMillis(mEnd.getTimeInMillis());
    }

    @Override
    protected void returnData(View v) {
        clamp();
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), v);
        }
    }
}
