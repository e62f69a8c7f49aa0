/*
 * Shows a dialog from the dialog_ludo_kick_tips layout with a message from the caller, an effect
 * image and one action button. afterInject wires the views and then draws a random number whose
 * parity picks the button label. The same parity picks the type value logged with the show event
 * and with the click event. Clicking the button dismisses the dialog and asks RoomService to open
 * a room by mode.
 */
package org.cocos2dx.javascript.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import java.util.Random;

import org.cocos2dx.javascript.R;

public class LudoKickTipsDialog extends BaseDialog2 {
    public static final String TAG = "LudoKickTipsDialog";

    private CamdyImageView iv_cam;
    private TextView tv_protect;
    private TextView tv_content;
    private String content;
    /**
     * Set once in afterInject to a value from 0 to 9; the click handler reads its parity again so
     * the click event reports the same type as the show event.
     */
    private int num;

    public LudoKickTipsDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ludo_kick_tips;
    }

    @Override
    protected void afterInject() {
        iv_cam = findViewById(R.id.ludo_kick_icon);
        tv_content = findViewById(R.id.ludo_kick_content);
        tv_protect = findViewById(R.id.ludo_kick_protect);
        tv_protect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Casts mContext to Activity, so the dialog must be created with an Activity
                // context or this click throws ClassCastException.
                ServiceLocator.getService(RoomService.class).openRoomByMode((Activity) mContext, 0, 4);
                Analytics.getInstance().logEvent("Ludo_kickout_toast_click","type",num % 2 == 0 ? "protect" : "who");

            }
        });
        tv_content.setText(content == null ? "" : content);
        // Loaded from a bundled drawable, so unlike the text no caller input is involved.
        ImageLoader.loadResource(R.drawable.ludo_kick_effect,iv_cam);
        // Randomly pick one of two prompts: even shows "protect", odd shows "who"
        num = new Random().nextInt(10);
        tv_protect.setText(num % 2 == 0 ? mContext.getString(R.string.str_protect_myself) : mContext.getString(R.string.str_know_who_kick_me));
        Analytics.getInstance().logEvent("Ludo_kickout_toast_show","type",num % 2 == 0 ? "protect" : "who");

    }
}
