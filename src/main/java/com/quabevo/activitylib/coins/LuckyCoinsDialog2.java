/*
 * Shows a non-cancelable result dialog for a lucky-coins attempt. A non-null LuckyCoinsInfo
 * selects the win layout with its redPacketAmount, and a null one selects the lose layout, whose
 * message depends on the error code passed in. Views are bound and filled in onCreate, and show
 * resizes the window to most of the screen width once it is visible.
 */
package com.quabevo.activitylib.coins;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;

public class LuckyCoinsDialog2 extends Dialog {

    private Context mContext;

    private LuckyCoinsInfo coinsInfo;
    /**
     * Only read when coinsInfo is null, to choose the lose message.
     */
    private int errorCode = 0;

    public LuckyCoinsDialog2(Context context, LuckyCoinsInfo coinsInfo, int errorCode) {
        super(context, R.style.haya_custom_dialog);
        mContext = context;
        this.coinsInfo = coinsInfo;
        this.errorCode = errorCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lucky_coins_tips_layout);

        // Back key and outside taps are both disabled, so the ok and close buttons are the only
        // ways this code closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView title = (TextView) findViewById(R.id.coins_tips_title);
        ImageView close = (ImageView) findViewById(R.id.coins_tips_close);
        ImageView state = (ImageView) findViewById(R.id.coins_tips_state);
        TextView loseDesc = (TextView) findViewById(R.id.coins_tips_desc_lose);
        LinearLayout winDesc = (LinearLayout) findViewById(R.id.coins_tips_desc_win);
        TextView ok = (TextView) findViewById(R.id.coins_tips_ok);

        // The win and lose description views share one slot, and exactly one of them is made
        // visible in each branch.
        if (coinsInfo != null) {
            title.setText(mContext.getString(R.string.lucky_coins_con));
            state.setImageResource(R.drawable.coins_tips_win);
            winDesc.setVisibility(View.VISIBLE);
            loseDesc.setVisibility(View.GONE);

            TextView num = (TextView) findViewById(R.id.coins_tips_desc_win_num);
            num.setText(String.valueOf(coinsInfo.redPacketAmount));
        } else {
            title.setText(mContext.getString(R.string.lucky_coins_sorry));
            state.setImageResource(R.drawable.coins_tips_lose);
            winDesc.setVisibility(View.GONE);
            loseDesc.setVisibility(View.VISIBLE);
            // Error code 3015049 shows lucky_coins_no, and every other value, including the
            // default 0, shows lucky_coins_slow.
            if (errorCode == 3015049)
                loseDesc.setText(mContext.getString(R.string.lucky_coins_no));
            else
                loseDesc.setText(mContext.getString(R.string.lucky_coins_slow));

        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // Returns early so a repeated show call neither re-shows the dialog nor re-applies the
        // sizing.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
            // The size is written after super.show. If the window is null, the default size stays.
            final Window window = getWindow();
            if (window != null) {
                final WindowManager.LayoutParams lp = window.getAttributes();
                Resources resource = getContext().getResources();
                DisplayMetrics metrics = resource.getDisplayMetrics();
                // Width is 80% of the display width, truncated: a 1080-pixel-wide display gives
                // 864 pixels. Height follows the content.
                lp.width = (int) (0.8 * metrics.widthPixels);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            // Any exception from showing or sizing is only printed, so callers never see the
            // failure.
            e.printStackTrace();
        }
    }
}
