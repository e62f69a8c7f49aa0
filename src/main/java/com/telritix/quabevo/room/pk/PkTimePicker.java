/*
 * Wheel picker offering six PK duration labels and remembering the last one chosen. The wheel
 * listener updates selectedTime as the user scrolls, and setSetDefault sets both selectedTime and
 * the wheel position, so callers read the choice back through getSelectTime.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telritix.quabevo.common.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class PkTimePicker extends WheelPicker<String> {

    //选中的时间初始化需要选择的内容
    private String selectedTime;

    public PkTimePicker(Context context) {
        this(context, null);
    }

    public PkTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setDataList(getTime());
        init();
    }

    /**
     * List order is wheel order and getPosition returns indexes into it, so "15 S" is position 0
     * and "15 Mins" position 5.
     */
    private List<String> getTime() {
        List<String> times = new ArrayList<>();
        times.add("15 S");
        times.add("1 Min");
        times.add("3 Mins");
        times.add("5 Mins");
        times.add("10 Mins");
        times.add("15 Mins");
        return times;
    }

    private void init() {
        //选中内容的监听
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelChanged(String item, int position) {
                selectItem(item, position);
            }

            public void selectItem(String item, int position) {
                // selectedTime stays null until the wheel changes or setSetDefault is called.
                selectedTime = item;
            }
        });
    }

    /**
     * 获取当前时间，对外使用
     */
    public String getSelectTime() {
        return selectedTime;
    }

    /**
     * 默认选中时间
     */
    public void setSetDefault(String msg) {
        selectedTime = msg;
        // An unmatched label moves the wheel to position 0 while selectedTime keeps the passed
        // string.
        setCurrentPosition(getPosition(), false);
    }

    /**
     * Linear search with TextUtils.equals, e.g. "5 Mins" gives 3.
     */
    private int getPosition() {
        List<String> dataList = getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(selectedTime, dataList.get(i))) {
                return i;
            }
        }
        return 0;
    }
}
