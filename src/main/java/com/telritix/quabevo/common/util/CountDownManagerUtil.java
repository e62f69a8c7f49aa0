package com.telritix.quabevo.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.TimeUnit;

/**
 * A countdown on the main thread: ticks a number of times at a fixed period, telling the listener
 * the ticks left, then completes. Stops with its lifecycle owner when observed.
 */
public class CountDownManagerUtil implements LifecycleObserver {

    public interface CountDownListener {
        void onTick(Long remaining);

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownListener listener;
    private long remaining;
    private long periodMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            if (listener != null) {
                listener.onTick(remaining);
            }
            if (remaining <= 0) {
                running = false;
                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                handler.postDelayed(this, periodMillis);
            }
        }
    };

    /** Ticks count times, one per period. */
    public CountDownManagerUtil start(long count, long period, TimeUnit unit) {
        cancel();
        remaining = count;
        periodMillis = unit.toMillis(period);
        running = true;
        handler.postDelayed(tick, periodMillis);
        return this;
    }

    /** Counts the seconds down. */
    public CountDownManagerUtil startSeconds(int seconds) {
        return start(seconds, 1, TimeUnit.SECONDS);
    }

    public CountDownManagerUtil setListener(CountDownListener listener) {
        this.listener = listener;
        return this;
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancel();
    }
}
