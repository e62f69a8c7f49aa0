/*
 * Keeps the three wheels in step: picking a year passes it to the month wheel and then passes the
 * year and current month to the day wheel, and picking a month passes year and month to the day
 * wheel. Selected values are read back from the wheels.
 */
package com.telritix.quabevo.room.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telritix.quabevo.room.binding.DatePickerLayoutBinding;

import java.util.Calendar;

/**
 * A year / month / day wheel date picker (haya_date_picker_layout): changing the year or month
 * narrows the months and days to those that exist and lie before the maximum date. Months count
 * from 1.
 */
public class CustomDatePicker extends LinearLayout implements YearPicker.OnYearSelectedListener,
        MonthPicker.OnMonthSelectedListener, DayPicker.OnDaySelectedListener {

    private final DatePickerLayoutBinding binding;

    public CustomDatePicker(Context context) {
        this(context, null);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        binding = DatePickerLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.yearPicker.setOnYearSelectedListener(this);
        binding.monthPicker.setOnMonthSelectedListener(this);
        binding.dayPicker.setOnDaySelectedListener(this);
    }

    public void setMaxDate(long maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxDate);
        binding.monthPicker.setMaxDate(maxDate);
        binding.dayPicker.setMaxDate(maxDate);
        binding.yearPicker.setEndYear(calendar.get(Calendar.YEAR));
        // Re-runs the year cascade so the month and day wheels pick up the new maximum for the
        // selected year.
        onYearSelected(getYear());
    }

    public void setDate(int year, int month, int day) {
        // Each wheel gets its year, and month, before its selection is set, so the selection is
        // made within the range for that date.
        binding.yearPicker.setSelectedYear(year, false);
        binding.monthPicker.setYear(year);
        binding.monthPicker.setSelectedMonth(month, false);
        binding.dayPicker.setMonth(year, month);
        binding.dayPicker.setSelectedDay(day, false);
    }

    public int getYear() {
        return binding.yearPicker.getSelectedYear();
    }

    public int getMonth() {
        return binding.monthPicker.getSelectedMonth();
    }

    public int getDay() {
        return binding.dayPicker.getSelectedDay();
    }

    @Override
    public void onYearSelected(int year) {
        binding.monthPicker.setYear(year);
        // The month is read after the month wheel has been given the new year, so the day wheel
        // uses whatever month it now holds.
        binding.dayPicker.setMonth(year, getMonth());
    }

    @Override
    public void onMonthSelected(int month) {
        // The day wheel needs both the year and the month, e.g. the length of February depends on
        // the year.
        binding.dayPicker.setMonth(getYear(), month);
    }

    @Override
    public void onDaySelected(int day) {
    }
}
