package com.telritix.quabevo.room.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.MineFragment;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    @After
    public void leaveTheRoom() {
        Rooms.leave();
    }

    /**
     * The sign-in screen's privacy link opens the policy page under its title. Layla's help page
     * loads its address; the page's script bridge opens Omar's profile by his
     * uid, another page with her session on its address, closes a page, and logs her out.
     */
    @Test
    public void pageAndItsBridge() {
        AppScreens start = AppScreens.launch();
        SignIns.tap(start.top().findViewById(R.id.tv_privacy));
        CommonWebPage policy = start.waitFor(CommonWebPage.class);
        assertEquals("Privacy policy", ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(policy.getStrUrl(), policy.getStrUrl().startsWith(AppConfig.privacyUrl + "?appId="));
        policy.finish();

        AppScreens screens = SignIns.home("+966", "500000001");
        CommonWebPage help = helpPage(screens);
        WebView web = webView(help.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("help.example/faq/language-selection"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        JsBridge page = (JsBridge) shadowOf(web).getJavascriptInterface("mobilejs");

        page.handleUserDetail("{\"uid\":\"10002\"}");
        Activity omar = screens.waitFor(PersonalActivity.class);
        assertEquals("Omar", ((TextView) omar.findViewById(R.id.tv_name)).getText().toString());
        omar.finish();
        screens.waitFor(CommonWebPage.class);

        page.handlerJumpH5("{\"jumpH5\":\"https://events.example/weekly\",\"title\":\"Weekly\"}");
        screens.waitUntil(() -> screens.top() != help);
        CommonWebPage weekly = (CommonWebPage) screens.top();
        assertTrue(weekly.getStrUrl(), weekly.getStrUrl().startsWith("https://events.example/weekly?appId=")
                && weekly.getStrUrl().contains("&userId=u10001&token="));
        ((JsBridge) shadowOf(webView(weekly.getWindow().getDecorView())).getJavascriptInterface("mobilejs")).exitPage();
        screens.waitUntil(() -> screens.top() == help);

        page.handleLoginOut();
        screens.waitFor(LoginActivity.class);
    }

    /**
     * The page that the Me tab opens asks for recharge: the coins sheet shows over it with Layla's
     * coins; then it opens a room by its id, and she is in it.
     */
    @Test
    public void rechargeAndRoomFromAPage() {
        AppScreens screens = SignIns.home("+966", "500000001");
        CommonWebPage help = helpPage(screens);
        JsBridge page = (JsBridge) shadowOf(webView(help.getWindow().getDecorView())).getJavascriptInterface("mobilejs");

        page.handlePaidPage();
        screens.settle();
        PurchasePopView coins = (PurchasePopView) help.getSupportFragmentManager().findFragmentByTag("purchasePopView");
        assertEquals(help.getString(R.string.str_buy_coins), ((TextView) coins.getView().findViewById(R.id.tv_pop_coin_title)).getText().toString());
        TextView balance = coins.getView().findViewById(R.id.tv_balance);
        String gold = Accounts.user("u10001").get("gold").getAsString();
        screens.waitUntil(() -> gold.contentEquals(balance.getText()));
        coins.dismiss();

        page.handleJumpRoom("{\"roomId\":\"200004\"}");
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Desert Poets"));
    }

    /**
     * The page without a title bar and the other bridge, HayaWebInterface (nothing in the app opens
     * the one or puts the other on a page: README), from their public calls: the page loads its
     * address; an invitation's share call shows the share sheet for a creator's invitation, whose
     * copy entry puts the link on the clipboard; close ends the page.
     */
    @Test
    public void immersivePageAndInviteShare() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomNavigator.openImmersiveWebPage(screens.top(), "https://events.example/invite");
        ImmersiveWebPage page = screens.waitFor(ImmersiveWebPage.class);
        assertEquals(View.GONE, page.findViewById(R.id.rl_web_title).getVisibility());
        assertEquals("https://events.example/invite", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        HayaWebInterface bridge = new HayaWebInterface(page);
        String link = "https://events.example/invite?label=" + Base64.encodeToString("{\"inviteType\":\"1\"}".getBytes(), Base64.NO_WRAP);
        bridge.openInviteShare("{\"title\":\"Join me\",\"url\":\"" + link + "\"}");
        screens.settle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.str_invite_creator), ((TextView) share.findViewById(R.id.share_desc)).getText().toString());
        RoomListsTest.tapRow(share.findViewById(R.id.rv_apps), R.id.share_app_name, "Copy link");
        assertEquals(link, page.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isShowing());

        bridge.close();
        screens.waitFor(HomeActivity.class);
    }

    /**
     * The web game's page (nothing in the app opens it: README), from its public start: it shows
     * over home and loads the game's address.
     */
    @Test
    public void gamePageLoadsItsGame() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GameWebPage game = new GameWebPage("https://games.example/ludo", "{\"width\":421,\"height\":490}");
        game.show(((HomeActivity) screens.top()).getSupportFragmentManager(), "game");
        screens.settle();
        assertTrue(game.getDialog().isShowing());
        assertEquals("https://games.example/ludo", shadowOf(webView(game.getView())).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(game.getView()).getSettings().getMixedContentMode());
    }

    /** The help page, from the Me tab's entry. */
    private static CommonWebPage helpPage(AppScreens screens) {
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        View me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true).getView();
        RoomListsTest.tapRow(me.findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Help and feedback");
        return screens.waitFor(CommonWebPage.class);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
