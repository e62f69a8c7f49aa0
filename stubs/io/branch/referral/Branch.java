// Stand-in for the install-attribution SDK (io.branch.referral.Branch), not served here: a plain stand-in.
// No attribution service is here, so a session never comes from a referring link: it finishes with the
// link properties of an unreferred open ("+clicked_branch_link" false, "+is_first_session" true the first
// time on this device).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;
    private final SharedPreferences prefs;

    private Branch(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("branch_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch(context);
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(getAutoInstance(activity));
    }

    private void startSession(BranchReferralInitListener callback) {
        final JSONObject properties = new JSONObject();
        boolean firstSession = !prefs.getBoolean("opened", false);
        prefs.edit().putBoolean("opened", true).apply();
        try {
            properties.put("+clicked_branch_link", false);
            properties.put("+is_first_session", firstSession);
        } catch (JSONException ignored) {
        }
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(properties, null));
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Branch branch;
        private BranchReferralInitListener callback;

        InitSessionBuilder(Branch branch) {
            this.branch = branch;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        /** The opening link; no attribution service reads it here. */
        public InitSessionBuilder withData(Uri data) {
            return this;
        }

        public void init() {
            branch.startSession(callback);
        }

        public void reInit() {
            branch.startSession(callback);
        }
    }
}
