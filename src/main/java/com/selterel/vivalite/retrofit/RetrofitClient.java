/*
 * Holds one process-wide network configuration and builds, on first use, one Retrofit per endpoint
 * type (default and types 1 to 3). Each Retrofit gets its own OkHttpClient with logging, an
 * optional error-status interceptor, a custom interceptor and TLS settings. init must run before
 * any getter is used: createRetrofit throws IllegalStateException without it, and the string
 * getters read clientConfig directly. The getters use double-checked locking over volatile fields.
 * reset clears the config and every cached instance, so the next access rebuilds from a fresh
 * init.
 */
package com.selterel.vivalite.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.selterel.vivalite.retrofit.config.NetRemoteConfigHelper;
import com.selterel.vivalite.retrofit.entity.AppConfig;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description : RetrofitClient
 */

public class RetrofitClient {

    private static final String TAG = "CamdyRetrofitClient";

    private static final int TIMEOUT_SECONDS = 10;
    public static final String USER_AGENT = "User-Agent";

    /**
     * Set by init and cleared by reset; every getter and createRetrofit reads it, so it must be
     * non-null before they run.
     */
    private static NetRemoteConfigHelper clientConfig;
    /**
     * Endpoint selectors; the second switch in getBaseUrl matches the literals 1 to 3, which have
     * the same values.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;

    /**
     * Volatile so the lazy getters never see a half-published instance; each field is rebuilt on
     * next access after its reset method nulls it.
     */
    private static volatile Retrofit retrofitDefault;
    private static volatile Retrofit retrofitType1;
    private static volatile Retrofit retrofitType2;
    private static volatile Retrofit retrofitType3;

    /**
     * Receives the request string and chain of each network call that times out in the network
     * interceptor built below.
     */
    private static TimeOutChainManager timeOutChainManager = new TimeOutChainManager();



    /**
     * 初始化操作
     * @param config
     */
    public static void init(NetRemoteConfigHelper config){
        clientConfig = config;
        // Also installs the config's callback listener on NetCallbacks; setCallback can replace it
        // later.
        NetCallbacks.setCallBackListener(clientConfig.getCallbackListener());
    }

    public static NetRemoteConfigHelper getDefaultConfig(){
        // Reads NetRemoteConfigHelper's singleton, whatever init stored.
        return  NetRemoteConfigHelper.getInstance();
    }

    static Retrofit getDefaultRetrofit() {
        // The unlocked read skips the lock once the instance is built; the second check inside the
        // lock stops two threads from both building. All four getters share the class lock.
        if (null == retrofitDefault) {
            synchronized (RetrofitClient.class) {
                if (null == retrofitDefault) {
                    retrofitDefault = createRetrofit(TYPE_DEFAULT);
                }
            }
        }

        return retrofitDefault;
    }

    static Retrofit getRetrofitType1() {
        if (null == retrofitType1) {
            synchronized (RetrofitClient.class) {
                if (null == retrofitType1) {
                    retrofitType1 = createRetrofit(TYPE_1);
                }
            }
        }

        return retrofitType1;
    }

    static Retrofit getRetrofitType2() {
        if (null == retrofitType2) {
            synchronized (RetrofitClient.class) {
                if (null == retrofitType2) {
                    retrofitType2 = createRetrofit(TYPE_2);
                }
            }
        }

        return retrofitType2;
    }

    static Retrofit getRetrofitType3() {
        if (null == retrofitType3) {
            synchronized (RetrofitClient.class) {
                if (null == retrofitType3) {
                    retrofitType3 = createRetrofit(TYPE_3);
                }
            }
        }

        return retrofitType3;
    }

    public static String getDeviceId() {
        return clientConfig.getDeviceId();
    }

    public static String getAppKey() {
        return clientConfig.getAppKey();
    }

    public static String getLanguageTag() {
        return clientConfig.getLanguageTag();
    }

    public static String getAppVersion() {
        return clientConfig.getAppVersion();
    }

