/*
 * An RxJava Action that calls the static resetVoiceView with the text view, image view and
 * activity captured at construction. This lets the reset be handed to any RxJava operator that
 * accepts an Action.
 */
package com.telritix.quabevo.room.voice;

import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Action;

class VoiceViewUpdateAction implements Action{
    private final TextView textView;
    private final ImageView imageView;
    private final RecordVoiceActivity activity;

    public VoiceViewUpdateAction(TextView textView, ImageView imageView, RecordVoiceActivity activity) {
        this.textView = textView;
        this.imageView = imageView;
        this.activity = activity;
    }

    @Override
    public void run() {
        RecordVoiceActivity.resetVoiceView(textView, imageView, activity);
    }
}
