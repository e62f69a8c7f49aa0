package com.google.firebase.crashlytics.internal.common;

/** A {@link r_2} implementation that returns the current time from the system clock. */
public class f0_2 implements r_2 {

    /**
     * Wall-clock time, so it can jump when the device clock is changed.
     */
    @Override
    public long a() {
        return System.currentTimeMillis();
    }
    
}