    /**
     * Builds the OkHttpClient and Retrofit for one type and also stores the result in that type's
     * field, which the calling getter then assigns again under the same lock.
     */
    private static  Retrofit createRetrofit(int type) {
        if(clientConfig == null){
            throw new IllegalStateException("请先调用 init 方法进行初始化！！");
        }
        clientConfig.getLogger().d("CamdyRetrofitClient", "initRetrofit:" + type);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Keeps up to 32 idle connections alive for 5 minutes; each type's client has its own
        // pool.
        builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new OkHttpLogger(clientConfig.getLogger()));
        interceptor.setLevel( clientConfig.isProductionMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // As a network interceptor it sees what goes over the wire, including redirects and the
        // headers OkHttp adds.
        builder.addNetworkInterceptor(interceptor);
        if (null != clientConfig.getErrorHandler()) {
            // Application interceptor: runs once per call on the final response and parses its
            // body for an API error status.
            builder.addInterceptor(VidStatusInterceptor.create(clientConfig.getErrorHandler()));
        }
        clientConfig.getProxyHost();
        // Outside production mode the system proxy is bypassed.
        if (!clientConfig.isProductionMode()) {
            builder.proxy(Proxy.NO_PROXY);
        }

        if (null != clientConfig.getInterceptor()) {
            builder.addInterceptor(clientConfig.getInterceptor());
        }

        // TLS overrides apply only when all three pieces are supplied; otherwise OkHttp's defaults
        // stay.
        if (clientConfig.getSslSocketFactory() != null && clientConfig.getTrustManager() != null && clientConfig.getHostnameVerifier() != null) {
            builder.sslSocketFactory(clientConfig.getSslSocketFactory(), clientConfig.getTrustManager())
                    .hostnameVerifier(clientConfig.getHostnameVerifier());
        }
        Retrofit retrofit = new Retrofit.Builder().client(
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Passes every response through and only logs failures. Every exception is
                        // rethrown, so callers still see the failure.
                        Request  request = chain.request();
                        try {
                            Response response = chain.proceed(request);
                            Response response1 = response.newBuilder().build();
                            return response1;
                        }catch (SocketTimeoutException  e){
                            clientConfig.getLogger().d(TAG,"timeOut!!!!");
                            clientConfig.getLogger().w("okhttp", "=== NetworkInterceptor SocketTimeoutException !! ");
                            clientConfig.getLogger().w("okhttp", request.toString());
                            clientConfig.getLogger().w("okhttp", String.valueOf(e));
                            e.printStackTrace();
                            // Stores the chain keyed by the request's string form before
                            // rethrowing.
                            timeOutChainManager.putTimeOutChain(request.toString(),chain);
                            throw  e;
                        }catch (IOException e){
                            clientConfig.getLogger().w("okhttp", "=== NetworkInterceptor IOException !! ");
                            clientConfig.getLogger().w("okhttp", request.toString());
                            clientConfig.getLogger().w("okhttp", String.valueOf(e));
                            e.printStackTrace();
                            throw  e;
                        }
                    }
                }).build()
        ).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl(type))
                .build();

        if (type == TYPE_1) {
            retrofitType1 = retrofit;
            return retrofitType1;
        }

        if (type == TYPE_2) {
            retrofitType2 = retrofit;
            return retrofitType2;
        } else if(type == TYPE_3){
            retrofitType3 = retrofit;
            return retrofitType3;
        }else {
            retrofitDefault = retrofit;
            return retrofitDefault;
        }

    }

    /**
     * Chooses the production or test detail endpoint by isLogEnabled(), the same flag getBaseUrl
     * uses as its release switch.
     */
    public static String getDetailUrl() {
        if(clientConfig.isLogEnabled()){
            return "http://prod.example/api/rest/video/detail";
        }
        return "http://test.example/api/rest/video/detail";


    }

    /**
     * Resolution order: an AppConfig from the config wins and its field for the type is returned
     * with no emptiness check. Otherwise the type picks a release or QA URL from the config by
     * isLogEnabled(). For example, type 2 with the flag false yields getStatsUrl(). Only the
     * default type falls back to a fixed host.
     */
    private static String getBaseUrl(int type) {
        AppConfig mockConfig = clientConfig.getAppConfig();
        String baseUrl;
        if(mockConfig != null){
            switch (type){
                case TYPE_1:
                    baseUrl = mockConfig.type1Url;
                    break;
                case TYPE_2:
                    baseUrl = mockConfig.type2Url;
                    break;
                case TYPE_3:
                    baseUrl = mockConfig.type3Url;
                    break;
                default:
                    baseUrl = mockConfig.defaultUrl;
                    break;
            }
            clientConfig.getLogger().e("NetRemoteConfigHelper", "getBaseUrl: return mock=> type=" + type + ", baseurl="+baseUrl);
            return baseUrl;
        }
        boolean isReleaseVersion = clientConfig.isLogEnabled();
        switch (type) {
            case 1:
                baseUrl = isReleaseVersion ?  clientConfig.getMediaUrl() : clientConfig.getQaApiUrl();
                break;
            case 2:
                baseUrl = isReleaseVersion ? clientConfig.getSecondaryUrl() : clientConfig.getStatsUrl();
                break;
            case 3:
                baseUrl = isReleaseVersion ? clientConfig.getMediaUrlBackup() : clientConfig.getMediaUrlQa();
                break;
            default:
                baseUrl= isReleaseVersion ? clientConfig.getBaseUrlRelease(): clientConfig.getBaseUrlDebug();
                // Covers null as well as empty: a missing release URL for the default type yields
                // the fixed production host.
                if (TextUtils.isEmpty(baseUrl))
                    baseUrl = isReleaseVersion ?"http://prod.example" : "http://test.example";
                break;
        }
        Log.i(TAG, "getBaseUrl: type=" + type + ",  isReleaseVersion=" + isReleaseVersion + ", baseurl="+baseUrl);
        clientConfig.getLogger().e("NetRemoteConfigHelper", "getBaseUrl: type=" + type + ",  isReleaseVersion=" + isReleaseVersion + ", baseurl="+baseUrl);
        return baseUrl;
    }


    public static String getChannel() {
        return clientConfig.getChannel();
    }



    public static void resetRetrofitDefault() {
        // Drops only the cached instance and keeps the config, so the next getDefaultRetrofit
        // rebuilds with current settings, such as a changed base URL; the other reset methods work
        // the same way for their types.
        retrofitDefault = null;
    }

    public static void resetRetrofitType1() {
        retrofitType1 = null;
    }

    public static void resetRetrofitType2() {
        retrofitType2 = null;
    }

    public static void resetRetrofitType3() {
        retrofitType3 = null;
    }

    public static void setCallback(NetCallbacks.CallbackListener callback) {
        // Replaces the listener that init installed from the config.
        NetCallbacks.setCallBackListener(callback);
    }

    public static void  reset(){
        // After this, init must run again before any Retrofit or string getter, or createRetrofit
        // throws and the getters fail on a null config.
        clientConfig =null;
        resetRetrofitDefault();
        resetRetrofitType1();
        resetRetrofitType2();
        resetRetrofitType3();
    }

}
