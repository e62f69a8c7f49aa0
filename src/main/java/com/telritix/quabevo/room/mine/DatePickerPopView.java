/*
 * Popup that lets the user pick a date and hands it back as a "yyyy-MM-dd" string. getLayoutId()
 * names the layout, and afterInject(root) finds the picker and the confirm and cancel buttons in
 * it. setDate() presets the picker. On confirm, the listener set by setDateListener() receives the
 * picked date before the popup closes.
 */
package com.telritix.quabevo.room.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.quabevo.room.widget.datepicker.CustomDatePicker;

public class DatePickerPopView extends BasePopView implements View.OnClickListener {
    private CustomDatePicker datePicker;
    private TextView confirmView;
    private TextView cancelView;
    private DatePickedCallback listener;

    public void setDateListener(DatePickedCallback listener) {
        this.listener = listener;
    }

    public DatePickerPopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_date_picker;
    }

    @Override
    protected void afterInject(View root) {
        confirmView = root.findViewById(R.id.tv_define);
        cancelView = root.findViewById(R.id.tv_cancel);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        datePicker = root.findViewById(R.id.date_picker);
        // The current time is passed as the picker's maximum date.
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    // Expects "yyyy-MM-dd"; malformed input is ignored.
    public void setDate(String dateStr) {
        // Null or empty input falls back to a fixed default date.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "1991-10-15";
        }
        // If afterInject has not yet assigned the picker, the call does nothing.
        if (datePicker != null) {
            // Fixed offsets read year, month and day from yyyy-MM-dd, and the month is passed as
            // written in the string. A shorter string or non-digits throw, the exception is
            // swallowed, and the picker is left unchanged.
            try {
                int year = Integer.valueOf(dateStr.substring(0, 4));
                int month = Integer.valueOf(dateStr.substring(5, 7));
                int day = Integer.valueOf(dateStr.substring(8, 10));
                datePicker.setDate(year, month, day);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The base class sees every click that is not a fast repeat before this class checks its
        // own buttons.
        super.onClick(v);
        if (v.equals(confirmView)) {
            if (listener != null) {
                // Month and day are zero-padded to two digits, so month 3 and day 7 become "03"
                // and "07"; the year is not padded.
                listener.onDateSelected(datePicker.getYear() + "-" + String.format("%02d", datePicker.getMonth()) + "-" + String.format("%02d", datePicker.getDay()));
            }
            dismissWithAnimation(true);
        } else if (v.equals(cancelView)) {
            dismissWithAnimation(true);
        }
    }

    public interface DatePickedCallback {
        void onDateSelected(String dateStr);
    }
}
