/*
 * Shows a tips dialog from dialog_calculate_layout whose OK button dismisses it. getLayoutId names
 * the layout and afterInject wires the button, so cal_tips_ok must exist in that layout or
 * findViewById returns null and the listener call throws.
 */
package com.quabevo.activitylib.calculate;

import android.content.Context;
import android.view.View;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.widget.BaseDialog2;

public class CalTipsDialog extends BaseDialog2 {

    public CalTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_calculate_layout;
    }

    @Override
    protected void afterInject() {
        findViewById(R.id.cal_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
