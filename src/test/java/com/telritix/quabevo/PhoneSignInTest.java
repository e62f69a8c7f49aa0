/*
 * Drives phone sign-in through the real screens against a local backend, reading the sent code
 * from the backend's SMS inbox and checking both a refused and an accepted code.
 */
package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.login.PhoneNumberActivity;
import com.telritix.quabevo.room.login.PhoneNumberListActivity;
import com.telritix.quabevo.room.login.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.SmsInbox;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @Before
    public void backend() throws Exception {
        // Stopping first clears a server left by an earlier test, so each test starts one anew.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Country from the list, number, Next: the verify screen asks the backend for a code; a wrong
     * code is refused with the app's message, the sent one signs the seeded user in and home.
     */
    @Test
    public void phoneSignInWithTheSentCode() {
        AppScreens screens = AppScreens.start(PhoneNumberActivity.class);
        Activity phone = screens.top();
        phone.findViewById(R.id.ll_country_code).performClick();
        RecyclerView countries = screens.waitFor(PhoneNumberListActivity.class).findViewById(R.id.rc_phone);
        // Until it is measured and laid out, the RecyclerView has no view holders, and the lookup
        // by position below would return null.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 4000);
        // Position 1, the list's second entry, must be the country whose code +966 the next check
        // expects.
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        screens.waitFor(PhoneNumberActivity.class);
        assertEquals("+966", ((TextView) phone.findViewById(R.id.tv_code)).getText().toString());

        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("500000001");
        // A user's next tap comes later than the screens' double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_next).performClick();
        // Advances the looper clock so delayed work started by the Next tap can run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity verify = screens.waitFor(VerifyActivity.class);
        // The polled number is the chosen country code followed by the typed digits.
        screens.waitUntil(() -> SmsInbox.lastCode("+966500000001") != null);
        String code = SmsInbox.lastCode("+966500000001");

        EditText codeInput = verify.findViewById(R.id.v_edit_codeNum);
        // Picks a six-digit code sure to differ from the sent one; setting the text alone starts
        // verification, with no extra tap.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        screens.waitUntil(() -> verify.getString(R.string.str_message_code_verify_fail).equals(ShadowToast.getTextOfLatestToast()));

        codeInput.setText(code);
        screens.waitFor(HomeActivity.class);
    }
}
