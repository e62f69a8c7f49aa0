/*
 * Checks under Robolectric that the running application is a HayaApplication, that
 * AppInitializer.init on it completes, and that ServiceLocator then returns the expected
 * implementation class for the room, RongIM, activity and badge services.
 */
package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabevo.activitylib._apis.ActivityServiceImpl;
import com.telritix.quabevo.room._apis.AppInitializer;
import com.telritix.quabevo.room._apis.RoomServiceImpl;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.badge.IBadgeService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.api.IRongIMServiceImp;
import waka.badge.call.impl.BadgeServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * HayaApplication.onCreate ran with the app's start; its route tables reached ARouter, so the
     * providers resolve, and the SDK set-up runs through without an exception.
     */
    @Test
    public void startInitializesTheAppAndReachesTheProviders() {
        assertEquals(HayaApplication.class, AppScreens.app().getClass());
        // Runs the initializer on the live application; an exception thrown from it fails the test
        // before any lookup is made.
        AppInitializer.getInstance().init(AppScreens.app());

        // Each check tests the concrete class, so a lookup that returns null or a different
        // implementation fails in the same way.
        assertTrue(ServiceLocator.getService(RoomService.class) instanceof RoomServiceImpl);
        assertTrue(ServiceLocator.getService(IRongIMService.class) instanceof IRongIMServiceImp);
        assertTrue(ServiceLocator.getService(IActivityService.class) instanceof ActivityServiceImpl);
        assertTrue(ServiceLocator.getService(IBadgeService.class) instanceof BadgeServiceImpl);
    }
}
