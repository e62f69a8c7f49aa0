package com.quabevo.activitylib.priority;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.h5.CommonWebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityPopTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Home's activity pop-ups of the user's country come one after another in their order (sort 1,
     * then sort 2); a tap on one's picture opens its page; a banner that does not pop up and an
     * ended activity never show.
     */
    @Test
    public void popupsShowOneAfterAnotherInTheirOrder() {
        AppScreens screens = SignIns.home("+966", "500000006");

        CommonWebPage first = openShownPop(screens);
        assertTrue(AppScreens.texts(first).toString(), AppScreens.texts(first).contains("New friends week"));
        CommonWebPage second = openShownPop(screens);
        assertTrue(AppScreens.texts(second).toString(), AppScreens.texts(second).contains("Weekend party"));

        screens.settle();
        assertNull(shownPop());
    }

    /** Waits for a pop-up, taps its picture and returns the page it opens. */
    private static CommonWebPage openShownPop(AppScreens screens) {
        screens.waitUntil(() -> shownPop() != null);
        SignIns.tap(shownPop().findViewById(R.id.activity_dialog_img));
        return screens.waitFor(CommonWebPage.class);
    }

    /** The activity pop-up showing, if one is. */
    private static Dialog shownPop() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ActivityPopDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
