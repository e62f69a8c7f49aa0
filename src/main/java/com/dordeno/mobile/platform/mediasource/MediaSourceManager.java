package com.dordeno.mobile.platform.mediasource;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.dordeno.mobile.platform.mediasource.data.ReportSourceAo;
import com.dordeno.mobile.platform.mediasource.data.ReportSourceApi;
import com.dordeno.mobile.platform.mediasource.data.ReportSourceResponse;
import com.dordeno.mobile.platform.mediasource.data.ReportUACResponse;
import com.dordeno.mobile.platform.mediasource.data.ReportVCMResponse;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Process-wide singleton whose fields are read and written both by caller threads and by RxJava io
 * threads, which is why the cross-thread state is volatile or atomic.
 */
class MediaSourceManager {
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String LOCALE_KEY = "locale";
    private volatile String vcmId;
    MediaSourceListener eventListener;

    public static final String TAG = "k";
    private static final String EVENT_ID = "User_Source_Deeplink_Info";
    private static final String ORIGINAL_INFO_EVENT = "User_Source_Original_Info";
    private static final String BEGIN_EVENT = "User_Source_BEGIN";
    private static final String BEGIN_REPORT_EVENT = "User_Source_Begin_report";
    private static final String REPORT_PATCH_EVENT = "User_Source_report_patch";
    private static final String UAC_CACHED_EVENT = "User_Source_Uac_Cached";
    private static final String DEEPLINK_ACTION_EVENT = "Deeplink_Action";
    private static final String PARSE_TODO_EVENT = "Dev_Event_Parse_TODO_INFO";
    private static final String VCM_RESULT_EVENT = "Dev_Event_VCM_RESULT";
    private static final String VCM_BEGIN_EVENT = "Dev_Event_VCM_Begin_Get";
    /**
     * Serialized body of the latest combined upload, sent as the "origin" field of the result
     * event.
     */
    private static volatile String originJson;
    private static volatile String patchJson;

    private MediaSourceStorage storage;
    private Context mContext;
    private String deviceIdCache = null;
    /**
     * Set by the first init; later init calls only replace mContext.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    static final String GPREFER_TYPE = "gprefer";
    static final String FACEBOOK_TYPE = "facebook";
    static final String LINKEDME_TYPE = "linkedme";
    static final String FIREBASE_TYPE = "firebase";
    static final String UAC_TYPE = "uac";
    /**
     * When true, reportSource goes ahead even if storage already marks the upload done;
     * reportSource clears it before uploading.
     */
    private AtomicBoolean reportPending = new AtomicBoolean(false);
    /**
     * Once true, the combined body has already been built, so UAC results that arrive later are
     * sent as separate patch uploads.
     */
    AtomicBoolean reportStarted = new AtomicBoolean(false);
    /**
     * Lock and condition that let requestVcm block until dispatchSourceInfo supplies a vcmId.
     */
    private final ReentrantLock vcmLock = new ReentrantLock();
    private final Condition vcmAvailable = vcmLock.newCondition();

    /**
     * True once the UAC attempt has finished, whether it succeeded or failed; reportSource then
     * includes the uac field even when uacJson is null.
     */
    private AtomicBoolean uacResolved = new AtomicBoolean(false);
    private volatile String uacJson = null;
    /**
     * Gates onData and onTodo delivery; it is true only if init received a non-null listener.
     */
    private AtomicBoolean listenerAttached = new AtomicBoolean(false);

    private static final String RDID_KEY = "rdid";
    private static final String LAT_KEY = "lat";
    private static final String APP_VERSION_KEY = "appVersion";
    private static final String OS_VERSION_KEY = "osVersion";
    private static final String SDK_VERSION_KEY = "sdkVersion";
    private static final String DEVICE_KEY = "device";
    private static final String BUILD_KEY = "build";
    private static final String FINGERPRINT_KEY = "xyfingerprint";

    private static volatile MediaSourceManager instance;

    /**
     * Double-checked locking; instance must be volatile so that another thread never sees a partly
     * constructed manager.
     */
    static MediaSourceManager getInstance() {
        if (instance == null) {
            synchronized (MediaSourceManager.class) {
                if (instance == null) {
                    instance = new MediaSourceManager();
                }
            }
        }
        return instance;
    }

