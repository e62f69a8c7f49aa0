package com.telritix.quabevo.room.widget;

import android.content.Context;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.VoiceRecordActivity;

/**
 * Asks a user who has no voice introduction yet to record one; the confirm button opens the voice
 * recording screen.
 */
public class VoiceGuideDialog extends QuabevoDialog {

    public VoiceGuideDialog(final Context context) {
        super(context);
        setCancelable(true);
        setDescriptionRes(R.string.str_voice_guide);
        setStartButton(R.string.str_go, new StartButtonListener() {
            @Override
            public void onClick() {
                dismiss();
                Analytics.getInstance().logEvent("Quabevo_voiceguide_click");
                VoiceRecordActivity.start(context);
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
