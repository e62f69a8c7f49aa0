package com.telritix.quabevo.room.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.MineFragment;
import com.telritix.quabevo.room.mine.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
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
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        View me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true).getView();
        RoomListsTest.tapRow(me.findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Help and feedback");
        CommonWebPage help = screens.waitFor(CommonWebPage.class);
        WebView web = webView(help.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("help.example/faq/language-selection"));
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
