/*
 * Contract for an animated number view whose setters return the view, so settings chain before
 * start.
 */
package com.telritix.quabevo.room.widget.risetext;

public interface RiseNumberAnimator {
    RiseNumberTextView setNumber(float f);

    RiseNumberTextView setNumberAnimated(float f, boolean show);

    RiseNumberTextView setDecimalPlaces(int i);

    void setOnEnd(RiseNumberTextView.OnEndListener listener);

    RiseNumberTextView setDuration(long j);

    void start();
}
