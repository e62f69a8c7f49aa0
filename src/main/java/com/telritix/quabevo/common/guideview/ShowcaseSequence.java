/*
 * Runs guide steps in order. start skips the whole sequence when its id is already marked,
 * otherwise keeps the container and calls showNext. showNext takes the first remaining step, links
 * it to this sequence and posts its show after the configured delay. Each step's dismiss calls
 * showNext again, and when no steps remain an id sequence is marked as shown.
 */
package com.telritix.quabevo.common.guideview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows showcase steps one after the other in a container: each step after the configured delay,
 * the next one when the previous is dismissed.
 */
public class ShowcaseSequence {

    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private ViewGroup root;
    private final String sequenceId;

    public ShowcaseSequence(Activity activity) {
        this(activity, null);
    }

    /** A sequence with an id is shown once: after its last step it is not shown again. */
    public ShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    static String prefsKey(String id) {
        return "showcase_fired_" + id;
    }

    static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public ShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start(ViewGroup root) {
        // Without an id nothing is stored or checked, so the sequence runs every time start is
        // called.
        if (sequenceId != null && prefs(activity).getBoolean(prefsKey(sequenceId), false)) {
            return;
        }
        this.root = root;
        showNext();
    }

    void showNext() {
        if (items.isEmpty()) {
            // root is set only by start, so reaching here without start marks nothing; a started
            // sequence with no steps is marked at once.
            if (sequenceId != null && root != null) {
                prefs(activity).edit().putBoolean(prefsKey(sequenceId), true).apply();
            }
            return;
        }
        // A finishing activity stops the chain without marking the id, so the sequence runs again
        // next time.
        if (activity.isFinishing()) {
            return;
        }
        // Steps are removed as they are taken, so one sequence object can run through its steps
        // only once.
        final MaterialShowcaseView item = items.remove(0);
        item.setSequence(this);
        handler.postDelayed(() -> {
            // Checked again at run time, since the activity may begin finishing during the delay.
            if (!activity.isFinishing()) {
                item.show(root);
            }
        }, config.getDelay());
    }
}
