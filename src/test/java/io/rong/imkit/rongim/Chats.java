package io.rong.imkit.rongim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * A user's moves on the messages tab and in a chat, for the chat tests.
 */
public final class Chats {

    private Chats() {
    }

    /** Taps home's messages tab and waits until its list shows a row with the given text. */
    public static void openTab(AppScreens screens, String rowText) {
        SignIns.tap(screens.waitFor(HomeActivity.class).findViewById(R.id.iv_tab_third));
        screens.waitUntil(() -> find(screens.top().getWindow().getDecorView(), rowText) != null);
    }

    /** Taps the conversation row that shows the text, and waits for its chat. */
    public static ConversationActivity openChat(AppScreens screens, String rowText) {
        screens.waitUntil(() -> find(screens.top().getWindow().getDecorView(), rowText) != null);
        SignIns.tap(screens.top().getWindow().getDecorView());
        View row;
        ListView list;
        // A row's position is read only once the list has laid out its latest rows (a notice that
        // just came in moves them).
        do {
            AppScreens.idle();
            row = find(screens.top().getWindow().getDecorView(), rowText);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            list = (ListView) row.getParent();
        } while (list.isLayoutRequested());
        list.performItemClick(row, list.getPositionForView(row), 0);
        return screens.waitFor(ConversationActivity.class);
    }

    /** Types the text into the chat's input and taps Send. */
    public static void send(AppScreens screens, Activity chat, String text) {
        ((EditText) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText(text);
        SignIns.tap(chat.findViewById(io.rong.imkit.R.id.rc_send_toggle));
        screens.settle();
    }

    /** Settles until the screen (with its dialog) shows the text, its lists scrolled to their ends as a reader does. */
    public static List<String> waitForText(AppScreens screens, String text) {
        screens.waitUntil(() -> {
            scrollToEnd(screens.top().getWindow().getDecorView());
            return AppScreens.texts(screens.top()).contains(text);
        });
        return AppScreens.texts(screens.top());
    }

    private static void scrollToEnd(View view) {
        if (view instanceof ListView && ((ListView) view).getCount() > 0) {
            ((ListView) view).setSelection(((ListView) view).getCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A card as the server (or another account's device) sends it through the chat service: the
     * type's object name and its extra, from one chat id to another.
     */
    public static void card(String from, String to, String objectName, String extra) {
        String body = "{\"extra\":" + JSONObject.quote(extra) + "}";
        RongIMClient.getInstance().deliver(from, to, objectName, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Leaves the room as its close button's sheet does (Exit), back to the screen below it, and
     * stays there a while: the app drops a room entry that comes within 2 s of the last one.
     */
    public static void exitRoom(AppScreens screens, RoomActivity room) {
        SignIns.tap(room.findViewById(R.id.iv_room_close));
        screens.settle();
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("HayaRoomExitDialog");
        SignIns.tap(sheet.getView().findViewById(R.id.exit));
        pause(screens, 2000);
    }

    /** The view of the id on the chat's card (a row of its list) that shows the text. */
    public static View onCard(Activity chat, String text, int id) {
        View card = find(chat.getWindow().getDecorView(), text);
        while (card.findViewById(id) == null) {
            card = (View) card.getParent();
        }
        return card.findViewById(id);
    }

    /** Lets the screens run for a while, so that the backend answers what they asked. */
    public static void pause(AppScreens screens, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            screens.settle();
        }
    }

    /** The first shown view under root whose text is the given one. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
