/*
 * Public static entry point for the media-source attribution library. Most methods forward to the
 * MediaSourceManager singleton: init2 or init3 set it up, start requests vcm data, stop sends the
 * source report and onResume passes the lifecycle event on. The others read the per-source flags,
 * hand an activity to the Firebase lookup, or start a Branch session.
 */
package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.branch.referral.Branch;

public class MediaSource {
    public static final String TAG = "XYMediaSource";

    public static void init2(Context context, boolean needCheckSwitch, MediaSourceListener listener) {
        Log.d(TAG, "XYMediaSource init");
        MediaSourceManager.getInstance().init(context, needCheckSwitch, listener);
    }

    @Deprecated
    public static void init3(Context context, String userTracePrefName, MediaSourceListener listener) {
        Log.d(TAG, "XYMediaSource init");
        MediaSourceManager.getInstance().init(context, false, listener, userTracePrefName);
    }

    public static void start() {
        MediaSourceManager.getInstance().requestVcm();
    }

    public static void stop() {
        MediaSourceManager.getInstance().reportSource();
    }

    public static boolean isFacebookInitialized() {
        return FacebookSource.initialized;
    }

    public static boolean isFirebaseInitialized() {
        return FirebaseSource.initialized;
    }

    public static void handleFirebaseIntent(Activity activity) {
        FirebaseSource.handleFirebaseIntent(activity);
    }

    public static void onResume() {
        MediaSourceManager.getInstance().onResume();
    }

    public static boolean isReady() {
        return MediaSourceManager.getInstance().isBranchUploaded();
    }

    public static String getReferrer() {
        return MediaSourceManager.getInstance().getBranchChannel();
    }

    public static String getSource() {
        return MediaSourceManager.getInstance().getBranchCampaign();
    }

    /**
     * Does nothing once isReady reports that the Branch info is uploaded. With needCallback a
     * session starts using the intent's data URI, or null when there is no intent. Otherwise the
     * session is re-initialised with the callback.
     */
    public static void initBranch(Activity activity, Branch.BranchReferralInitListener callback, Intent intent, boolean needCallback) {
        if (isReady()) {
            return;
        }
        if (needCallback) {
            Branch.sessionBuilder(activity).withCallback(callback)
                    .withData(intent != null ? intent.getData() : null)
                    .init();
        } else {
            Branch.sessionBuilder(activity).withCallback(callback)
                    .reInit();
        }
    }

    /**
     * Null arguments default to gp, so reportSource(null, "x") saves gp and x as the Branch info.
     */
    public static void reportSource(String channel, String channelValue) {
        if (channel == null) {
            channel = "gp";
        }
        if (channelValue == null) {
            channelValue = "gp";
        }
        MediaSourceManager.getInstance().saveBranchInfo(channel, channelValue);
    }
}
