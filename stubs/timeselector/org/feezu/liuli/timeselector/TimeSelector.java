// Stand-in for TimeSelector: a date picker and then a time picker, bounded by start and end
// ("yyyy-MM-dd HH:mm", or "yyyy-MM-dd"). The chosen moment, kept within the bounds, goes to
// ResultHandler.handle as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context mContext;
    private final ResultHandler mHandler;
    private final long mStart;
    private final long mEnd;

    public interface ResultHandler {
        void handle(String time);
    }

    public TimeSelector(Context context, ResultHandler handler, String start, String end) {
        mContext = context;
        mHandler = handler;
        mStart = parse(start);
        mEnd = parse(end);
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(time.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    public void show() {
        final Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(Math.max(mStart, Math.min(picked.getTimeInMillis(), mEnd)));
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, (dateView, year, month, day) -> {
            picked.set(year, month, day);
            new TimePickerDialog(mContext, (timeView, hour, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                long time = Math.max(mStart, Math.min(picked.getTimeInMillis(), mEnd));
                mHandler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(time));
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dateDialog.getDatePicker().setMinDate(mStart);
        dateDialog.getDatePicker().setMaxDate(mEnd);
        dateDialog.show();
    }
}
