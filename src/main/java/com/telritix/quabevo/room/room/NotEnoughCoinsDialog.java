/*
 * Dialog that shows the one-on-one chat price per minute and offers a close button and an action
 * button. The error code and source tag given to the constructor decide where the action button
 * leads: 3002003 opens recharge, 3002085 opens the activity center, and any other code only
 * dismisses. Views are looked up in afterInject from the layout named by getLayoutId.
 */
package com.telritix.quabevo.room.room;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.room.R;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

public class NotEnoughCoinsDialog extends BaseDialog2 {


    private TextView tv_price;
    private String from;
    private int errorCode;

    public NotEnoughCoinsDialog(@NonNull Context context, int errorCode, String from) {
        super(context);
        this.from = from;
        this.errorCode = errorCode;
    }

    @Override
    protected void afterInject() {
        tv_price = (TextView) findViewById(R.id.pick_gift_price);
        findViewById(R.id.not_enough_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The button dismisses first, then records from in PageSource.payFrom even when the code
        // routes nowhere. Both routes cast mContext to Activity, so the dialog must be built with
        // an Activity context.
        findViewById(R.id.ludo_kick_protect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PageSource.payFrom = from;

                if (errorCode == 3002003) {
                    ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
                } else if (errorCode == 3002085) {
                    ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                }
            }
        });

        // The text is the configured chat rate followed directly by coins/min with no space, so a
        // rate of 20 shows 20coins/min.
        tv_price.setText(AppConfig.getChat1On1Coins() + "coins/min");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_not_enough_dialog;
    }
}
