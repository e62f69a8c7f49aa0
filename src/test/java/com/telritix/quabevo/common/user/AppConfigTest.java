/*
 * Tests how AppConfig picks an app id from a country or a chosen app, and how it derives its
 * server URLs from a saved domain. Each test first registers the Robolectric application with
 * AppContextHolder.
 */
package com.telritix.quabevo.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dynamicload.framework.context.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app (region) a user belongs to follows the country, and the server follows the saved domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, app.getPackageName());
    }

    @Test
    public void appIdIsChosenByCountry() {
        // The lookup ignores case: "in" finds the India app. "FR" has no app and yields an empty
        // string, which isValidAppId rejects.
        assertEquals(AppConfig.INDIA_APP_ID, AppConfig.getAppIdByCountry("in"));
        assertEquals(AppConfig.DEFAULT_APP_ID, AppConfig.getAppIdByCountry("SA"));
        assertEquals("", AppConfig.getAppIdByCountry("FR"));
        assertFalse(AppConfig.isValidAppId(AppConfig.getAppIdByCountry("FR")));

        // no app chosen yet: the country decides, an unknown country falls back to the default app
        AppConfig.setAppId("");
        // Unlike getAppIdByCountry, resolveAppId never leaves the id empty. An unknown country
        // gets the default app.
        assertEquals(AppConfig.INDIA_APP_ID, AppConfig.resolveAppId("IN"));
        assertEquals(AppConfig.DEFAULT_APP_ID, AppConfig.resolveAppId("FR"));

        // a chosen app wins over the country
        AppConfig.setAppId(AppConfig.INDIA_APP_ID);
        assertTrue(AppConfig.isIndiaApp());
        assertEquals(AppConfig.INDIA_APP_ID, AppConfig.resolveAppId("SA"));
        // Once the India app is chosen, the region code 91 and the non-main flavor follow from it.
        assertEquals(91, AppConfig.getRegionCode());
        assertFalse(AppConfig.isMainFlavor());
    }

    @Test
    public void savedDomainIsTheServerAndTheMessageHostFollowsIt() {
        // The saved domain carries a port and a trailing slash, so each derived value below shows
        // which parts it keeps.
        PreferenceUtils.putString(app, "Firebase_remote_config_url", "http://api.test.local:9000/");

        // The trailing slash is dropped. apiHost keeps only the host, while domain keeps host and
        // port. privacyUrl is the trimmed URL plus /h5/privacy.
        assertEquals("http://api.test.local:9000", AppConfig.refreshApiUrls());
        assertEquals("api.test.local", AppConfig.apiHost);
        assertEquals("api.test.local:9000", AppConfig.domain);
        assertEquals("api.test.local", AppConfig.getApiBaseUrl());
        assertEquals("http://api.test.local:9000/h5/privacy", AppConfig.privacyUrl);

        // Once a stats host is set, getApiBaseUrl returns it in place of apiHost. A later
        // applyDomain moves apiHost but leaves the base URL on the stats host.
        AppConfig.setStatsHost("push.test.local");
        assertEquals("push.test.local", AppConfig.getApiBaseUrl());
        AppConfig.applyDomain("http://other.test.local:9000");
        assertEquals("other.test.local", AppConfig.apiHost);
        assertEquals("push.test.local", AppConfig.getApiBaseUrl());
    }
}
