package com.telritix.quabevo.common.guideview;

/**
 * Settings of a {@link ShowcaseSequence}: the delay before each step shows (ms).
 */
public class ShowcaseConfig {

    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
