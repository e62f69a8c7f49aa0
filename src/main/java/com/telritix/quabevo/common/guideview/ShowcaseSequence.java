package com.telritix.quabevo.common.guideview;

import android.app.Activity;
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

    public ShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public ShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start(ViewGroup root) {
        this.root = root;
        showNext();
    }

    void showNext() {
        if (items.isEmpty() || activity.isFinishing()) {
            return;
        }
        final MaterialShowcaseView item = items.remove(0);
        item.setSequence(this);
        handler.postDelayed(() -> {
            if (!activity.isFinishing()) {
                item.show(root);
            }
        }, config.getDelay());
    }
}
