/*
 * Inflates the date-picker layout and wires its buttons: OK dismisses and then hands the picked
 * date to the listener, while Cancel calls cancel(), which, like Back or an outside tap, fires the
 * cancel listener and so onCancel. Because dismiss() fires no cancel callback, closing with OK
 * never also reports onCancel. Builder.create sets the listener, an optional latest date and the
 * starting date, and returns the dialog without showing it.
 */
package com.selvebex.ylm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.selvebex.ylm.R;

import java.util.Calendar;

/**
 * A dialog with a date spinner (layout dialog_date_picker) and Cancel / OK buttons. OK reports
 * the picked date as {year, month 1-12, day}; Cancel, Back or a tap outside reports onCancel.
 * Made with the Builder.
 */
public class DatePickerDialog extends Dialog {

    private final DatePicker mDatePicker;
    private OnDateSelectedListener mListener;

    public DatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        findViewById(R.id.date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // DatePicker months are zero-based, so +1 gives 1-12, e.g. index 4 is reported
                    // as month 5.
                    mListener.onDateSelected(new int[]{mDatePicker.getYear(),
                            mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()});
                }
            }
        });
        findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public interface OnDateSelectedListener {
        /** date is {year, month 1-12, day of month}. */
        void onDateSelected(int[] date);

        void onCancel();
    }

    /**
     * The selected date is given as zero-based indices (year - 1, month - 1, day - 1); the
     * latest date that can be picked as plain values (year, month 1-12, day). Without a
     * selection the dialog opens on today; without a maximum any date can be picked.
     */
    public static class Builder {

        private final Context context;
        private OnDateSelectedListener listener;
        /**
         * -1 means unset, and create then uses today's value for that field.
         */
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;
        /**
         * 0 means unset; without maxYear neither maxMonth nor maxDay has any effect.
         */
        private int maxYear;
        private int maxMonth;
        private int maxDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int yearIndex) {
            this.selectYear = yearIndex;
            return this;
        }

        public Builder setSelectMonth(int monthIndex) {
            this.selectMonth = monthIndex;
            return this;
        }

        public Builder setSelectDay(int dayIndex) {
            this.selectDay = dayIndex;
            return this;
        }

        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.mListener = listener;
            if (maxYear > 0) {
                Calendar max = Calendar.getInstance();
                // clear() drops the current time fields so only the values set below count.
                max.clear();
                // A missing month defaults to December; the day is set to 1 first so
                // getActualMaximum measures that month, e.g. month 2 gives 28 or 29 depending on
                // the year.
                max.set(maxYear, maxMonth > 0 ? maxMonth - 1 : Calendar.DECEMBER, 1);
                max.set(Calendar.DAY_OF_MONTH, maxDay > 0 ? maxDay : max.getActualMaximum(Calendar.DAY_OF_MONTH));
                // Moves the limit to the end of that day rather than its start.
                max.set(Calendar.HOUR_OF_DAY, 23);
                max.set(Calendar.MINUTE, 59);
                dialog.mDatePicker.setMaxDate(max.getTimeInMillis());
            }
            Calendar today = Calendar.getInstance();
            // Year and day indices are zero-based and get +1, but the month index is passed
            // unchanged because DatePicker.init takes a zero-based month, e.g. selectMonth 4 and
            // selectDay 9 open on May 10.
            int year = selectYear >= 0 ? selectYear + 1 : today.get(Calendar.YEAR);
            int month = selectMonth >= 0 ? selectMonth : today.get(Calendar.MONTH);
            int day = selectDay >= 0 ? selectDay + 1 : today.get(Calendar.DAY_OF_MONTH);
            // With no change listener, the date is read only when OK is pressed.
            dialog.mDatePicker.init(year, month, day, null);
            return dialog;
        }
    }
}
