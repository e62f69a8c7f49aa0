/*
 * Stores OkHttp interceptor chains under string keys and defines a broadcast receiver, paired with
 * a filter for REFRESH_TIME_OUT_CHAIN. The receiver's onReceive queues a pass on a single
 * background thread that re-sends each stored chain's request. Chains whose response was
 * successful are removed after the pass, while failed ones stay for a later pass. putTimeOutChain
 * and removeChain log through NetRemoteConfigHelper's logger and then update the map.
 */
package com.selterel.vivalite.retrofit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selterel.vivalite.retrofit.config.NetRemoteConfigHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TimeOutChainManager extends ConcurrentHashMap<String, Interceptor.Chain> {

    private static final String TAG = "TimeOutChainManager";

    public final static String REFRESH_TIME_OUT_CHAIN = "refresh_time_out_chain";

    public TimeOutChainManager() {
        // A single worker thread means passes queued by successive broadcasts run one after
        // another rather than in parallel.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_TIME_OUT_CHAIN);
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The lock is on the class, so passes from different instances exclude
                        // each other. put and remove do not take it, so the map can change
                        // mid-loop, which ConcurrentHashMap iteration tolerates.
                        synchronized (TimeOutChainManager.class) {
                            Set<String> successSet = new HashSet<>();
                            for (String key : keySet()) {
                                NetRemoteConfigHelper.getInstance().getLogger().d(TAG, "request :" + key);
                                Interceptor.Chain chain = TimeOutChainManager.this.get(key);
                                // A key removed after keySet yielded it reads back as null here
                                // and is skipped.
                                if (chain == null) {
                                    continue;
                                }
                                try {
                                    // Re-sends the stored request through the rest of the chain. A
                                    // non-2xx response or an IOException leaves the key in place
                                    // for the next pass.
                                    Response response = chain.proceed(chain.request());
                                    if (response.isSuccessful()) {
                                        NetRemoteConfigHelper.getInstance().getLogger().d(TAG, "success request:" + key);
                                        successSet.add(key);
                                    }
                                } catch (IOException e) {
                                    NetRemoteConfigHelper.getInstance().getLogger().e(TAG, "ioException", e);
                                }
                            }
                            // Successful keys are removed only after every stored chain has been
                            // tried.
                            for (String chain : successSet) {
                                TimeOutChainManager.this.removeChain(chain);
                            }
                        }

                    }
                });
            }
        };

    }

    public void putTimeOutChain(String uuid, Interceptor.Chain chain) {
        NetRemoteConfigHelper.getInstance().getLogger().d(TAG, "putTimeOutChain request String:" + uuid);
        // A repeated uuid replaces the earlier chain.
        this.put(uuid, chain);
    }

    public void removeChain(String key) {
        NetRemoteConfigHelper.getInstance().getLogger().d(TAG, "removeChain request String:" + key);
        this.remove(key);
    }

    public void onSaveTimeOutChina() {

    }
}
