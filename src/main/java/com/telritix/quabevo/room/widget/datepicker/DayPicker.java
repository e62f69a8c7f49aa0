/*
 * Wheel of two-digit day numbers for one month. When the shown month holds minDate or maxDate,
 * that bound narrows the range. The list always runs without gaps from minDay to maxDay, so a day
 * sits at wheel position day - minDay, and populateDays rebuilds the list whenever the bounds
 * change. Callers set minDate and maxDate first and then call setMonth, which reads both bounds,
 * recomputes the range, refills the list and clamps the selection. Scrolling the wheel updates
 * selectedDay and passes the value to the optional listener.
 */
package com.telritix.quabevo.room.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.telritix.quabevo.common.widget.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DayPicker extends WheelPicker<Integer> {
    private int minDay;
    private int maxDay;
    private int selectedDay;
    private int year;
    private int reserved;
    /**
     * Epoch milliseconds. Both stay 0 until set, and 0 puts the calendar at the epoch instant, so
     * an unset bound only matters for the month that contains that instant.
     */
    private long maxDate;
    private long minDate;
    private OnDaySelectedListener daySelectedListener;

    public DayPicker(Context paramContext) {
        this(paramContext, null);
    }

    public DayPicker(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public DayPicker(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        // "00" sizes the items for two-digit labels, and the number format pads single digits, so
        // 7 shows as 07.
        setItemMaximumWidthText("00");
        NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
        localNumberFormat.setMinimumIntegerDigits(2);
        setDataFormat(localNumberFormat);
        this.minDay = 1;
        // Before any setMonth call the wheel covers the whole current month, for example 1..30 in
        // a 30-day month, with today's day preselected.
        this.maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        populateDays();
        this.selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        setSelectedDay(this.selectedDay, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer paramObject, int paramInt) {
                // selectedDay is written only here and in the constructor. setSelectedDay moves
                // the wheel without writing this field.
                DayPicker.this.selectedDay = paramObject.intValue();
                if (DayPicker.this.daySelectedListener != null) {
                    DayPicker.this.daySelectedListener.onDaySelected(paramObject.intValue());
                }
            }
        });
    }

    public void setMonth(int year, int month) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(this.maxDate);
        int year1 = localCalendar.get(Calendar.YEAR);
        // The month argument is 1-based while Calendar.MONTH is 0-based, hence the +1 here and
        // month - 1 below.
        int month1 = localCalendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = localCalendar.get(Calendar.DAY_OF_MONTH);
        // Outside maxDate's month the last day is the month's real length, for example 29 for
        // February 2024. Inside that month it is maxDate's own day.
        if ((year1 != year) || (month1 != month)) {
            // The day is set to 1 before asking getActualMaximum, so a leftover day such as 31
            // cannot roll the calendar into the next month.
            localCalendar.set(year, month - 1, 1);
            this.maxDay = localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            this.maxDay = dayOfMonth;
        }
        localCalendar.setTimeInMillis(this.minDate);
        int year2 = localCalendar.get(Calendar.YEAR);
        int month2 = 1 + localCalendar.get(Calendar.MONTH);
        int dayOfMonth2 = localCalendar.get(Calendar.DAY_OF_MONTH);
        // Example: minDate on the 10th of the shown month gives minDay 10, so the list becomes
        // 10..maxDay.
        if ((year2 == year) && (month2 == month)) {
            this.minDay = dayOfMonth2;
        } else {
            this.minDay = 1;
        }
        populateDays();
        // Clamp example: with a range of 10..31 and selectedDay 3, the wheel moves to 10 (position
        // 0). This method does not write selectedDay itself.
        if (this.selectedDay < this.minDay) {
            setSelectedDay(this.minDay, false);
            return;
        } else if (this.selectedDay > this.maxDay) {
            setSelectedDay(this.maxDay, false);
            return;
        } else {
            setSelectedDay(this.selectedDay, false);
        }
    }

    public int getSelectedDay() {
        return this.selectedDay;
    }

    public void setSelectedDay(int day) {
        setSelectedDay(day, true);
    }

    public void setSelectedDay(int day, boolean animated) {
        // The position is relative to minDay, so with minDay 10, day 15 is position 5. A day
        // outside minDay..maxDay gives a position outside the list.
        setCurrentPosition(day - this.minDay, animated);
    }

    /**
     * Stores the bound only; it takes effect on the next setMonth.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    private void populateDays() {
        ArrayList<Integer> localArrayList = new ArrayList<>();
        // The loop is inclusive: minDay 10 and maxDay 12 give [10, 11, 12], and a minDay above
        // maxDay gives an empty list.
        for (int i = this.minDay; i <= this.maxDay; i++) {
            localArrayList.add(i);
        }
        setDataList(localArrayList);
    }

    //----------------------------------------------------------------------------------------------
    // Inner Class
    //----------------------------------------------------------------------------------------------

    public interface OnDaySelectedListener {
        void onDaySelected(int day);
    }
}
