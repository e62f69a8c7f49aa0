/*
 * Tests UserSession over the Robolectric application. A RegisterBean stored by saveUserInfo is
 * read back through static getters and changed by setters that persist. It is removed by
 * clearUserData, and AppConfig.isLogin follows it. The role string's comma-separated codes drive
 * the role checks.
 */
package com.telritix.quabevo.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dynamicload.framework.context.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signed-in user is kept across starts, and the session's role and profile rules read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, app.getPackageName());
    }

    /**
     * Every profile field is filled so isProfileComplete holds. Sex 0 is what the test expects
     * isFemale to report.
     */
    private static RegisterBean signedIn(String userId, String token) {
        RegisterBean bean = new RegisterBean();
        bean.token = token;
        bean.userInfo = new UserInfoBean();
        bean.userInfo.id = 42;
        bean.userInfo.userId = userId;
        bean.userInfo.nickname = "Mona";
        bean.userInfo.headImg = "http://img/mona.png";
        bean.userInfo.countryCode = "SA";
        bean.userInfo.sex = 0;
        return bean;
    }

    @Test
    public void savedUserIsReadBackUntilCleared() {
        UserSession.saveUserInfo(app, signedIn("u-42", "tok-1"));

        assertEquals("u-42", UserSession.getUserId());
        assertEquals("tok-1", UserSession.getToken());
        // getUId returns the numeric id 42, separate from the string userId "u-42".
        assertEquals(42, UserSession.getUId());
        assertTrue(UserSession.isFemale());
        assertTrue(UserSession.isProfileComplete());
        assertTrue(AppConfig.isLogin());

        // setDiamonds writes through to the stored bean: loadRegisterBean reads back 300.
        UserSession.setDiamonds(app, 300);
        assertEquals(300, UserSession.loadRegisterBean(app).userInfo.diamonds);

        // After clearing, the user id is null, and AppConfig.isLogin turns false with it.
        UserSession.clearUserData(app);
        assertNull(UserSession.getUserId());
        assertFalse(UserSession.hasUserId(app));
        assertFalse(AppConfig.isLogin());
    }

    @Test
    public void rolesComeFromTheRoleCodes() {
        UserSession.saveUserInfo(app, signedIn("u-7", "tok-7"));
        // With no role codes saved, the user is not an anchor and may still apply for an agency.
        assertFalse(UserSession.isAnchor());
        assertTrue(UserSession.canApplyAgency());

        // setRole replaces the roles and appendRole adds one. Holding the agent role then rules
        // out applying for an agency.
        UserSession.setRole(app, UserInfoBean.ROLE_ANCHOR);
        UserSession.appendRole(app, UserInfoBean.ROLE_AGENT);
        assertTrue(UserSession.isAnchor());
        assertTrue(UserSession.isAgent());
        assertTrue(UserSession.canInviteUsers());
        assertFalse(UserSession.canApplyAgency());
        assertFalse(UserSession.isFamilyMember());

        UserInfoBean info = UserSession.loadRegisterBean(app).userInfo;
        // removeSuperAdmin drops code 5 from "1,5,3" and keeps the order, giving "1,3". That
        // string counts as a family member, while the anchor and agent roles above did not.
        info.role = "1,5,3";
        info.removeSuperAdmin();
        assertEquals("1,3", info.role);
        assertTrue(info.isFamilyMember());
    }
}
