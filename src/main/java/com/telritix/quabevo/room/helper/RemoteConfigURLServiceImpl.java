/*
 * Reads one remote-config JSON entry and uses it to switch the API domain. refreshRemoteConfig,
 * which onAction also calls, parses the JSON and keeps its "isOpen" flag. When the flag is true
 * and an app id exists, it passes the regional base URL to DomainHelper.saveDomainUrl. The nested
 * RemoteConfigApiBean builds a lazy singleton from the same entry, keeping "isOpen", "baseApi" and
 * "sApi" as strings.
 */
package com.telritix.quabevo.room.helper;

import android.text.TextUtils;
import android.util.Log;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.service.ActionListener;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigURLServiceImpl implements ActionListener {

    private static final String TAG = "NetRemoteConfigHelper";

    /**
     * Holds the last "isOpen" string that was read; only a case-insensitive "true" makes isOpen()
     * return true.
     */
    private String isOpen = "false";

    @Override
    public void onAction() {
        refreshRemoteConfig();
    }

    /**
     * 刷新远程配置 开关是否打开 域名配置
     */
    public void refreshRemoteConfig() {
        String key = "RELEASE_REMOTE_HOST_CONFIG_V_1_1_63";
        String checkConfigJson = RemoteConfigImpl.getInstance().getString(key);

        Log.i(TAG, "refreshAppInfo: key = " + key);
        Log.i(TAG, "refreshAppInfo: checkConfigJson = " + checkConfigJson);

        JSONObject jsonObject = null;
        try {
            // On JSON that does not parse, jsonObject stays null and the whole refresh is skipped,
            // so isOpen keeps its earlier value.
            jsonObject = new JSONObject(checkConfigJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                // optString gives an empty string for a missing key, which turns the switch off.
                isOpen = jsonObject.optString("isOpen");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (isOpen() && !TextUtils.isEmpty(AppConfig.getAppId())) {
                    String domainIN = jsonObject.optString("baseApi_IN");
                    String domainDefault = jsonObject.optString("baseApi_default");
                    // India builds take "baseApi_IN" and all other builds take "baseApi_default".
                    // A missing key yields an empty string, which saveDomainUrl ignores, leaving
                    // the domain unchanged.
                    String domain = AppConfig.isIndiaApp() ? domainIN : domainDefault;
                    DomainHelper.saveDomainUrl(domain, "firebase");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否开启远程配置
     */
    public boolean isOpen() {
        return "true".equalsIgnoreCase(isOpen);
    }

    public static class RemoteConfigApiBean implements Serializable {

        /**
         * Volatile, so the unsynchronized first null check in getInstance sees a fully built
         * instance.
         */
        static volatile RemoteConfigApiBean defaultInstance;

        private String isOpen = "FALSE";
        /**
         * These defaults are read from AppConfig when the instance is constructed. They survive
         * only if the JSON does not parse.
         */
        private String baseApi = AppConfig.apiUrl;
        private String sApi = AppConfig.statsHost;

        private RemoteConfigApiBean() {
        }

        public static RemoteConfigApiBean getInstance() {
            if (defaultInstance == null) {
                synchronized (RemoteConfigApiBean.class) {
                    if (defaultInstance == null) {
                        // init always assigns defaultInstance, even when parsing fails, so once it
                        // has run the bean exists with its defaults.
                        init();
                    }
                    if (defaultInstance == null) {
                        defaultInstance = new RemoteConfigApiBean();
                    }
                }
            }
            return defaultInstance;
        }

        private static void init() {
            String key = "RELEASE_REMOTE_HOST_CONFIG_V_1_1_63";
            String checkConfigJson = RemoteConfigImpl.getInstance().getString(key);

            defaultInstance = new RemoteConfigApiBean();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(checkConfigJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    defaultInstance.isOpen = jsonObject.optString("isOpen");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Once parsing works, a missing key replaces the default with an empty string,
                    // not with the AppConfig value.
                    defaultInstance.baseApi = jsonObject.optString("baseApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    defaultInstance.sApi = jsonObject.optString("sApi");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        public boolean isOpen() {
            // The same "isOpen" value of the same config as the outer class reads.
            return "true".equalsIgnoreCase(isOpen);
        }

        public String getBaseApi() {
            return baseApi;
        }

        public String getSApi() {
            return sApi;
        }

        @Override
        public String toString() {
            return "RemoteConfigApiBean{" + "isOpen='" + isOpen + '\'' + ", baseApi='" + baseApi + '\'' + ", sApi='" + sApi + '\'' + '}';
        }
    }

}
