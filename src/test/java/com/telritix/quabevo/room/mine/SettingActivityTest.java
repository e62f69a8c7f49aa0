package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.login.BindPhoneActivity;
import com.telritix.quabevo.room.login.ChangePhoneActivity;
import com.telritix.quabevo.room.login.PhoneNumberListActivity;
import com.telritix.quabevo.room.login.VerifyCodeEditText;
import com.telritix.quabevo.room.login.VertifyCodeActivity;
import com.telritix.quabevo.room.setting.EnvSettingActivity;
import com.telritix.quabevo.room.widget.DebugDialog;
import com.telritix.quabevo.room.widget.CountryPickerDialog;
import com.telritix.quabevo.room.widget.SelectLanDialog;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import backend.Accounts;
import backend.BackendServer;
import backend.SmsInbox;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla's settings: her account page shows her name, id and the sign-in channels with the phone
     * she signed in with; About shows the version and its agreement link opens the page with her
     * session on it; log out ends the session and brings the sign-in screen.
     */
    @Test
    public void accountAboutAndLogOut() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        RoomListsTest.tapRow(me.getView().findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Settings");
        Activity settings = screens.waitFor(SettingActivity.class);
        assertTrue(AppScreens.texts(settings).containsAll(Arrays.asList("About", "Account", "Block list", "Log out")));

        SignIns.tap(settings.findViewById(R.id.rl_account_list));
        Activity account = screens.waitFor(AccountActivity.class);
        assertEquals("Layla", ((TextView) account.findViewById(R.id.account_name)).getText().toString());
        assertEquals("ID:10001", ((TextView) account.findViewById(R.id.account_uid)).getText().toString());
        RecyclerView channels = account.findViewById(R.id.account_rv);
        screens.waitUntil(() -> RoomListsTest.rows(channels, R.id.account_item_title).size() == 3);
        assertEquals(Arrays.asList("Facebook", "Google", "Phone"), RoomListsTest.rows(channels, R.id.account_item_title));
        assertEquals(Arrays.asList("", "", "+966500000001"), RoomListsTest.rows(channels, R.id.account_item_value));
        SignIns.tap(account.findViewById(R.id.iv_back));
        screens.waitFor(SettingActivity.class);

        SignIns.tap(settings.findViewById(R.id.rl_about));
        Activity about = screens.waitFor(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).length() > 0);
        SignIns.tap(about.findViewById(R.id.rl_user_agreement));
        CommonWebPage page = screens.waitFor(CommonWebPage.class);
        assertTrue(page.getIntent().getStringExtra("webview_url").contains("userId=u10001"));
        page.finish();
        screens.waitFor(AboutActivity.class).finish();
        screens.waitFor(SettingActivity.class);

        SignIns.tap(settings.findViewById(R.id.tv_log_out));
        screens.waitFor(LoginActivity.class);
        assertNull(UserSession.loadRegisterBean(settings).userInfo.userId);
    }


    /**
     * Layla (on a phone in Saudi Arabia) changes her phone from the account page: the phone row
     * shows her number with the change button; the new number is too short for her country's code
     * until it is whole; the code the SMS brought binds it, after a wrong one is refused, and the
     * account shows the new number.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void changeThePhone() {
        AppScreens screens = SignIns.home("+966", "500000001");
        SignIns.tap(meEntry(screens, "Settings").findViewById(R.id.rl_account_list));
        RecyclerView channels = screens.waitFor(AccountActivity.class).findViewById(R.id.account_rv);
        screens.waitUntil(() -> RoomListsTest.rows(channels, R.id.account_item_title).size() == 3);
        RoomListsTest.tapRow(channels, R.id.account_item_title, "Phone");
        Activity change = screens.waitFor(ChangePhoneActivity.class);
        assertEquals("+966500000001", ((TextView) change.findViewById(R.id.tv_phone)).getText().toString());
        SignIns.tap(change.findViewById(R.id.tv_change));
        Activity bind = screens.waitFor(BindPhoneActivity.class);
        SignIns.tap(bind.findViewById(R.id.tv_code));
        RecyclerView zones = screens.waitFor(PhoneNumberListActivity.class).findViewById(R.id.rc_phone);
        RoomListsTest.tapRow(zones, R.id.tv_code, "+966");
        screens.waitFor(BindPhoneActivity.class);
        assertEquals("+966", ((TextView) bind.findViewById(R.id.tv_code)).getText().toString());
        ((EditText) bind.findViewById(R.id.phone_et)).setText("50000009");
        assertFalse(bind.findViewById(R.id.tv_next).isClickable());
        ((EditText) bind.findViewById(R.id.phone_et)).setText("500000009");
        SignIns.tap(bind.findViewById(R.id.tv_next));
        Activity verify = screens.waitFor(VertifyCodeActivity.class);
        screens.waitUntil(() -> SmsInbox.lastCode("+966500000009") != null);
        String code = SmsInbox.lastCode("+966500000009");
        VerifyCodeEditText codes = verify.findViewById(R.id.et_verify);
        codes.setText(code.equals("000000") ? "111111" : "000000");
        screens.waitUntil(() -> "verification code wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        codes.setText(code);
        screens.waitFor(AccountActivity.class);
        screens.waitUntil(() -> RoomListsTest.rows(channels, R.id.account_item_value).contains("+966500000009"));
    }

    /**
     * Priya in the India app: with no language chosen, home asks for one and can't be closed; an
     * empty choice is not sent; her two languages are saved, and the square's language button
     * opens the picker again, closable, with both chosen.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void languagesOfTheIndiaApp() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CountryPickerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.findViewById(R.id.select_lang_close).getVisibility());
        SignIns.tap(picker.findViewById(R.id.select_lang_confirm));
        assertTrue(picker.isShowing());
        RecyclerView languages = picker.findViewById(R.id.select_lang_rv);
        RoomListsTest.tapRow(languages, R.id.select_lang_tv, "हिंदी");
        RoomListsTest.tapRow(languages, R.id.select_lang_tv, "தமிழ்");
        SignIns.tap(picker.findViewById(R.id.select_lang_confirm));
        screens.waitUntil(() -> !picker.isShowing());
        assertEquals("hi,ta", Accounts.user("u10003").get("multiLang").getAsString());

        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        SignIns.tap(home.findViewById(R.id.home_main_country));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != picker && again.isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.select_lang_close).getVisibility());
        assertEquals(Arrays.asList("hi", "ta"), ((SelectLanDialog) again).selectedLangs.stream().map(l -> l.langCode).collect(Collectors.toList()));
        SignIns.tap(again.findViewById(R.id.select_lang_close));
        assertFalse(again.isShowing());
    }

    /**
     * The room themes (ThemeSetActivity; no screen opens it: its public start): the free ones are
     * open, the first in use; one above Layla's grade only says how to unlock it; a free one is
     * taken and becomes the one in use.
     */
    @Test
    public void roomThemes() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomNavigator.openThemeSet(screens.top());
        Activity themes = screens.waitFor(ThemeSetActivity.class);
        RecyclerView grid = themes.findViewById(R.id.rv_theme);
        screens.waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Classic", "Night Sky", "Golden Hall"), RoomListsTest.rows(grid, R.id.theme_item_name));
        assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.theme_item_is_lock).getVisibility());
        SignIns.tap(cell(grid, 2));
        assertEquals(themes.getString(R.string.str_theme_condition), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.theme_item_is_check).getVisibility());
        SignIns.tap(cell(grid, 1));
        screens.waitUntil(() -> cell(grid, 1).findViewById(R.id.theme_item_is_check).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.theme_item_is_check).getVisibility());
        assertEquals(2, Accounts.user("u10001").get("roomTheme").getAsInt());
    }

    /**
     * The network test from the Me tab: the run shows its progress, then the report (the user, the
     * room list's five timings); the same button then copies the report.
     */
    @Test
    public void networkTest() {
        AppScreens screens = SignIns.home("+966", "500000001");
        meEntry(screens, "Network test");
        Activity test = screens.waitFor(NetworkTestActivity.class);
        TextView button = test.findViewById(R.id.network_test_run_or_copy);
        assertEquals(test.getString(R.string.str_run_test), button.getText().toString());
        SignIns.tap(button);
        assertEquals(View.VISIBLE, test.findViewById(R.id.network_test_testing).getVisibility());
        screens.waitUntil(() -> test.getString(R.string.str_copy_results).contentEquals(button.getText()));
        String report = ((TextView) test.findViewById(R.id.network_test_result)).getText().toString();
        assertTrue(report, report.contains("userId : 10001") && report.matches("(?s).*popularList:\\[\\d+, \\d+, \\d+, \\d+, \\d+\\].*"));
        SignIns.tap(button);
        ClipboardManager clipboard = test.getSystemService(ClipboardManager.class);
        assertEquals(report, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The server environments, from the sign-in screen: five quick taps on the logo do nothing,
     * the sixth brings the debug prompt, whose confirm opens the environment screen. QA is saved,
     * the app id and session are cleared and the app restarts: the launcher's screen is started
     * anew and the process ends (the test device refuses the JVM's exit; the next start is the new
     * process), which comes back to the sign-in screen in QA.
     */
    @Test
    public void serverEnvironmentFromTheSignInLogo() {
        AppScreens screens = AppScreens.launch();
        View logo = screens.waitFor(LoginActivity.class).findViewById(R.id.logo_new);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int tap = 1; tap <= 6; tap++) {
            assertFalse(ShadowDialog.getLatestDialog() instanceof DebugDialog);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            logo.performClick();
        }
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(debug instanceof DebugDialog && debug.isShowing());
        SignIns.tap(debug.findViewById(R.id.dialog_button_start));
        Activity environments = screens.waitFor(EnvSettingActivity.class);

        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SignIns.tap(environments.findViewById(R.id.btn_qa));
            fail("the process goes on");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(AppConfig.ENV_QA, AppConfig.getEnvConfig());
        assertEquals("", AppConfig.getAppId());
        assertNull(UserSession.loadRegisterBean(environments).userInfo.userId);
        Intent restart = shadowOf(AppScreens.app()).getNextStartedActivity();
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER) && (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        screens.close();
        AppScreens.launch().waitFor(LoginActivity.class);
        assertTrue(AppConfig.isQaEnv());
    }

    /** A cell of the two-column grid, laid out on a screen 1000 pixels wide. */
    private static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 100_000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home's Me tab, then its entry with this title; the screen it opens. */
    private static Activity meEntry(AppScreens screens, String title) {
        HomeActivity home = screens.waitFor(HomeActivity.class);
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        RoomListsTest.tapRow(me.getView().findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, title);
        screens.settle();
        return screens.top();
    }
}
