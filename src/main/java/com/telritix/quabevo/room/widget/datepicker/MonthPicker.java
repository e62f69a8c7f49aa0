/*
 * Wheel of two-digit month numbers from 1 to 12. When the chosen year is the year of minDate or
 * maxDate, the range narrows to the months between the bounds. setMinDate and setMaxDate only
 * record a bound and its year. setYear then resets the range to 1..12, narrows it, rebuilds the
 * list and clamps the selection. Month m sits at wheel position m - minMonth, and scrolling
 * updates selectedMonth and notifies the optional listener.
 */
package com.telritix.quabevo.room.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.telritix.quabevo.common.widget.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthPicker extends WheelPicker<Integer> {
    /**
     * Full-year range that setYear restores before applying either bound.
     */
    private static int MIN_MONTH = 1;
    private static int MAX_MONTH = 12;
    private int year;
    private int selectedMonth;
    private OnMonthSelectedListener monthSelectedListener;
    private long maxDate;
    private long minDate;
    private int maxYear;
    private int minYear;
    private int minMonth = MIN_MONTH;
    private int maxMonth = MAX_MONTH;

    public MonthPicker(Context paramContext) {
        this(paramContext, null);
    }

    public MonthPicker(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public MonthPicker(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setItemMaximumWidthText("00");
        NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
        localNumberFormat.setMinimumIntegerDigits(2);
        setDataFormat(localNumberFormat);
        Calendar.getInstance().clear();
        // Calendar.MONTH is 0-based, so +1 gives the 1-based month used throughout; the wheel
        // starts on the current month.
        this.selectedMonth = (1 + Calendar.getInstance().get(Calendar.MONTH));
        populateMonths();
        setSelectedMonth(this.selectedMonth, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer paramObject, int paramInt) {
                MonthPicker.this.selectedMonth = paramObject.intValue();
                if (MonthPicker.this.monthSelectedListener != null) {
                    MonthPicker.this.monthSelectedListener.onMonthSelected(paramObject.intValue());
                }
            }
        });
    }

    public void populateMonths() {
        ArrayList<Integer> localArrayList = new ArrayList<>();
        for (int i = this.minMonth; i <= this.maxMonth; i++) {
            localArrayList.add(i);
        }
        setDataList(localArrayList);
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(maxDate);
        // Cached so setYear can tell whether the chosen year is the bound's year without reading
        // the calendar again.
        this.maxYear = localCalendar.get(Calendar.YEAR);
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(minDate);
        this.minYear = localCalendar.get(Calendar.YEAR);
    }

    public void setYear(int year) {
        this.year = year;
        this.minMonth = MIN_MONTH;
        this.maxMonth = MAX_MONTH;
        Calendar localCalendar;
        // A maxDate of 0 counts as unset and leaves the upper bound at 12. Otherwise, for example,
        // maxDate in March of the chosen year gives maxMonth 3.
        if ((this.maxDate != 0) && (this.maxYear == year)) {
            localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(this.maxDate);
            this.maxMonth = (1 + localCalendar.get(Calendar.MONTH));
        }

        // Both bounds can apply in the same year: minDate in February and maxDate in May of it
        // leave months 2..5.
        if ((this.minDate != 0) && (this.minYear == year)) {
            localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(this.minDate);
            this.minMonth = (1 + localCalendar.get(Calendar.MONTH));
        }

        populateMonths();
        // Clamp example: a range of 1..3 with selectedMonth 7 moves the wheel to 3. The field
        // itself changes only in the wheel listener.
        if (this.selectedMonth > this.maxMonth) {
            setSelectedMonth(this.maxMonth, false);
        } else if (this.selectedMonth < this.minMonth) {
            setSelectedMonth(this.minMonth, false);
        } else {
            setSelectedMonth(this.selectedMonth, false);
        }
    }

    public int getSelectedMonth() {
        return this.selectedMonth;
    }

    /**
     * The parameter named day is a 1-based month number.
     */
    public void setSelectedMonth(int day) {
        setSelectedMonth(day, true);
    }

    public void setSelectedMonth(int day, boolean animated) {
        // With minMonth 4, month 6 maps to position 2.
        setCurrentPosition(day - this.minMonth, animated);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.monthSelectedListener = listener;
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }
}
