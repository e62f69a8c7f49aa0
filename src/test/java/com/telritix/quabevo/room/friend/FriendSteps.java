package com.telritix.quabevo.room.friend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.h5.JsBridge;
import com.telritix.quabevo.room.home.FriendListActivity;
import com.telritix.quabevo.room.mine.data.FunctionBean;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Player;
import io.rong.imkit.custommessage.CpSuitorMsg;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Steps the friend and couple tests share: the other side's requests, a list laid out so that all
 * its rows are bound, the Me tab's entries, and what another user's IM inbox got.
 */
public final class FriendSteps {

    public static final String MODULE = "vivalive-voice-room";
    public static final String RELATION = "vivalive-relation";

    private FriendSteps() {
    }

    /** A request body from key, value pairs. */
    public static JsonObject ao(String... pairs) {
        JsonObject ao = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            ao.addProperty(pairs[i], pairs[i + 1]);
        }
        return ao;
    }

    /** The seed user asker asks answerer to be friends and answerer agrees, both through the API. */
    public static void befriend(String asker, String answerer) {
        Player.as(asker).call(MODULE, "addFriend", ao("userId", asker, "passiveUserId", answerer, "applyContent", "hello"));
        Player player = Player.as(answerer);
        JsonElement records = player.call(MODULE, "queryFriendApplyRecords", ao("userId", answerer, "pageNo", "1", "pageSize", "20"));
        String applyId = records.getAsJsonArray().get(0).getAsJsonObject().get("friendApplyId").getAsString();
        player.call(MODULE, "agree", ao("userId", answerer, "friendId", applyId, "activeUserId", asker));
    }

    /** Lays the list out tall enough that every row is bound; returns it. */
    public static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /** The bound row at the position. */
    public static View row(RecyclerView list, int position) {
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Searches on the search screen's tab (0 rooms, 1 users); returns that tab's result list. */
    public static RecyclerView search(Activity search, int tab, String query) {
        ((ViewPager) search.findViewById(R.id.search_view_pager)).setCurrentItem(tab);
        ((EditText) search.findViewById(R.id.et_input_uid)).setText(query);
        SignIns.tap(search.findViewById(R.id.tv_search));
        for (Fragment page : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("search_mode") == tab + 1) {
                return page.getView().findViewById(R.id.search_list_rv);
            }
        }
        throw new AssertionError("no search tab " + tab);
    }

    /** Opens the Me tab and taps its function entry of the category once it shows (the list may still grow). */
    public static void meEntry(AppScreens screens, Activity home, int category) {
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        RecyclerView list = home.findViewById(R.id.mine_main_function_rv);
        screens.waitUntil(() -> entry(list, category) >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, entry(list, category)).performClick();
    }

    /**
     * The friend list as the program opens it: a web page of the app (the Me tab's help page) calls
     * its script bridge's handleInviteFirend.
     */
    public static Activity friendListFromPage(AppScreens screens, Activity home) {
        meEntry(screens, home, 12);
        WebView web = screens.waitFor(CommonWebPage.class).findViewById(R.id.webview);
        ((JsBridge) shadowOf(web).getJavascriptInterface("mobilejs")).handleInviteFirend();
        return screens.waitFor(FriendListActivity.class);
    }

    private static int entry(RecyclerView list, int category) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((FunctionBean) data.get(i)).category == category) {
                return i;
            }
        }
        return -1;
    }

    /** The extra of the CP card of the msgType that the IM service holds for a user whose app is not connected (their inbox). */
    public static JsonObject cardFor(AppScreens screens, String uid, int msgType) {
        JsonObject[] card = new JsonObject[1];
        screens.waitUntil(() -> {
            Map<String, List<Message>> pending = ReflectionHelpers.getField(RongIMClient.getInstance(), "pending");
            List<Message> box = pending.get(uid);
            for (int i = box == null ? -1 : box.size() - 1; i >= 0 && card[0] == null; i--) {
                if (box.get(i).getContent() instanceof CpSuitorMsg) {
                    JsonObject extra = JsonParser.parseString(((CpSuitorMsg) box.get(i).getContent()).getExtra()).getAsJsonObject();
                    card[0] = extra.get("msgType").getAsInt() == msgType ? extra : null;
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** The extra of the newest CP card of the msgType in the signed-in user's chat with the notice account. */
    public static JsonObject notice(AppScreens screens, int msgType) {
        JsonObject[] card = new JsonObject[1];
        screens.waitUntil(() -> {
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "10000", -1, 20,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            for (Message message : messages) {
                                if (card[0] == null && message.getContent() instanceof CpSuitorMsg) {
                                    JsonObject extra = JsonParser.parseString(((CpSuitorMsg) message.getContent()).getExtra()).getAsJsonObject();
                                    card[0] = extra.get("msgType").getAsInt() == msgType ? extra : null;
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
            return card[0] != null;
        });
        return card[0];
    }
}
