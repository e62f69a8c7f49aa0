package com.telritix.quabevo.room.gift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.rank.RankActivity;
import com.telritix.quabevo.room.rank.RankActivityTest;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import backend.Player;

/**
 * The ways a user goes in the gift, coin and store screens: the Me tab's entries, taps on what a
 * screen shows by its words, and what the backend holds for a seed user.
 */
public final class GiftScreens {

    private GiftScreens() {
    }

    /**
     * A new app process: the last test's push connection ends (left open, it would sign in again
     * to the restarted backend with that test's token, and the refusal would send this test's
     * app to the sign-in screen), and the billing manager, a process-wide singleton, starts
     * without the products and pay ways an earlier test's user loaded. Call before the backend
     * restarts.
     */
    public static void newProcess() {
        SocketManager.getInstance().stopPulse();
        BillingPayManager live = BillingPayManager.getInstance();
        BillingPayManager fresh = ReflectionHelpers.callConstructor(BillingPayManager.class);
        for (Field field : BillingPayManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                ReflectionHelpers.setField(live, field.getName(), ReflectionHelpers.getField(fresh, field.getName()));
            }
        }
    }

    /** Home's Me tab, then its entry with this title (wallet, store, VIP ...). */
    public static void meEntry(AppScreens screens, String title) {
        Activity home = screens.waitFor(HomeActivity.class);
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        screens.waitUntil(() -> find(home.getWindow().getDecorView(), title) != null);
        RecyclerView grid = home.findViewById(R.id.mine_top_function_rv);
        boolean top = find(grid, title) != null;
        RoomListsTest.tapRow(top ? grid : home.findViewById(R.id.mine_main_function_rv), top ? R.id.mine_top_name : R.id.mine_main_name, title);
        screens.settle();
    }

    /**
     * Another user's profile as a user reaches it: home's ranking header (unless the ranks are
     * open already), its famous entry, then that user's picture on the podium of the ranks.
     */
    public static PersonalActivity profileFromRanks(AppScreens screens, String name) {
        if (!(screens.settle() instanceof RankActivity)) {
            screens.waitFor(HomeActivity.class);
            RankActivityTest.open(screens, R.id.rl_rank_famous);
        }
        Activity ranks = screens.waitFor(RankActivity.class);
        waitForText(screens, ranks.getWindow().getDecorView(), name);
        View page = find(ranks.getWindow().getDecorView(), name);
        while (page.findViewById(R.id.iv_first) == null) {
            page = (View) page.getParent();
        }
        int[] slots = {R.id.tv_first_name, R.id.iv_first, R.id.tv_second_name, R.id.iv_second, R.id.tv_third_name, R.id.iv_third};
        for (int i = 0; i < slots.length; i += 2) {
            if (name.contentEquals(((TextView) page.findViewById(slots[i])).getText())) {
                SignIns.tap(page.findViewById(slots[i + 1]));
            }
        }
        return screens.waitFor(PersonalActivity.class);
    }

    /** Waits until the view shows the text. */
    public static void waitForText(AppScreens screens, View root, String text) {
        screens.waitUntil(() -> find(root, text) != null);
    }

    /**
     * A user's tap on the shown words: on the view that handles it (the text itself, the list row
     * or grid cell holding it, or the nearest clickable parent).
     */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown: " + AppScreens.texts(root));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        while (view != null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners() || view.isClickable() || view.getParent() instanceof RecyclerView) {
                view.performClick();
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new AssertionError("nothing handles a tap on \"" + text + "\"");
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The seed user's account as the backend holds it. */
    public static JsonObject account(String userId) {
        return Player.as(userId).call("vivalive-account", "getUserAccountDetail", new JsonObject()).getAsJsonObject();
    }
}
