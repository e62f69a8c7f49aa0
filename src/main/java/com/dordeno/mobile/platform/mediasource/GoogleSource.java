/*
 * Fetches the Google Play install referrer once through the Install Referrer client and keeps its
 * URL-decoded text in REF. init checks that the client class loads and opens a connection. In the
 * setup callback it reads and decodes the referrer, reports it or the failure reason as original
 * info, calls finishInit and closes the connection. getReferrerParams later turns REF into a JSON
 * object of its query parameters. This source has no initialized flag; finishInit sets result and
 * may send a per-source report.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class GoogleSource {

    /**
     * True after the setup callback or any failure path has run.
     */
    static volatile boolean result = false;
    static volatile String REF = null;

    static void init(Context context) {
        Log.d(MediaSource.TAG, "_MediaSourceGoogle init");
        try {
            String simpleName = InstallReferrerClient.class.getSimpleName();
            Log.d("simple", "simple = " + simpleName);
        } catch (Throwable t) {
            // Without the referrer library, finishInit marks the source done at once with REF
            // still null.
            finishInit();
            return;
        }
        try {
            // Final so the anonymous listener can read the referrer and close the connection with
            // the same client.
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    String decodeReferrer = null;
                    Log.d(MediaSource.TAG, "Google onInstallReferrerSetupFinished responseCode=" + responseCode);
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerDetails response = null;
                            try {
                                response = referrerClient.getInstallReferrer();
                                // An empty referrer skips reporting entirely in the OK case and
                                // leaves REF null.
                                if (!TextUtils.isEmpty(response.getInstallReferrer())) {
                                    // utm_source%3Dplay%26utm_medium%3Dcpc decodes to
                                    // utm_source=play&utm_medium=cpc. A malformed escape such as
                                    // %zz throws IllegalArgumentException and is reported as
                                    // exception.
                                    decodeReferrer = URLDecoder.decode(response.getInstallReferrer(), "utf-8");
                                    Log.d(MediaSource.TAG, "Google response.getInstallReferrer()=" + decodeReferrer);
                                    REF = decodeReferrer;
                                    if (REF != null) {
                                        MediaSourceManager.getInstance().reportOriginalInfo(true, "GPRefer", REF);
                                    } else {
                                        MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "no ref");
                                    }
                                }
                            } catch (RemoteException | UnsupportedEncodingException | IllegalArgumentException t) {
                                MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "exception");
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "not supported");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "service unavailable");
                            break;
                        default:
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "unknow");
                            break;
                    }
                    // Every response code reaches finishInit; the connection is closed only while
                    // the client still reports ready.
                    finishInit();
                    if (referrerClient.isReady()) {
                        referrerClient.endConnection();
                    }
                }

                // A disconnect only logs; it neither sets result nor reconnects.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.d(MediaSource.TAG, "Google onInstallReferrerServiceDisconnected");
                }
            });
        } catch (Throwable t) {
            // Errors while building or connecting the client also finish the source.
            finishInit();
        }
    }

    /**
     * Copies REF into a local so one value is used throughout. REF is appended as the query of a
     * fixed Play Store URL so Uri can split it. For example, utm_source=play&utm_medium=cpc gives
     * {utm_source: play, utm_medium: cpc}, and a repeated key keeps its first value. Returns null
     * while REF is null.
     */
    static JSONObject getReferrerParams() {
        String ref = REF;
        if (ref == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Uri uri = Uri.parse("https://play.google.com?" + ref);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    private static void finishInit() {
        result = true;
        if (MediaSourceManager.getInstance().reportStarted.get()) {
            MediaSourceManager.getInstance().reportSingleSource("gprefer", REF);
        }
    }
}
