// Stand-in for the deferred app-link part of the social SDK (com.facebook.applinks.AppLinkData; the
// facebook-applinks artifact is not served): a plain stand-in. No install came through an app link here,
// so the deferred link is fetched as none (null), on a background thread as the SDK answers.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private Uri targetUri;
    private String promotionCode;
    private String ref;

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getRef() {
        return ref;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
