package com.quabevo.activitylib;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;

import java.util.ArrayList;
import java.util.List;

/** The room's activity menu for the tests, and the popup window showing over a screen (read, tapped). */
public final class Popups {

    private Popups() {
    }

    /** The showing popup's content, laid out on a phone-wide screen (null when none shows). */
    public static View content() {
        PopupWindow popup = shadowOf(AppScreens.app()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    /** The texts the showing popup shows, in view-tree order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        View content = content();
        if (content != null) {
            collect(content, out);
        }
        return out;
    }

    /** Taps the first view of the popup that shows this text, or its nearest clickable parent. */
    public static void tap(AppScreens screens, String text) {
        tap(screens, content(), text);
    }

    /** Taps the first shown view under root that shows this text, or its nearest clickable parent. */
    public static void tap(AppScreens screens, View root, String text) {
        screens.waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\"");
        }
        SignIns.tap(view);
        screens.settle();
    }

    /** The user in the room, as the room knows them, and the room's activity menu (its public call). */
    public static void openRoomMenu(AppScreens screens, RoomActivity room) {
        UserInfo me = new UserInfo();
        me.roomId = RoomManager.getInstance().getCurrentRoomId();
        me.userId = UserSession.getUserId();
        me.identification = RoomManager.getInstance().getRoomData().getRoomBean().getIdentification();
        RoomActivityManager.getInstance().updateUserInfo(me);
        RoomActivityManager.getInstance().showActivityList(room, null);
        screens.waitUntil(() -> !texts().isEmpty());
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
