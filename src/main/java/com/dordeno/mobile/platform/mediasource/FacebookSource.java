package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.applinks.AppLinkData;

class FacebookSource {
    // Facebook初始化
    static volatile boolean initialized = false;
    /**
     * Becomes true once this source has finished, whether or not a link was found.
     */
    static volatile boolean result = false;

    /**
     * Encoded query of the deferred target URI, or null when no target arrived.
     */
    static volatile String REF = null;

    static void init(Context context) {
        // Set before the SDK check, so isFacebookInitialized reports true even when the SDK is
        // absent.
        initialized = true;
        Log.d(MediaSource.TAG, "_MediaSourceFaceBook init");
        // Touching the class throws a linkage error if the Facebook SDK is not on the classpath.
        // The catch then sets result directly, without going through finishInit, so no per-source
        // report is sent.
        try {
            String simpleName = AppLinkData.class.getSimpleName();
            Log.d("simple", "simple = " + simpleName);
        } catch (Throwable t) {
            result = true;
            return;
        }
        try {
            AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    Log.d(MediaSource.TAG, Thread.currentThread().getName() + "");
                    if (appLinkData == null) {
                        Log.d(MediaSource.TAG, "MediaSourceFaceBook onDeferredAppLinkDataFetched appLinkData null");
                        MediaSourceManager.getInstance().reportOriginalInfo(false, "FB", "data null");
                        finishInit();
                        return;
                    }
                    Uri targetUri = appLinkData.getTargetUri();
                    // A target whose query is vcmid=9&x=1 gives REF vcmid=9&x=1, still encoded; a
                    // null target leaves REF null.
                    REF = targetUri == null ? null : targetUri.getEncodedQuery();
                    if (REF != null) {
                        MediaSourceManager.getInstance().reportOriginalInfo(true, "FB", REF);
                    } else {
                        MediaSourceManager.getInstance().reportOriginalInfo(false, "FB", "no ref");
                    }
                    if (targetUri != null) {
                        MediaSourceManager.getInstance().notifyDeeplink(new MediaSourceParams(SourceType.TYPE_FACEBOOK, targetUri));
                    }
                    finishInit();
                    reportTodoInfo(targetUri);
                    Log.d(MediaSource.TAG, "MediaSourceFaceBook onDeferredAppLinkDataFetched getPromotionCode=" + appLinkData.getPromotionCode());
                    Log.d(MediaSource.TAG, "MediaSourceFaceBook onDeferredAppLinkDataFetched getRef=" + appLinkData.getRef());
                    Log.d(MediaSource.TAG, "MediaSourceFaceBook onDeferredAppLinkDataFetched getTargetUri=" + (targetUri == null ? null : targetUri.toString()));
                    Log.d(MediaSource.TAG, "MediaSourceFaceBook onDeferredAppLinkDataFetched REF=" + REF);
                }

            });
        } catch (Throwable t) {
            // If the fetch call itself throws, finishInit still runs and result becomes true.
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
        MediaSourceManager.getInstance().dispatchSourceInfo(SourceType.TYPE_FACEBOOK, new TodoInfo(vcmid, todocode, todoContent, "", "FB", REF));
    }

    private static void finishInit() {
        result = true;
        if (MediaSourceManager.getInstance().reportStarted.get()) {
            MediaSourceManager.getInstance().reportSingleSource("facebook", REF);
        }
    }
}
