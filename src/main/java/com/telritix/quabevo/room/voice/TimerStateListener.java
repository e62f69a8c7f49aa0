/*
 * A DurationListener that forwards each duration, together with a boolean fixed at construction,
 * to the activity's updateTimerState, so one activity method serves both flag values.
 */
package com.telritix.quabevo.room.voice;

import com.telritix.quabevo.common.voice_record.DurationListener;

class TimerStateListener implements DurationListener {
    private final RecordVoiceActivity activity;
    private final boolean enabled;

    public TimerStateListener(RecordVoiceActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onDuration(long duration) {
        activity.updateTimerState(enabled, duration);
    }
}
