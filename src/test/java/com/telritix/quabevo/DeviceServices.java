/*
 * Runs the app's own services inside the test process, while intents with no component or for
 * other packages fall through to Robolectric's recording. A static map tracks each created
 * service, and one shared check destroys a service once it is neither started nor bound. Service
 * callbacks are posted to the main looper, so tests must idle it to see them. Every change to the
 * map is copied into ActivityManager's running-service list.
 */
package com.telritix.quabevo;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's service manager where Robolectric only records the calls: the app's own services
 * run as on a phone. A start creates the service once and hands each intent to onStartCommand; a
 * bind creates it if need be and hands its binder to the connection; a service neither started
 * nor bound any more is destroyed; ActivityManager lists the running ones.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceServices extends ShadowContextImpl {

    /**
     * Keyed by service class name, with insertion order making the ActivityManager list follow
     * creation order; it is static, so only the resetter empties it between tests.
     */
    private static final Map<String, Running> RUNNING = new LinkedHashMap<>();

    private static final class Running {
        Service service;
        boolean started;
        IBinder binder;
        int lastStartId;
        final Set<ServiceConnection> connections = new HashSet<>();
    }

    /**
     * Runs between tests and drops every entry without calling onDestroy on the services it held.
     */
    @Resetter
    public static void reset() {
        ShadowContextImpl.reset();
        RUNNING.clear();
    }

    /** No service runs, as in a new process. */
    static void clear() {
        RUNNING.clear();
        list();
    }

    /** The app's running service of this class (null when it does not run). */
    public static <T extends Service> T running(Class<T> type) {
        Running running = RUNNING.get(type.getName());
        return running == null ? null : type.cast(running.service);
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        Running running = run(intent);
        if (running == null) {
            return super.startService(intent);
        }
        running.started = true;
        // Captured in a local so each posted onStartCommand keeps its own id, 1 for the first
        // start and 2 for the next, even if more starts come before the looper runs.
        int startId = ++running.lastStartId;
        post(() -> running.service.onStartCommand(intent, 0, startId));
        return intent.getComponent();
    }

    @Implementation
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        // Looks up by class name only, without the package check in run; a service that is not
        // running goes to Robolectric.
        Running running = intent.getComponent() == null ? null : RUNNING.get(intent.getComponent().getClassName());
        if (running == null) {
            return super.stopService(intent);
        }
        running.started = false;
        destroyIfUnused(intent.getComponent().getClassName(), running);
        return true;
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Running running = run(intent);
        if (running == null) {
            return super.bindService(intent, connection, flags);
        }
        // onBind is called only on the first bind of a running service; later binds reuse that
        // cached binder.
        if (running.binder == null) {
            running.binder = running.service.onBind(intent);
        }
        running.connections.add(connection);
        post(() -> {
            // An unbind before the looper runs removes the connection, so onServiceConnected is
            // skipped for it.
            if (running.connections.contains(connection)) {
                connection.onServiceConnected(intent.getComponent(), running.binder);
            }
        });
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        // Iterates a copy because destroyIfUnused removes from the map; only the first service in
        // creation order that holds the connection releases it.
        for (Map.Entry<String, Running> entry : new ArrayList<>(RUNNING.entrySet())) {
            if (entry.getValue().connections.remove(connection)) {
                destroyIfUnused(entry.getKey(), entry.getValue());
                return;
            }
        }
        super.unbindService(connection);
    }

    /** The app's running service for the intent, created now if it is not running; null for others' services. */
    private static Running run(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents and components of other packages return null, so each caller falls back
        // to the superclass.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        Running running = RUNNING.get(component.getClassName());
        if (running == null) {
            running = new Running();
            try {
                // asSubclass throws ClassCastException when the named class is not a Service;
                // create() runs onCreate once, before any start or bind step.
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                running.service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            RUNNING.put(component.getClassName(), running);
            list();
        }
        return running;
    }

    private static void destroyIfUnused(String name, Running running) {
        // remove returns the entry only once, so onDestroy cannot run twice for one instance; the
        // list is republished first, so onDestroy no longer sees itself listed.
        if (!running.started && running.connections.isEmpty() && RUNNING.remove(name) != null) {
            list();
            running.service.onDestroy();
        }
    }

    private static void list() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : RUNNING.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), name);
            infos.add(info);
        }
        ShadowActivityManager activityManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class));
        activityManager.setServices(infos);
    }

    private static void post(Runnable task) {
        // The task runs when the main looper processes it, after the calling method has returned.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
