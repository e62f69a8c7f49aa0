package com.telritix.quabevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.login.PhoneNumberActivity;
import com.telritix.quabevo.room.login.PhoneNumberListActivity;
import com.telritix.quabevo.room.login.VerifyActivity;
import com.telritix.quabevo.room.room.member.LanguageSelectDialog;
import com.telritix.quabevo.room.mine.data.MessageCodeAo;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import backend.SmsInbox;

/**
 * Sessions from the backend stand-in, asked for through the app's own UserApi as its sign-in
 * screens do.
 */
public final class SignIns {

    private SignIns() {
    }

    /**
     * A user's way in: the launcher, the sign-in screen's phone button, the country picked from the
     * list by its zone ("+966"), the number, the code the backend sent; returns the screens at home.
     */
    public static AppScreens home(String zone, String number) {
        return home(zone, number, null);
    }

    /**
     * The same way in, answering the language picker first (on a device whose country has no app)
     * with the language, which picks the app: with an app id the app's push socket connects.
     */
    public static AppScreens home(String zone, String number, String language) {
        AppScreens screens = AppScreens.launch();
        if (language != null) {
            chooseLanguage(screens, language);
        }
        tap(screens.top().findViewById(R.id.iv_login_phone));
        Activity phone = screens.waitFor(PhoneNumberActivity.class);
        tap(phone.findViewById(R.id.ll_country_code));
        RecyclerView countries = screens.waitFor(PhoneNumberListActivity.class).findViewById(R.id.rc_phone);
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 100_000);
        for (int i = 0; i < countries.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = countries.findViewHolderForAdapterPosition(i);
            if (row != null && zone.contentEquals(((TextView) row.itemView.findViewById(R.id.tv_code)).getText())) {
                tap(row.itemView);
                break;
            }
        }
        screens.waitFor(PhoneNumberActivity.class);
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText(number);
        tap(phone.findViewById(R.id.tv_next));
        Activity verify = screens.waitFor(VerifyActivity.class);
        screens.waitUntil(() -> SmsInbox.lastCode(zone + number) != null);
        ((EditText) verify.findViewById(R.id.v_edit_codeNum)).setText(SmsInbox.lastCode(zone + number));
        screens.waitFor(HomeActivity.class);
        return screens;
    }

    /**
     * On a device whose country has no app, the sign-in screen asks for a language first (which
     * picks the app): the user picks one and confirms.
     */
    static void chooseLanguage(AppScreens screens, String language) {
        Dialog picker = ShadowDialog.getLatestDialog();
        if (!(picker instanceof LanguageSelectDialog) || !picker.isShowing()) {
            return;
        }
        RecyclerView languages = picker.findViewById(R.id.lang_rv);
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 100_000);
        for (int i = 0; i < languages.getChildCount(); i++) {
            View row = languages.getChildAt(i);
            if (language.contentEquals(((TextView) row.findViewById(R.id.login_lang)).getText())) {
                tap(row);
            }
        }
        tap(picker.findViewById(R.id.tv_confirm));
        screens.settle();
    }

    /**
     * A user's tap: later than the screens' double-tap guards (the guard of clickN counts on the
     * wall clock, which the tests' looper clock does not move).
     */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.telritix.quabevo.common.extensions.ClickGuard.INSTANCE.setLastClickTime(0L);
        view.performClick();
    }

    /** A Google sign-in of the given account: a new user whose profile is still to be filled. */
    static RegisterBean google(AppScreens screens, String account) {
        UserAo ao = signed(new UserAo());
        ao.accountType = 4;
        ao.accessToken = "google:" + account;
        return signIn(screens, ao);
    }

    /** A phone sign-in with the code the backend sent (the seed's phone users have full profiles). */
    static RegisterBean phone(AppScreens screens, String zone, String number) {
        MessageCodeAo code = new MessageCodeAo();
        code.appId = AppConfig.getDefaultAppId();
        code.sign = MD5.md5(code.appId + AppConfig.getSecretFor(code.appId)).toUpperCase();
        code.zone = zone;
        code.phone = number;
        AtomicReference<Boolean> sent = new AtomicReference<>();
        UserApi.sendMessage(code, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                sent.set(true);
            }
        });
        screens.waitUntil(() -> sent.get() != null);
        UserAo ao = signed(new UserAo());
        ao.accountType = 5;
        ao.zone = zone;
        ao.phone = number;
        ao.accessToken = SmsInbox.lastCode(zone + number);
        return signIn(screens, ao);
    }

    private static UserAo signed(UserAo ao) {
        ao.appId = AppConfig.getDefaultAppId();
        ao.sign = MD5.md5(ao.appId + AppConfig.getSecretFor(ao.appId)).toUpperCase();
        ao.countryCode = "SA";
        ao.device = "test-device";
        return ao;
    }

    private static RegisterBean signIn(AppScreens screens, UserAo ao) {
        AtomicReference<RegisterBean> bean = new AtomicReference<>();
        UserApi.loginThirdParty(ao, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean data) {
                bean.set(data);
            }
        });
        screens.waitUntil(() -> bean.get() != null);
        return bean.get();
    }
}
