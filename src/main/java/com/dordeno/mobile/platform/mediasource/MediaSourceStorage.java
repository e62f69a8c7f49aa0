/*
 * Keeps per-install flags and values in one preferences file, so they survive app restarts.
 * Boolean markers default to false; text getters default to "" or null. The UAC and fingerprint
 * accessors are synchronized because the manager reaches them from both io threads and the
 * caller's thread. getFingerprint creates and stores a random id on first use, so later calls on
 * the same install return the same value.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.vivavideo.mobile.component.sharedpref.IVivaSharedPref;
import com.vivavideo.mobile.component.sharedpref.VivaSharedPref;

import java.util.UUID;

class MediaSourceStorage {
    private static final String FILE_NAME = "xy_media_source";
    private static final String UPLOADED_KEY = "uploaded";
    private static final String UPLOADED_BRANCH_KEY = "uploaded_branch";
    private static final String CHANNEL_BRANCH_KEY = "channel_branch";
    private static final String CAMPAIGN_BRANCH_KEY = "campaign_branch";
    private static final String VCM_DEEPLINK_KEY = "vcm_deeplink";
    private static final String S2S_UPLOADED_KEY = "s2s_uploaded";
    private static final String FACEBOOK_REF_KEY = "facebook_ref";
    private static final String GOOGLE_REF_KEY = "google_ref";
    private static final String UAC_S2S_KEY = "uacs2sresponsed";
    private static final String FINGERPRINT_KEY = "xyfingerprint";
    private IVivaSharedPref prefs;

    MediaSourceStorage(Context context) {
        prefs = VivaSharedPref.newInstance(context, FILE_NAME);
    }

    void markUploaded() {
        prefs.setBoolean(UPLOADED_KEY, true);
    }

    boolean isUploaded() {
        return prefs.getBoolean(UPLOADED_KEY, false);
    }

    void markBranchUploaded() {
        prefs.setBoolean(UPLOADED_BRANCH_KEY, true);
    }

    boolean isBranchUploaded() {
        return prefs.getBoolean(UPLOADED_BRANCH_KEY, false);
    }

    /**
     * Channel and campaign use the secure-string setter and getter; both return null if
     * saveBranchInfo never ran.
     */
    String getChannelBranch() {
        return prefs.getSecureString(CHANNEL_BRANCH_KEY, null);
    }

    String getCampaignBranch() {
        return prefs.getSecureString(CAMPAIGN_BRANCH_KEY, null);
    }

    void saveBranchInfo(String channel, String campaign) {
        prefs.setSecureString(CHANNEL_BRANCH_KEY, channel);
        prefs.setSecureString(CAMPAIGN_BRANCH_KEY, campaign);
    }

    void markVcmDeeplink() {
        prefs.setBoolean(VCM_DEEPLINK_KEY, true);
    }

    boolean isVcmDeeplink() {
        return prefs.getBoolean(VCM_DEEPLINK_KEY, false);
    }

    void markS2sUploaded() {
        prefs.setBoolean(S2S_UPLOADED_KEY, true);
    }

    boolean isS2sUploaded() {
        return prefs.getBoolean(S2S_UPLOADED_KEY, false);
    }

    void setFacebookRef(String ref) {
        prefs.setString(FACEBOOK_REF_KEY, ref);
    }

    String getFacebookRef() {
        return prefs.getString(FACEBOOK_REF_KEY, "");
    }

    void setGoogleRef(String ref) {
        prefs.setString(GOOGLE_REF_KEY, ref);
    }

    String getGoogleRef() {
        return prefs.getString(GOOGLE_REF_KEY, "");
    }

    synchronized String getUacResponse() {
        return prefs.getString(UAC_S2S_KEY, "");
    }

    /**
     * Empty responses are not stored, so the cache stays empty and the next requestUac goes to the
     * network again.
     */
    synchronized void saveUacResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            prefs.setString(UAC_S2S_KEY, response);
        }
    }

    synchronized String getFingerprint() {
        String fingerprint = prefs.getString(FINGERPRINT_KEY, "");
        if (TextUtils.isEmpty(fingerprint)) {
            long current = System.currentTimeMillis();
            // Fingerprint format is a random UUID, an underscore, then the creation time in
            // milliseconds.
            fingerprint = UUID.randomUUID().toString() + "_" + current;
            prefs.setString(FINGERPRINT_KEY, fingerprint);
        }
        return fingerprint;
    }
}
