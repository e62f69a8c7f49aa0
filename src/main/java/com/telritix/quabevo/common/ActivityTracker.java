package com.telritix.quabevo.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the app's live activities in start order (registered once from the Application), so
 * code without a screen at hand can reach the top one or close screens of a class.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (application == null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The most recently started activity still alive, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getLastActivity() {
        return getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity of the class. */
    public void finishActivityOfClass(Class<?> clazz) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (Activity activity : activities) {
                if (activity.getClass() == clazz) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> clazz) {
        finishActivityOfClass(clazz);
    }

    /**
     * Finishes every activity started after the newest one of the class, so that one is on top;
     * nothing when no activity of the class is alive.
     */
    public void backTo(Class<?> clazz) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).getClass() == clazz) {
                    toFinish.addAll(activities.subList(i + 1, activities.size()));
                    activities.removeAll(toFinish);
                    break;
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** True when an activity of one of the classes is alive. */
    public synchronized boolean hasActivityOfClasses(Collection<? extends Class> classes) {
        if (classes == null) {
            return false;
        }
        for (Activity activity : activities) {
            if (classes.contains(activity.getClass())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
