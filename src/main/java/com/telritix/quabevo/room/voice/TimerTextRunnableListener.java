package com.telritix.quabevo.room.voice;

import android.widget.TextView;

import com.telritix.quabevo.common.voice_record.DurationListener;

/**
 * A DurationListener that passes each duration to the static updateDurationText helper, together
 * with a TextView and a Runnable captured at construction; this class itself never runs that
 * Runnable.
 */
class TimerTextRunnableListener implements DurationListener {
    private final TextView textView;
    private final Runnable onFinish;

    public TimerTextRunnableListener(TextView textView, Runnable onFinish) {
        this.textView = textView;
        this.onFinish = onFinish;
    }

    @Override
    public void onDuration(long duration) {
        RecordVoiceActivity.updateDurationText(textView, onFinish, duration);
    }
}
