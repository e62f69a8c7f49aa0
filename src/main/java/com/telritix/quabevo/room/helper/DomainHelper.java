/*
 * Points the app at a new backend domain and records the switch. saveDomainUrl stores the URL in
 * preferences, hands it to AppConfig.applyDomain and sends an analytics event carrying the URL and
 * the channel it came from. applyDomain instead sets the stats host and reconnects the message
 * service. Both ignore an empty domain.
 */
package com.telritix.quabevo.room.helper;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.start.RoomConnectionManager;

import java.util.HashMap;

public class DomainHelper {

    private static final String TAG = "NetRemoteConfigHelper";

    /**
     * Package-private; an empty or null domain returns early, so neither the stats host nor the
     * message connection changes.
     */
    static void applyDomain(String messageRemoteConfigDomain) {
        if (TextUtils.isEmpty(messageRemoteConfigDomain)) {
            return;
        }
        AppConfig.setStatsHost(messageRemoteConfigDomain);
        RoomConnectionManager.getInstance().connectMessageService();
    }

    public static void saveDomainUrl(String domainUrl, String domainChannel) {
        if (TextUtils.isEmpty(domainUrl)) {
            return;
        }
        // Storing happens before applying, so the preference holds the URL even if applying it
        // fails.
        PreferenceUtils.putString(AppContextHolder.getContext(), "Firebase_remote_config_url",
                domainUrl);
        AppConfig.applyDomain(domainUrl);

        HashMap<String, String> param = new HashMap<>();
        param.put("domainChannel", domainChannel);
        param.put("domainUrl", domainUrl);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_domain_url_channel", param);
    }

    public static String getDomainUrl() {
        // Returns whatever AppConfig.refreshApiUrls yields; nothing here reads the stored
        // preference.
        return AppConfig.refreshApiUrls();
    }


}