    void init(Context appContext, boolean isFirstLaunch, MediaSourceListener mediaSourceListener) {
        init(appContext, isFirstLaunch, mediaSourceListener, null);
    }

    /**
     * Throws unless given the Application context. mContext is updated on every call, but the
     * listener and storage are set only on the first call; BranchHelper.init runs only while
     * branch data is not yet marked uploaded.
     */
    void init(Context appContext, boolean isFirstLaunch, MediaSourceListener mediaSourceListener, String s2s) {
        if (!(appContext instanceof Application)) {
            throw new RuntimeException("appContext is not applicationContext");
        }
        this.mContext = appContext;
        if (initialized.get()) {
            return;
        }
        this.eventListener = mediaSourceListener;
        listenerAttached.set(mediaSourceListener != null);
        // Storage is created lazily, and the other accessors create it the same way if it is still
        // null.
        if (storage == null) {
            storage = new MediaSourceStorage(appContext);
        }
        initialized.set(true);
        // initialized is set before this check because isBranchUploaded returns true while it is
        // false, which would skip BranchHelper.init.
        if (isBranchUploaded()) {
            return;
        }
        BranchHelper.init(appContext);
    }

    /**
     * Marks branch data uploaded without any condition, so later init calls on this install skip
     * BranchHelper.init.
     */
    void onResume() {
        if (storage != null) {
            storage.markBranchUploaded();
        }
    }

    /**
     * Returns true when there is no context or init has not run, so callers treat branch work as
     * done and skip it.
     */
    boolean isBranchUploaded() {
        if (mContext == null) {
            Log.i(TAG, "branchUploaded: context = null");
            return true;
        }
        if (!initialized.get()) {
            Log.i(TAG, "branchUploaded: inited is false");
            return true;
        }
        if (storage == null) {
            storage = new MediaSourceStorage(mContext);
        }
        return storage.isBranchUploaded();
    }

    /**
     * Returns null before a context is set; otherwise returns the channel saved by saveBranchInfo,
     * or null if none was saved.
     */
    String getBranchChannel() {
        if (mContext == null) {
            Log.i("aaa", "branchUploaded: context = null");
            return null;
        }
        if (storage == null) {
            storage = new MediaSourceStorage(mContext);
        }
        return storage.getChannelBranch();
    }

    String getBranchCampaign() {
        if (mContext == null) {
            Log.i("aaa", "branchUploaded: context = null");
            return null;
        }
        if (storage == null) {
            storage = new MediaSourceStorage(mContext);
        }
        return storage.getCampaignBranch();
    }

    void saveBranchInfo(String channel, String campaign) {
        if (mContext == null) {
            return;
        }
        if (storage == null) {
            storage = new MediaSourceStorage(mContext);
        }
        storage.saveBranchInfo(channel, campaign);
    }

    // Current time in microseconds, refined with the sub-millisecond part of nanoTime
    private static Long getTimestamp() {
        long micros = System.currentTimeMillis() * 1000;
        long nanos = System.nanoTime();
        // Adds the sub-millisecond part of nanoTime as microseconds. Example: millis 1000 gives
        // 1_000_000; nanos 12_345_678 leaves 345_678 after removing whole milliseconds, /1000 =
        // 345, so the result is 1_000_345.
        return micros + (nanos - (nanos / 1000000) * 1000000) / 1000;
    }

