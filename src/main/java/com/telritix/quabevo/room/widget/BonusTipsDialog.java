/*
 * Shows a modal bonus notice with a win count that closes only through its two buttons. The count
 * is passed in at construction and written into the layout in onCreate. show then sizes the window
 * to a share of the screen width.
 */
package com.telritix.quabevo.room.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevo.activitylib.R;

public class BonusTipsDialog extends Dialog {
    private Context mContext;
    /**
     * Shown as plain decimal text, so 250 appears as "250".
     */
    private int winNum;

    public BonusTipsDialog(Context context, int num) {
        super(context, R.style.haya_custom_dialog);
        mContext = context;
        winNum = num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_tips_layout);
        // With both flags off, the back key and outside taps do nothing, so only the OK and close
        // views dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView close = findViewById(R.id.bonus_close);
        TextView num = findViewById(R.id.bonus_win_num);
        TextView ok = findViewById(R.id.bonus_tips_ok);
        num.setText(String.valueOf(winNum));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // A second call while the dialog is visible returns early instead of showing it again.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Runs after super.show and uses 80 percent of the screen width, so a 1080 px
                // display gives 864 px, with the cast dropping any fraction.
                params.width = (int) (0.8 * getContext().getResources().getDisplayMetrics().widthPixels);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
