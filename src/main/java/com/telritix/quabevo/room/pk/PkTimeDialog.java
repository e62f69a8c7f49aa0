/*
 * Shows a popup with a PK time picker and confirm and cancel actions. On confirm it closes the
 * popup, reads the selected time as a string from PkTimePicker and passes it to the listener;
 * cancel only closes the popup.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;

public class PkTimeDialog extends AlphaPopupWindow {
	private TimeListener listener;
	private TextView confirmView;
	private PkTimePicker timePicker;

	public PkTimeDialog(Context context) {
		super(context);
	}

	public int getLayoutId() {
		return R.layout.pk_time_choose_layout;
	}

	@Override
	public void afterInit(View contentView) {
		timePicker = contentView.findViewById(R.id.pk_time_picker);
		confirmView = contentView.findViewById(R.id.pk_time_pop_define);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the picker is read. If getSelectTime returns null,
				// or no listener is set, the popup still closes but nothing is reported.
				dismiss();
				String time = timePicker.getSelectTime();
				if (listener != null && time != null) {
					listener.onTimePicked(time);
				}
			}
		});

		contentView.findViewById(R.id.pk_time_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setListener(TimeListener listener) {
		this.listener = listener;
	}

	public interface TimeListener {
		void onTimePicked(String time);
	}

}
