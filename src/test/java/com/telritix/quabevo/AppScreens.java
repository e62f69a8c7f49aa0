package com.telritix.quabevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.quabevo.activitylib.priority.ActivityPopManager;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.message.api.AuthListener;
import com.telritix.quabevo.message.api.ConnectionCallback;
import com.telritix.quabevo.message.connection.ServiceLocator;
import com.telritix.quabevo.room.friend.db.DbManager;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.message.connection.SocketManager;
import com.viva.live.up.socket.client.sdk.client.connection.IConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part under Robolectric: brings up each activity the app starts, hands a
 * finished activity's result back to the one that asked for it, and reads and draws the screen.
 */
public final class AppScreens {

    private static final long WAIT_MS = 30_000;

    private final List<Activity> opened = new ArrayList<>();
    private final Map<Activity, Activity> requesters = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The requester and intent of the last request for another app's screen, until answered. */
    private Object[] outside;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives Robolectric what the app expects of a device. Its system services are local binders,
     * where a device has remote ones, and the launcher's check for app-cloning tools takes a local
     * phone service for a hooked one: the phone service is left out, as on a device without
     * telephony. Its media player plays only media it is told about: every clip lasts 3 s.
     * Its networks have no link properties: each gets a name server, as a device's network has.
     * Its choreographer moves the clock a frame on whenever a frame is asked for, so a screen that
     * animates without end (a spinner, a looping video) would never let the looper idle: paused, a
     * frame comes when the clock reaches it, and the clock moves a frame each time the harness idles.
     * Robolectric starts each test's clock anew but keeps the app's classes: see newProcess.
     */
    private static void device() {
        ShadowServiceManager.setServiceAvailability(Context.TELEPHONY_SERVICE, false);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        for (Network network : connectivity.getAllNetworks()) {
            LinkProperties link = new LinkProperties();
            link.addDnsServer(InetAddress.getLoopbackAddress());
            shadowOf(connectivity).setLinkProperties(network, link);
        }
        newProcess();
    }

