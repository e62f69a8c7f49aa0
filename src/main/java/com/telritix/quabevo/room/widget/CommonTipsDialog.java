/*
 * Tip dialog with a custom style and layout that closes on its OK view, a back press or a touch
 * outside. show ignores repeat calls while the dialog is visible. Once shown, it widens the window
 * to 80% of the screen width with a content-sized height.
 */
package com.telritix.quabevo.room.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabevo.activitylib.R;

public class CommonTipsDialog extends Dialog {

    private Context mContext;

    public CommonTipsDialog(Context context) {
        super(context, R.style.haya_custom_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_tips_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView ok = findViewById(R.id.common_tips_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        // Any exception from showing or resizing is printed and swallowed, so the caller never
        // sees it.
        try {
            super.show();
            // Resized after super.show; the width is 0.8 of the screen width truncated to int, so
            // a 1080 px wide screen gives 864 px.
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
