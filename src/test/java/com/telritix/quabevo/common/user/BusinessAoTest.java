/*
 * Checks the JSON that Gson builds from a BusinessAo. The request never sets userAuth itself, yet
 * userAuth carries the saved session's userId and token and the chosen app id. The payload is
 * serialised under "business".
 */
package com.telritix.quabevo.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telritix.quabevo.common.details.DetailsAo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request body carries the signed-in user's credentials and its payload's own ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessAoTest {

    @Test
    public void bodyCarriesCredentialsAndPayloadIds() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, app.getPackageName());
        RegisterBean bean = new RegisterBean();
        bean.token = "tok-9";
        bean.userInfo = new UserInfoBean();
        bean.userInfo.userId = "u-9";
        // The session and the app id must be in place before the BusinessAo is made and
        // serialised. They are the only source of the userAuth values asserted below.
        UserSession.saveUserInfo(app, bean);
        AppConfig.setAppId(AppConfig.DEFAULT_APP_ID);

        BusinessAo<DetailsAo> request = new BusinessAo<>();
        request.business = new DetailsAo();
        request.business.userId = "u-9";
        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();

        assertEquals("u-9", json.getAsJsonObject("userAuth").get("userId").getAsString());
        assertEquals("tok-9", json.getAsJsonObject("userAuth").get("token").getAsString());
        assertEquals(AppConfig.DEFAULT_APP_ID, json.getAsJsonObject("userAuth").get("appId").getAsString());
        assertEquals("u-9", json.getAsJsonObject("business").get("userId").getAsString());

        // a bare payload sends no ids of its own; sign-in calls send no credentials
        BusinessAo<BaseAo> bare = new BusinessAo<>();
        // The same userId is set here on a BaseAo, yet it must not appear in the JSON. The id seen
        // earlier therefore comes from DetailsAo's own field.
        bare.business = new BaseAo();
        bare.business.userId = "u-9";
        // Gson leaves out null fields by default, so a null userAuth makes the key vanish while
        // business stays.
        bare.userAuth = null;
        JsonObject bareJson = new Gson().toJsonTree(bare).getAsJsonObject();
        assertFalse(bareJson.getAsJsonObject("business").has("userId"));
        assertFalse(bareJson.has("userAuth"));
        assertTrue(bareJson.has("business"));
    }
}