    /**
     * signalAll must be called while vcmLock is held, otherwise it throws
     * IllegalMonitorStateException; any Throwable here is logged and swallowed.
     */
    private void signalVcmWaiters() {
        try {
            vcmLock.lock();
            try {
                vcmAvailable.signalAll();
            } finally {
                vcmLock.unlock();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty cached UAC response skips the network and replays the same notifications on the
     * caller's thread; otherwise the payload is built and posted on io threads.
     */
    private void requestUac(Context appContext) {
        Log.d("XYMediaSource", "requestUacS2S");
        String uacResult = "";
        if (storage != null) {
            uacResult = storage.getUacResponse();
        }
        if (TextUtils.isEmpty(uacResult)) {
            Observable.just(true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<Boolean, String>() {
                        @Override
                        public String apply(Boolean aBoolean) throws Exception {
                            PackageManager pm = appContext.getPackageManager();
                            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                            String sdkVersion = packageInfo.versionName;

                            String osVersion = Build.VERSION.RELEASE;
                            Long ts = getTimestamp();
                            String dot = ".";
                            // Whole seconds, a dot, then the last six digits (the microsecond
                            // fraction). Example: ts 1_700_000_000_123_456 becomes
                            // "1700000000.123456".
                            String timestamp = String.valueOf(ts / 1_000_000) + dot + String.valueOf(ts).substring(String.valueOf(ts).length() - 6, String.valueOf(ts).length());

                            // getAdvertisingIdInfo blocks and refuses to run on the main thread,
                            // which is one reason this map runs on the io scheduler.
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                            String rdId = adInfo.getId();
                            String appVersion = sdkVersion;
                            String xyfingerprint = storage.getFingerprint();

                            JSONObject contentJson = new JSONObject();
                            contentJson.put(OS_VERSION_KEY, osVersion);
                            contentJson.put(SDK_VERSION_KEY, sdkVersion);
                            contentJson.put(TIMESTAMP_KEY, timestamp);

                            contentJson.put(APP_VERSION_KEY, appVersion);
                            contentJson.put(FINGERPRINT_KEY, xyfingerprint);
                            contentJson.put(LOCALE_KEY, Locale.getDefault().getCountry());
                            contentJson.put(DEVICE_KEY, Build.MODEL);
                            contentJson.put(BUILD_KEY, "Build/" + Build.ID);
                            contentJson.put(RDID_KEY, rdId);
                            // lat is 1 when the user has limited ad tracking, and 0 otherwise.
                            contentJson.put(LAT_KEY, adInfo.isLimitAdTrackingEnabled() ? 1 : 0);
                            Log.d("XYMediaSource", "contentJsonStr=" + contentJson);
                            return contentJson.toString();
                        }
                    })
                    .flatMap(new Function<String, io.reactivex.ObservableSource<ReportUACResponse>>() {
                        @Override
                        public ObservableSource<ReportUACResponse> apply(String contentJsonStr) throws Exception {

                            // 上传UAC参数
                            Log.d("XYMediaSource", "reportToServer HTTP Request contentJsonStr = " + contentJsonStr);
                            // An empty payload is turned into an error so that the onError path
                            // below handles it.
                            if (TextUtils.isEmpty(contentJsonStr)) {
                                return Observable.error(new Throwable("No UAC Data"));
                            }

                            JSONObject jsonObject = new JSONObject(contentJsonStr);

                            return ReportSourceApi.uploadUac(jsonObject);
                        }
                    })
                    .subscribe(new Observer<ReportUACResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ReportUACResponse mediaSourceResponse) {
                            handleResponse(mediaSourceResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure still counts as resolved, so a later reportSource sends
                            // uac as "null". If the combined upload has already started, a patch
                            // with an empty uac is sent instead.
                            Log.e("XYMediaSource", "onError", e);
                            uacResolved.set(true);
                            reportOriginalInfo(false, "UAC", "error");
                            // sync upload
                            if (reportStarted.get()) {
                                reportSingleSource(UAC_TYPE, "");
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.d("XYMediaSource", "onComplete");
                        }

                        // Serializes the response with Gson and caches it, so the next launch
                        // takes the cached branch. It then notifies the listener, parses the
                        // deeplink and, if the combined upload has already gone out, sends a
                        // patch.
                        public void handleResponse(ReportUACResponse mediaSourceResponse) {
                            Log.d("XYMediaSource", "onSuccess mediaSourceResponse = " + new Gson().toJson(mediaSourceResponse));
                            if (mediaSourceResponse != null) {
                                try {
                                    uacJson = new Gson().toJson(mediaSourceResponse);
                                    if (storage != null) {
                                        storage.saveUacResponse(uacJson);
                                    }
                                    uacResolved.set(true);
                                } catch (Throwable ignored) {
                                }
                                reportOriginalInfo(true, "UAC", uacJson);
                                notifyDeeplink(new MediaSourceParams(mediaSourceResponse.deeplink, uacJson));
                                // parse deeplink
                                handleUacResponse(mediaSourceResponse);
                            } else {
                                // A null response also counts as resolved, so uacJson stays null
                                // and any later upload sends "null".
                                uacResolved.set(true);
                                reportOriginalInfo(true, "UAC", "s2s data error");
                            }
                            // sync upload
                            if (reportStarted.get()) {
                                reportSingleSource(UAC_TYPE, uacJson);
                            }
                        }
                    });
        } else {
            // The cached path emits the cached event first, then follows the same order as the
            // network path: mark resolved, original-info event, onData, parse.
            reportUacCached(uacResult);
            ReportUACResponse reportUACResponse = new Gson().fromJson(uacResult, ReportUACResponse.class);
            try {
                uacJson = uacResult;
                uacResolved.set(true);
            } catch (Throwable ignored) {
            }
            reportOriginalInfo(true, "UAC", uacJson);
            if (reportUACResponse != null) {
                notifyDeeplink(new MediaSourceParams(reportUACResponse.deeplink, uacJson));
            }
            if (reportUACResponse != null) {
                parseDeeplink(reportUACResponse.deeplink);
            }
            // sync upload
            if (reportStarted.get()) {
                reportSingleSource(UAC_TYPE, uacJson);
            }
        }
    }

    private void handleUacResponse(ReportUACResponse reportUACResponse) {
        parseDeeplink(reportUACResponse.deeplink);
    }

    private void parseDeeplink(String deeplink) {
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                String[] parts = deeplink.split("&");
                String ac = null;
                String tc = null;
                String et = null;
                String vid = null;
                for (String part : parts) {
                    String[] str = part.split("=");
                    if (str.length >= 2) {
                        if (str[0].equals("todocode")) {
                            ac = str[1];
                        } else if (str[0].equals("todocontent")) {
                            tc = str[1];
                            if (!TextUtils.isEmpty(tc) && tc.startsWith("\"")) {
                                tc = tc.substring(1);
                            }
                            if (!TextUtils.isEmpty(tc) && tc.endsWith("\"")) {
                                tc = tc.substring(0, tc.length() - 1);
                            }
                        } else if (str[0].equals("extra")) {
                            et = str[1];
                        } else if (str[0].equals("vcmid")) {
                            vid = str[1];
                        }
                    }
                }
                if (!TextUtils.isEmpty(vid) || !TextUtils.isEmpty(ac) || !TextUtils.isEmpty(et)) {
                    dispatchSourceInfo(2, new TodoInfo(vid, ac, tc, et, "UAC", uacJson));
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Runs at most once per install: the flag is saved before the request, so a failed request is
     * not retried on a later launch. Nothing happens before init.
     */
    void requestVcm() {
        if (initialized.get()) {
            if (storage.isVcmDeeplink()) {
                return;
            }
            storage.markVcmDeeplink();
        } else {
            return;
        }
        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, JSONObject>() {
                    @Override
                    public JSONObject apply(Boolean aBoolean) throws Exception {
                        // Waits up to 2 seconds for dispatchSourceInfo to supply a vcmId. The
                        // emptiness check and await both run under vcmLock, so a signal sent in
                        // between cannot be missed. On timeout or interruption the request still
                        // goes ahead.
                        try {
                            vcmLock.lockInterruptibly();
                            try {
                                if (TextUtils.isEmpty(vcmId)) {
                                    vcmAvailable.await(2, TimeUnit.SECONDS);
                                }
                            } finally {
                                vcmLock.unlock();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        JSONObject contentJsonObj = new JSONObject();
                        // With no vcmId the request body is an empty JSON object.
                        if (!TextUtils.isEmpty(vcmId)) {
                            contentJsonObj.put("vcmId", vcmId);
                        }

                        reportVcmBegin(vcmId);
                        Log.d("XYMediaSource", "contentJsonObj=" + contentJsonObj.toString());
                        return contentJsonObj;
                    }
                })
                .flatMap(new Function<JSONObject, io.reactivex.ObservableSource<ReportVCMResponse>>() {
                    @Override
                    public ObservableSource<ReportVCMResponse> apply(JSONObject contentJsonObj) {
                        return ReportSourceApi.uploadVcm(contentJsonObj);
                    }
                })
                .subscribe(new Observer<ReportVCMResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReportVCMResponse mediaSourceResponse) {
                        handleVcmResponse(mediaSourceResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("XYMediaSource", "onError", e);
                        reportVcmResult(false, null);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("XYMediaSource", "onComplete");
                    }

                    public void handleVcmResponse(ReportVCMResponse mediaSourceResponse) {
                        Log.d("XYMediaSource", "onSuccess mediaSourceResponse = " + new Gson().toJson(mediaSourceResponse));
                        if (mediaSourceResponse != null && (!TextUtils.isEmpty(mediaSourceResponse.todocode) || !TextUtils.isEmpty(mediaSourceResponse.extra))) {
                            TodoInfo info = new TodoInfo(vcmId, mediaSourceResponse.todocode, mediaSourceResponse.todocontent, mediaSourceResponse.extra, "", "");
                            dispatchSourceInfo(1, info);
                            reportVcmResult(true, info);
                        } else {
                            reportVcmResult(false, null);
                        }
                    }
                });
    }


    void dispatchSourceInfo(int type, TodoInfo todoInfo) {
        if (todoInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(todoInfo.vcmId) && TextUtils.isEmpty(vcmId)) {
            this.vcmId = todoInfo.vcmId;
            signalVcmWaiters();
        }
        reportTodoInfo(type, todoInfo);
        notifyListener(type, todoInfo);
    }

    /**
     * Proceeds when reportPending is set, or when init has run and storage does not yet mark the
     * upload done. Any Throwable here, such as storage still being null, aborts silently.
     */
    void reportSource() {
        try {
            if (reportPending.get() || (initialized.get() && !storage.isUploaded())) {
            } else {
                return;
            }
        } catch (Throwable ignored) {
            return;
        }

        reportPending.set(false);
        Log.d("XYMediaSource", "report");

        reportBeginReport();

        // Set before the body is built, so UAC results that resolve from now on send their own
        // patch.
        reportStarted.set(true);
        ReportSourceAo reportSourceAo = new ReportSourceAo();
        reportSourceAo.device = String.valueOf(PreferenceUtils.get(mContext, "device_id", ""));
        // A source is included only if its static result flag is set; a null REF is sent as the
        // literal "null", so a resolved but empty source differs from a missing field.
        if (FacebookSource.result) {
            reportSourceAo.facebook = FacebookSource.REF == null ? "null" : FacebookSource.REF;
        }
        if (GoogleSource.result) {
            reportSourceAo.gprefer = GoogleSource.REF == null ? "null" : GoogleSource.REF;
        }
        if (FirebaseSource.result) {
            reportSourceAo.firebase = FirebaseSource.REF == null ? "null" : FirebaseSource.REF;
        }

        if (uacResolved.get()) {
            reportSourceAo.uac = uacJson == null ? "null" : uacJson;
        }

        reportSourceAo.normalUpload = "1";

        if (storage != null) {
            reportSourceAo.xyfingerprint = storage.getFingerprint();
        }

        originJson = JsonUtils.toJsonString(reportSourceAo);

        ReportSourceApi.uploadSource(reportSourceAo, new RetrofitCallback<ReportSourceResponse>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                try {
                    // The upload is marked done even on failure, so the combined upload is not
                    // repeated on a later launch.
                    storage.markUploaded();
                } catch (Throwable ignored) {
                }

                reportSourceResult(false, new Throwable(msg));
            }

            @Override
            public void onSuccess(ReportSourceResponse mediaSourceResponse) {
                Log.d("XYMediaSource", "onSuccess mediaSourceResponse = " + new Gson().toJson(mediaSourceResponse));
                try {
                    storage.markUploaded();
                } catch (Throwable ignored) {
                }
                reportSourceResult(true, null);
            }
        });

    }

    /**
     * Sends a patch carrying one source, with normalUpload "0" to tell it apart from the combined
     * "1". An unrecognized type sends no source field at all, and the server response is ignored.
     */
    void reportSingleSource(String type, String json) {
        reportUploadPatch(type);
        ReportSourceAo reportSourceAo = new ReportSourceAo();
        reportSourceAo.device = String.valueOf(PreferenceUtils.get(mContext, "device_id", ""));
        reportSourceAo.normalUpload = "0";
        if (storage != null) {
            reportSourceAo.xyfingerprint = storage.getFingerprint();
        }
        if (FACEBOOK_TYPE.equals(type)) {
            reportSourceAo.facebook = json == null ? "null" : json;
        } else if (FIREBASE_TYPE.equals(type)) {
            reportSourceAo.firebase = json == null ? "null" : json;
        } else if (GPREFER_TYPE.equals(type)) {
            reportSourceAo.gprefer = json == null ? "null" : json;
        } else if (LINKEDME_TYPE.equals(type)) {
            reportSourceAo.linkedme = json == null ? "null" : json;
        } else if (UAC_TYPE.equals(type)) {
            reportSourceAo.uac = json == null ? "null" : json;
        }

        patchJson = JsonUtils.toJsonString(reportSourceAo);

        ReportSourceApi.uploadSource(reportSourceAo, new RetrofitCallback<ReportSourceResponse>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(ReportSourceResponse mediaSourceResponse) {

            }
        });
    }

    void notifyDeeplink(MediaSourceParams params) {
        if (eventListener != null && listenerAttached.get()) {
            eventListener.onData(params);
        }
    }

    private void notifyListener(int type, TodoInfo todoInfo) {
        if (eventListener != null && listenerAttached.get()) {
            eventListener.onTodo(type, todoInfo);
        }
    }

    /**
     * Joins the resolved sources with '&' and trims the trailing one. Example: Google and UAC give
     * "GP&UAC&", then "GP&UAC"; no sources gives "null".
     */
    private void reportSourceResult(boolean result, Throwable e) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("result", String.valueOf(result));
            String types = "";
            if (GoogleSource.result) {
                types += "GP&";
            }
            if (FacebookSource.result) {
                types += "FB&";
            }
            if (FirebaseSource.result) {
                types += "Firebase&";
            }
            if (uacResolved.get()) {
                types += "UAC&";
            }
            if (TextUtils.isEmpty(types)) {
                types = "null";
            } else if (types.endsWith("&")) {
                types = types.substring(0, types.length() - 1);
            }
            map.put("upload_source", types);
            map.put("origin", originJson);
            if (e != null) {
                map.put("errorMsg", e.getMessage());
            }
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(EVENT_ID, map);
        }

    }

