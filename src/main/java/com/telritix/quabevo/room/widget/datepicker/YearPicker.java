/*
 * Wheel of four-digit years from startYear to endYear inclusive, 1900..2100 by default, starting
 * on the current year. Changing either end rebuilds the list and keeps the selection inside the
 * new range. Scrolling the wheel updates selectedYear and tells the optional listener.
 */
package com.telritix.quabevo.room.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.telritix.quabevo.common.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

public class YearPicker extends WheelPicker<Integer> {
    /**
     * The default range holds 201 years, so the current year starts at position year - 1900, for
     * example 124 for 2024.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private int selectedYear;
    private OnYearSelectedListener yearSelectedListener;

    public YearPicker(Context paramContext) {
        this(paramContext, null);
    }

    public YearPicker(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public YearPicker(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initAttrs(paramContext, paramAttributeSet);
        setItemMaximumWidthText("0000");
        populateYears();
        setSelectedYear(this.selectedYear, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer paramObject, int paramInt) {
                // selectedYear is written here and in initAttrs; setSelectedYear only moves the
                // wheel.
                YearPicker.this.selectedYear = paramObject.intValue();
                if (YearPicker.this.yearSelectedListener != null) {
                    YearPicker.this.yearSelectedListener.onYearSelected(paramObject.intValue());
                }
            }
        });
    }

    /**
     * Seeds the current year, as the month and day pickers seed theirs.
     */
    private void initAttrs(Context paramContext, AttributeSet paramAttributeSet) {
        this.selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    // 根据start year和end year，将其中的年份加入到Integer类型的List对象中。
    private void populateYears() {
        ArrayList<Integer> years = new ArrayList<>();
        for (int year = this.startYear; year <= this.endYear; year++) {
            years.add(Integer.valueOf(year));
        }
        setDataList(years);
    }

    // 设置开始的年份
    public void setStartYear(int year) {
        this.startYear = year;
        populateYears();
        // Only the lower side is clamped here: a start of 2000 with a selection of 1990 moves the
        // wheel to 2000.
        if (this.startYear > this.selectedYear) {
            setSelectedYear(this.startYear, false);
        } else {
            setSelectedYear(this.selectedYear, false);
        }
    }

    // 设置结束的年份
    public void setEndYear(int year) {
        this.endYear = year;
        populateYears();
        // Mirror of setStartYear: only a selection above the new end is clamped.
        if (this.selectedYear > this.endYear) {
            setSelectedYear(this.endYear, false);
        } else {
            setSelectedYear(this.selectedYear, false);
        }

    }


    public void setYear(int startYear, int endYear) {
        // The start is applied first, so the position arithmetic inside setEndYear already uses
        // the new startYear.
        setStartYear(startYear);
        setEndYear(endYear);
    }

    public void setSelectedYear(int year) {
        setSelectedYear(year, true);
    }

    public void setSelectedYear(int year, boolean animated) {
        // startYear 为最小年份，所选年份减去 startYear 即为其在列表中的位置(index)。
        setCurrentPosition(year - this.startYear, animated);
    }

    public int getSelectedYear() {
        return this.selectedYear;
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        this.yearSelectedListener = listener;
    }

    public interface OnYearSelectedListener {
        void onYearSelected(int year);
    }
}
