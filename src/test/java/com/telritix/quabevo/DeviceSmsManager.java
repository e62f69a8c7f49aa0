package com.telritix.quabevo;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's SMS service where Robolectric has none: it hands out app-specific SMS tokens, as
 * a phone does for the phone sign-in screen.
 */
@Implements(SmsManager.class)
public class DeviceSmsManager extends ShadowSmsManager {

    private static final AtomicInteger TOKENS = new AtomicInteger();

    @Implementation(minSdk = 26)
    protected String createAppSpecificSmsToken(PendingIntent intent) {
        return "sms-token-" + TOKENS.incrementAndGet();
    }
}
