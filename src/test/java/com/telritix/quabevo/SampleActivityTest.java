/*
 * Checks under Robolectric that each button of SampleActivity starts its own screen. The activity
 * is built once, then every button is clicked in turn. The intent that click started must name the
 * activity class at the same index of the second array. The two arrays are paired by position, so
 * an added button needs its screen added at the same place.
 */
package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.product.ProductPackageActivity;
import com.telritix.quabevo.room.room.create.RoomCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    /**
     * The developer screen's four buttons open the package store, room creation, home and a web
     * page.
     */
    @Test
    public void buttonsStartTheirScreens() {
        // setup() runs create, start and resume, so the views exist and accept clicks before the
        // loop.
        Activity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        int[] buttons = {R.id.btn_pack, R.id.btn_create, R.id.btn_enter, R.id.btn_webview};
        Class<?>[] screens = {ProductPackageActivity.class, RoomCreateActivity.class, HomeActivity.class, CommonWebPage.class};
        for (int i = 0; i < buttons.length; i++) {
            sample.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads only its
            // own click. If a click started nothing, it returns null and the next line fails.
            Intent started = shadowOf(AppScreens.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
