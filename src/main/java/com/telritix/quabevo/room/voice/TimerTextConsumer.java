/*
 * An RxJava Consumer that hands each emitted Long, along with the TextView held since
 * construction, to the static showTimerText helper.
 */
package com.telritix.quabevo.room.voice;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

/**
 * Each emitted Long is passed on without any conversion.
 */
class TimerTextConsumer implements Consumer<Long> {
    private final TextView textView;

    public TimerTextConsumer(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void accept(Long t) {
        RecordVoiceActivity.showTimerText(textView, t);
    }
}
