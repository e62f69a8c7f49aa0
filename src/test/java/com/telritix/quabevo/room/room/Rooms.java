package com.telritix.quabevo.room.room;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import backend.Player;

/** The ways into a voice room that the room tests share. */
final class Rooms {

    static final String MODULE = "vivalive-voice-room";

    private Rooms() {
    }

    /** Taps the room with this title in home's room lists, allows the microphone, and waits for the room. */
    static RoomActivity enterFromHome(AppScreens screens, String title) {
        tap(screens, screens.top(), title);
        screens.allowPermissions();
        return screens.waitFor(RoomActivity.class);
    }

    /** Taps the row of a list on the screen whose title reads so, once the list shows it. */
    static void tap(AppScreens screens, Activity screen, String title) {
        List<View> rows = new ArrayList<>();
        screens.waitUntil(() -> {
            rows.clear();
            rowsTitled(screen.getWindow().getDecorView(), title, rows);
            return !rows.isEmpty();
        });
        SignIns.tap(rows.get(0));
        screens.settle();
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

    private static List<String> texts(View view) {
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

    /** A seed user, played through the API, comes into the room. */
    static Player inRoom(String userId, String roomId) {
        Player player = Player.as(userId);
        player.call(MODULE, "enterRoom", json("roomId", roomId));
        return player;
    }

    /** A request body of key/value pairs. */
    static JsonObject json(Object... pairs) {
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