    void reportLinkedMeAction(HashMap<String, String> paramsMap) {
        if (eventListener != null) {
            try {
                String todocode = paramsMap.get("todocode");
                JSONObject jsonObject = new JSONObject(todocode);
                int action = jsonObject.optInt("a", 0);
                HashMap<String, String> map = new HashMap<>();
                map.put("LinkedMe_action", action + "");
                if (storage != null) {
                    map.put("xyFingerPrint", storage.getFingerprint());
                }
                eventListener.onCustomEvent(DEEPLINK_ACTION_EVENT, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty origin is reported as "unknow".
     */
    void reportOriginalInfo(boolean success, String type, String origin) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            if (success) {
                map.put("result", "true");
            } else {
                map.put("result", "false");
            }
            map.put("type", type);
            if (TextUtils.isEmpty(origin)) {
                map.put("origin", "unknow");
            } else {
                map.put("origin", origin);
            }
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(ORIGINAL_INFO_EVENT, map);
        }
    }

    void reportTodoInfo(int type, TodoInfo todoInfo) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + type);
            map.put("todoInfo", todoInfo.toString());
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(PARSE_TODO_EVENT, map);
        }
    }

    void reportVcmResult(boolean matched, TodoInfo todoInfo) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("result", "" + matched);
            if (todoInfo != null && !TextUtils.isEmpty(todoInfo.todoCode) && !TextUtils.isEmpty(todoInfo.extraStr)) {
                map.put("response", todoInfo.toString());
            } else {
                map.put("response", "null");
            }

            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }

            eventListener.onCustomEvent(VCM_RESULT_EVENT, map);
        }

    }

    /**
     * vcmId may be null here when the wait in requestVcm timed out.
     */
    void reportVcmBegin(String vcmId) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("vcmId", vcmId);
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(VCM_BEGIN_EVENT, map);
        }
    }

    private void reportSourceBegin() {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(BEGIN_EVENT, map);
        }
    }

    private void reportBeginReport() {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(BEGIN_REPORT_EVENT, map);
        }
    }

    private void reportUploadPatch(String type) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type);
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            eventListener.onCustomEvent(REPORT_PATCH_EVENT, map);
        }
    }

    /**
     * Sends the whole cached UAC response text in the event.
     */
    private void reportUacCached(String uacResult) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            if (storage != null) {
                map.put("xyFingerPrint", storage.getFingerprint());
            }
            map.put("uacResponsed", uacResult);
            eventListener.onCustomEvent(UAC_CACHED_EVENT, map);
        }
    }


}
