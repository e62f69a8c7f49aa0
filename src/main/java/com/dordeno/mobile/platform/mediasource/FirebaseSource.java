package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

class FirebaseSource {
    // fireBase初始化
    static volatile boolean initialized = false;

    static volatile String REF = null;

    /**
     * Stays false after a successful init; only the outcomes of handleFirebaseIntent or a missing
     * library set it.
     */
    static volatile boolean result = false;

    static void init() {
        Log.d(MediaSource.TAG, "_MediaSourceFirebase init");
        initialized = true;
        try {
            String simpleName = FirebaseDynamicLinks.class.getSimpleName();
            Log.d("simple", "simple = " + simpleName);
        } catch (Throwable t) {
            // A missing library marks the source finished here, so later handleFirebaseIntent
            // calls return at once.
            result = true;
            return;
        }
    }

    static void handleFirebaseIntent(Activity activity) {
        // Once result is true, later calls do nothing; before that, each call starts a new lookup.
        if (result) {
            return;
        }
        // Repeats the class check because this method does not require init to have run; here a
        // failure goes through finishInit.
        try {
            String simpleName = FirebaseDynamicLinks.class.getSimpleName();
            Log.d("simple", "simple = " + simpleName);
        } catch (Throwable t) {
            finishInit();
            return;
        }
        Log.d(MediaSource.TAG, "_MediaSourceFirebase handleFirebaseIntent");
        try {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData dynamicLinkData) {
                            Log.d(MediaSource.TAG, "_MediaSourceFirebase processDynamicLink onSuccess");
                            Uri deepLink = null;
                            if (dynamicLinkData != null) {
                                deepLink = dynamicLinkData.getLink();
                                Log.d(MediaSource.TAG, "_MediaSourceFirebase processDynamicLink deepLink : " + deepLink);
                            }
                            if (deepLink != null) {
                                MediaSourceManager.getInstance().notifyDeeplink(new MediaSourceParams(SourceType.TYPE_FIREBASE, deepLink));
                                // REF holds the whole link string, not only its query as in the
                                // Facebook source, and is set after the deep link is notified.
                                REF = deepLink.toString();
                                MediaSourceManager.getInstance().reportOriginalInfo(true, "firebase", REF);
                            } else {
                                MediaSourceManager.getInstance().reportOriginalInfo(false, "firebase", "null");
                            }
                            finishInit();
                            reportTodoInfo(deepLink);
                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "firebase", "fail");
                            finishInit();
                        }
                    });
        } catch (Throwable t) {
            // Any throw while requesting the link still marks the source finished.
            finishInit();
            return;
        }
    }

    private static void reportTodoInfo(Uri data) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getPath())) {
            return;
        }
        String todocode = "";
        String todoContent = "";
        if (data.getPath().contains("todocode")) {
            todocode = data.getQueryParameter("todocode");
            if (TextUtils.isEmpty(todocode)) {
                todocode = data.getLastPathSegment();
            }
            todoContent = data.getQueryParameter("todoContent");
        }
        String vcmid = data.getQueryParameter("vcmid");
        if (TextUtils.isEmpty(vcmid) && TextUtils.isEmpty(todocode)) {
            return;
        }
        MediaSourceManager.getInstance().dispatchSourceInfo(SourceType.TYPE_FIREBASE, new TodoInfo(vcmid, todocode, todoContent, "", "firebase", REF));
    }

    private static void finishInit() {
        result = true;
        if (MediaSourceManager.getInstance().reportStarted.get()) {
            MediaSourceManager.getInstance().reportSingleSource("firebase", REF);
        }
    }
}
