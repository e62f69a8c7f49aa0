/*
 * Adapts the record module's DurationListener so that each reported duration is handed straight to
 * the activity's onTimerTick.
 */
package com.telritix.quabevo.room.voice;

import com.telritix.quabevo.common.voice_record.DurationListener;

class ActivityTimerListener implements DurationListener {
    private final RecordVoiceActivity activity;

    public ActivityTimerListener(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDuration(long duration) {
        activity.onTimerTick(duration);
    }
}