    /**
     * Robolectric runs every test of a class in one process with the app's classes loaded once, where
     * a device starts each run in a new process: what the app keeps in static state starts over.
     * The double-tap guard forgets the last test's taps, the activity tracker follows this run's
     * application (the app registers it once per process), the friend database is opened anew, the
     * pop-up queue is empty (a dialog left showing by the last run would hold back the next), no
     * service of the last run is running, no room of the last run is joined (nor its join's
     * guard against a repeat within 2 s, which counts on the wall clock, in force), and no sign-in of the
     * last run listens on the push socket
     * (a new process has none until the user signs in) nor connects to it (its session, which the
     * restarted backend refuses, would send the app to its sign-in screen), and its chat screens no
     * longer listen on the IM kit's bus, and the app's bus holds none of its events and reaches none
     * of its screens, services or views. The push host
     * follows the API host again (a host that the last run set apart stays in the app's static
     * settings otherwise).
     */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        AppConfig.statsHost = "";
        ActivityTracker tracker = ActivityTracker.getInstance();
        ((List<?>) ReflectionHelpers.getField(tracker, "activities")).clear();
        ReflectionHelpers.setField(tracker, "application", null);
        tracker.init(app());
        ReflectionHelpers.setStaticField(DbManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(ActivityPopManager.class, "instance", null);
        DeviceServices.clear();
        RoomManager.getInstance().roomData = new RoomStateManager();
        RoomManager.getInstance().joining = false;
        RoomManager.lastRequestTime = 0L;
        Map<Class<?>, Object> listeners = ReflectionHelpers.getStaticField(ServiceLocator.class, "services");
        listeners.remove(AuthListener.class);
        listeners.remove(ConnectionCallback.class);
        Object sockets = SocketManager.getInstance();
        Object reconnects = ReflectionHelpers.getField(sockets, "reconnectionManager");
        if (reconnects != null) {
            ((java.util.concurrent.ExecutorService) ReflectionHelpers.getField(reconnects, "timer")).shutdownNow();
        }
        IConnectionManager connection = ReflectionHelpers.getField(sockets, "connectionManager");
        if (connection != null) {
            connection.disconnect();
        }
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppScreens.class.getClassLoader(),
                SocketManager.class.getName() + "$SingletonHolder"), "INSTANCE", ReflectionHelpers.callConstructor(SocketManager.class));
        ReflectionHelpers.<List<?>>getField(io.rong.eventbus.EventBus.getDefault(), "subscribers").clear();
        // The app's bus hands the events posted off the main thread to the main looper in one
        // message, and sends no other while that one is due: one that the last run's looper still
        // held went with it, and would hold back every later event.
        Object poster = ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        while (ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(poster, "queue"), "poll") != null) {
            // the last run's events go with its process
        }
        ReflectionHelpers.setField(poster, "handlerActive", false);
        // The last run's screens, services and views (a home page left open, a room's service) go
        // with its process and no longer take the app's events; the app's own singletons stay.
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(ReflectionHelpers.<Map<Object, ?>>getField(bus, "typesBySubscriber").keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Service || subscriber instanceof View
                    || subscriber instanceof Dialog || subscriber instanceof androidx.fragment.app.Fragment
                    || subscriber instanceof android.widget.PopupWindow) {
                bus.unregister(subscriber);
            }
        }
        // Windows the last run left open had their next drawing queued on that run's looper, which is
        // gone: closing one later must not take that drawing back off this run's looper (a drawing
        // still queued on this looper, of a window this run opened, stays).
        Object windows = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(AppScreens.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        for (Object root : ReflectionHelpers.<List<?>>getField(windows, "mRoots")) {
            if (!queued(ReflectionHelpers.<Integer>getField(root, "mTraversalBarrier"))) {
                ReflectionHelpers.setField(root, "mTraversalScheduled", false);
            }
        }
    }

    /** Whether the main looper's queue holds the drawing barrier with this token. */
    private static boolean queued(int barrier) {
        android.os.Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            if (message.getTarget() == null && message.arg1 == barrier) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the activity that the manifest names as launcher, as the home screen does.
     */
    public static AppScreens launch() {
        device();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), launcher.activityInfo.name);
        AppScreens screens = new AppScreens();
        screens.open(main);
        return screens;
    }

    public static AppScreens start(Class<? extends Activity> screen) {
        device();
        AppScreens screens = new AppScreens();
        screens.open(new Intent(app(), screen));
        return screens;
    }

    /**
     * The last request for another app's screen (as a gallery picker): the intent that asked.
     */
    public Intent outsideRequest() {
        return outside == null ? null : (Intent) outside[1];
    }

    /** Another app's screen answers the last request for it, as the user picked there. */
    public void answerOutside(int resultCode, Intent data) {
        Object[] request = outside;
        outside = null;
        shadowOf((Activity) request[0]).receiveResult((Intent) request[1], resultCode, data);
        settle();
    }

    public Activity open(Intent intent) {
        opened.add(build(intent));
        return settle();
    }

    /**
     * The activity the intent starts: one of the app's, named or found by the manifest's filters
     * (null for a screen of the system). The intent reaches it through a parcel, as the system
     * hands it from one app screen to the next (a list extra arrives as an ArrayList).
     */
    private Activity build(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo found = app().getPackageManager().resolveActivity(intent, 0);
            if (found == null || !app().getPackageName().equals(found.activityInfo.packageName)) {
                return null;
            }
            intent.setClassName(app(), found.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            delivered.setExtrasClassLoader(type.getClassLoader());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, delivered).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity on top: the last one brought up that is not finishing (null before any).
     */
    public Activity top() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i);
            }
        }
        return opened.isEmpty() ? null : opened.get(opened.size() - 1);
    }

    /**
     * Runs the main looper, brings up every activity started meanwhile, returns the results of
     * those that finished and destroys them, until nothing more happens; returns the top activity.
     */
    public Activity settle() {
        boolean moved = true;
        while (moved) {
            idle();
            moved = false;
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                Activity requester = top();
                IntentForResult forResult = requester == null ? null : shadowOf(requester).getNextStartedActivityForResult();
                // A screen of the system or another app (the permission prompt, a picker) is
                // answered by the test.
                Activity started = build(next);
                if (started != null) {
                    opened.add(started);
                } else {
                    outside = forResult == null ? null : new Object[]{requester, next};
                }
                if (started != null && forResult != null && forResult.requestCode >= 0) {
                    requesters.put(started, requester);
                    requests.put(started, next);
                }
                moved = true;
            }
            for (Activity done : new ArrayList<>(requesters.keySet())) {
                if (done.isFinishing()) {
                    Activity requester = requesters.remove(done);
                    shadowOf(requester).receiveResult(requests.remove(done),
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    moved = true;
                }
            }
            // A finished screen goes away, as on a device: paused, stopped and destroyed.
            for (Activity done : new ArrayList<>(controllers.keySet())) {
                if (done.isFinishing() && !requesters.containsKey(done)) {
                    controllers.remove(done).pause().stop().destroy();
                    moved = true;
                }
            }
        }
        return top();
    }

    /**
     * The screen turned: the system destroys the activity and builds it anew from its saved state.
     */
    public Activity recreate(Activity activity) {
        Bundle state = new Bundle();
        controllers.remove(activity).pause().saveInstanceState(state).stop().destroy();
        ActivityController<? extends Activity> again = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state);
        controllers.put(again.get(), again);
        opened.set(opened.indexOf(activity), again.get());
        settle();
        return again.get();
    }

    /**
     * Settles until the top activity is of the given type, giving the backend stand-in and the
     * background threads time to answer.
     */
    public <T extends Activity> T waitFor(Class<T> screen) {
        waitUntil(() -> screen.isInstance(settle()));
        return screen.cast(top());
    }

    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(top() == null ? "timed out" : "timed out on " + top().getClass().getSimpleName() + ": " + texts(top()));
            }
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The user allows what the top screen asks for: the permissions it requested are granted and
     * the answer goes back to it.
     */
    public void allowPermissions() {
        waitUntil(() -> shadowOf(top()).getLastRequestedPermission() != null);
        Activity activity = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle();
    }

    /**
     * Runs what is due on the main looper while one frame's time passes.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * The texts of the shown views in view-tree order (an empty field shows its hint), then those
     * of a dialog showing over the screen.
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The texts of the shown views under this one (a popup's content, a dialog's window), in view-tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && text instanceof EditText && text.getHint() != null) {
                shown = text.getHint();
            }
            if (shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Leaving the app, as a process ends: every screen brought up is destroyed, the newest first,
     * so that no screen's timers or requests outlive the test (the next test starts another app
     * on another backend, as the same seed users).
     */
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isDestroyed()) {
                controllers.get(opened.get(i)).destroy();
            }
        }
    }

    /**
     * The system's part in binding a service: a bind of the intent reaches the app's service that
     * the manifest's filter names, created as a device creates it, and gets that service's binder.
     */
    public static Service serveBinds(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
        try {
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app(), type), service.onBind(intent));
            return service;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws the activity's window into a PNG file (needs Robolectric's NATIVE graphics).
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
