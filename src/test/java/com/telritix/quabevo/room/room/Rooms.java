package com.telritix.quabevo.room.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.micro.MicroAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Player;

/** The ways into a voice room that the room tests share. */
public final class Rooms {

    public static final String MODULE = "vivalive-voice-room";
    /** The language a Saudi user picks on the sign-in screen's picker (the default app). */
    public static final String ARABIC = "عربى";

    /** The screens of the test that went into a room. */
    private static AppScreens current;

    private Rooms() {
    }

    /**
     * Taps the room with this title in home's room lists (on the first tab in the India app, which
     * opens on its voice cards), allows the microphone, and waits for the room.
     */
    public static RoomActivity enterFromHome(AppScreens screens, String title) {
        current = screens;
        if (AppConfig.isIndiaApp()) {
            SignIns.tap(screens.top().findViewById(R.id.iv_tab_first));
        }
        tap(screens, screens.top(), title);
        screens.allowPermissions();
        return screens.waitFor(RoomActivity.class);
    }

    /** The room the app went into, once it shows. */
    public static RoomActivity entered(AppScreens screens) {
        current = screens;
        return screens.waitFor(RoomActivity.class);
    }

    /** Taps the row of a list on the screen whose title reads so, once the list shows it. */
    public static void tap(AppScreens screens, Activity screen, String title) {
        tapRow(screens, screen.getWindow().getDecorView(), title);
    }

    /** Taps the row of a list under the view (a screen's or a dialog's) that shows the text. */
    static void tapRow(AppScreens screens, View root, String text) {
        List<View> rows = new ArrayList<>();
        screens.waitUntil(() -> {
            rows.clear();
            rowsTitled(root, text, rows);
            return !rows.isEmpty();
        });
        SignIns.tap(rows.get(0));
        screens.settle();
    }

    /** The row of a list under the view that shows the text, laid out (null if none). */
    static View row(View root, String text) {
        List<View> rows = new ArrayList<>();
        rowsTitled(root, text, rows);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The shown text view under the root that reads so (null if none). */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of a mic seat in the room's seat grid (laid out). */
    static View seat(RoomActivity room, int orderNo) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) room.findViewById(R.id.micro_container)).getChildAt(0);
        // The seat shown, not one still fading out of a change animation.
        grid.setItemAnimator(null);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 100_000);
        View shown = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAdapterPosition(grid.getChildAt(i)) == orderNo) {
                shown = grid.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * A user's tap on a seat, on the seat's view as the grid shows it when the finger lands: the
     * screen first runs on as SignIns.tap lets it (a push may redraw the grid meanwhile, and a tap
     * on a view it took away goes nowhere).
     */
    static void tapSeat(RoomActivity room, int orderNo) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.telritix.quabevo.common.extensions.ClickGuard.INSTANCE.setLastClickTime(0L);
        seat(room, orderNo).performClick();
    }

    /** The seat that the grid drew at this place. */
    public static MicroBean seatShown(RoomActivity room, int orderNo) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) room.findViewById(R.id.micro_container)).getChildAt(0);
        return ((MicroAdapter) grid.getAdapter()).getItem(orderNo);
    }

    /** How many seats the grid holds. */
    static int seatShownCount(RoomActivity room) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) room.findViewById(R.id.micro_container)).getChildAt(0);
        return grid.getAdapter().getItemCount();
    }

    /** The name a seat shows: its occupant's or its number. */
    static String seatName(RoomActivity room, int orderNo) {
        View seat = seat(room, orderNo);
        return seat == null ? "" : ((TextView) seat.findViewById(R.id.tv_micro_name)).getText().toString();
    }

    private static void rowsTitled(View view, String title, List<View> rows) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(0, 0);
            list.layout(0, 0, 1000, 100_000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(title)) {
                    rows.add(list.getChildAt(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rowsTitled(((ViewGroup) view).getChildAt(i), title, rows);
            }
        }
    }

    /** The texts of the text views under the view, in view-tree order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * After a test: the user leaves the room the app is in, as the exit sheet does, and its screen
     * closes, so that no room, voice service or subscriber is left for the next test.
     */
    public static void leave() {
        if (RoomManager.isInRoom(AppScreens.app())) {
            RoomManager.getInstance().leaveRoom(AppScreens.app(), RoomManager.getInstance().getRoomData().getRoomInfoRequest());
        }
        ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
        if (current != null) {
            current.settle();
            current = null;
        }
        SocketManager.getInstance().stopPulse();
    }

    /**
     * Before a test: the app's push socket (of an earlier test) is closed as the app closes it, so it
     * does not come back to the new server, and the backend starts afresh (the room the app held goes
     * with the test device's new process, AppScreens).
     */
    public static void freshBackend() throws IOException {
        SocketManager.getInstance().stopPulse();
        BackendServer.stop();
        BackendServer.start();
    }

    /** A seed user, played through the API, comes into the room. */
    public static Player inRoom(String userId, String roomId) {
        Player player = Player.as(userId);
        player.call(MODULE, "enterRoom", json("roomId", roomId));
        return player;
    }

    /** A request body of key/value pairs. */
    public static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }
}
