/*
 * A cancelable prompt: its confirm button closes it and starts EnvSettingActivity from the given
 * context, and its cancel button only closes it.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.Intent;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.setting.EnvSettingActivity;

/**
 * Hidden developer prompt (opened from the login logo): leads to the environment switch screen.
 */
public class DebugDialog extends QuabevoDialog {

    public DebugDialog(final Context context) {
        super(context);
        setCancelable(true);
        setTitle("Debug");
        setDescription("Switch the server environment (QA / Pre / Pro).");
        setStartButton(R.string.str_confirm, new StartButtonListener() {
            @Override
            public void onClick() {
                // QuabevoDialog buttons do not close the dialog by themselves, so each listener
                // dismisses first.
                dismiss();
                context.startActivity(new Intent(context, EnvSettingActivity.class));
            }
        });
        setEndButton(R.string.str_cancel, new EndButtonListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
    }
}
