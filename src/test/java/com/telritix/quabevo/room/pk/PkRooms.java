package com.telritix.quabevo.room.pk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rank.RankActivity;
import com.telritix.quabevo.room.rank.RankActivityTest;
import com.telritix.quabevo.room.rank.room.RoomRankFragment;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Player;

/** The ways into a room and the waits that the PK tests share. */
public final class PkRooms {

    private PkRooms() {
    }

    /** From home's ranking header to today's top rooms, a tap on the room in that podium place (1-3), into the room. */
    public static RoomActivity fromRanking(AppScreens screens, int place) {
        RankActivity rank = RankActivityTest.open(screens, R.id.rl_rank_room);
        View rooms = RankActivityTest.page(rank, RoomRankFragment.class, "listType", 0);
        View podium = rooms.findViewById(place == 1 ? R.id.ll_first : place == 2 ? R.id.ll_second : R.id.ll_third);
        View shown = rooms.findViewById(place == 1 ? R.id.ll_1 : place == 2 ? R.id.ll_2 : R.id.ll_3);
        screens.waitUntil(() -> shown.getVisibility() == View.VISIBLE);
        SignIns.tap(podium);
        screens.allowPermissions();
        return Rooms.entered(screens);
    }

    /** A seed user, played through the API, comes into the room and sits on that seat. */
    public static Player seated(String userId, String roomId, int orderNo) {
        Player player = Player.as(userId);
        player.call("vivalive-voice-room", "enterRoom", json("roomId", roomId));
        player.call("vivalive-voice-room", "updateSeatInfo", json("roomId", roomId, "eventType", 2001, "orderNo", orderNo));
        return player;
    }

    /** The seat with that number as the room's seat grid shows it, or null. */
    public static View seat(RoomActivity room, int orderNo) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) room.findViewById(R.id.micro_container)).getChildAt(0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 100_000);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(orderNo);
        return holder == null ? null : holder.itemView;
    }

    /**
     * In a room whose seats go by application, a seed user comes in and applies for that seat,
     * and the room's owner (both played through the API) lets them on.
     */
    public static Player applied(String userId, String roomId, int orderNo, String owner) {
        Player player = Player.as(userId);
        player.call("vivalive-voice-room", "enterRoom", json("roomId", roomId));
        player.call("vivalive-voice-room", "updateSeatInfo", json("roomId", roomId, "eventType", 2011, "orderNo", orderNo));
        Player.as(owner).call("vivalive-voice-room", "updateApplySeatQueue", json("roomId", roomId, "targetUserId", userId, "type", 1));
        return player;
    }

    /** The content of the pop-up window shown last, laid out on a phone's screen. */
    public static View popup() {
        View content = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    /** The dialog of that type shown last and still showing (another may have come over it), or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : found;
        }
        return found;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10_000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits as long as a PK's time takes (the screens' own wait gives up sooner). */
    public static void waitLong(AppScreens screens, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + AppScreens.texts(screens.top()));
            }
            screens.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) {
                o.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof JsonObject) {
                o.add((String) pairs[i], (JsonObject) pairs[i + 1]);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return o;
    }
}
