package com.telritix.quabevo.room.helper;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the install referrer from the Play store's referrer service.
 */
public class InstallReferrerHelper {

    private static final long TIMEOUT_SECONDS = 10;

    /**
     * Blocks the calling background thread until the service answers, at most TIMEOUT_SECONDS.
     * Returns null when the service is missing, fails or has no referrer.
     */
    public static String getInstallReferrer(Context context) throws InterruptedException {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        final String[] referrer = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        referrer[0] = client.getInstallReferrer().getInstallReferrer();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    client.endConnection();
                    answered.countDown();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                answered.countDown();
            }
        });
        answered.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return referrer[0];
    }
}
