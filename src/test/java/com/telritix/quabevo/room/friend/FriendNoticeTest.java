package com.telritix.quabevo.room.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.SignIns;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendNoticeTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The friend notices the IM service hands on: 1 adds a friend's row (their name for the chat; a
     * friend only once the friend list gives the row its id), 2 changes it, 3 counts a request (the
     * count never drops below zero); an unknown type or broken JSON changes nothing; the official
     * accounts count as friends.
     */
    @Test
    public void noticesKeepTheFriendTableAndTheRequestCount() {
        SignIns.home("+966", "500000001");
        RoomService friends = ServiceLocator.getService(RoomService.class);
        friends.handleFriendNotify("{\"notifyType\":1,\"uId\":\"20001\",\"userId\":\"u20001\",\"nickName\":\"Sara\"}");
        assertTrue(friends.getFriendJson("20001").contains("Sara") && !friends.isFriend("20001"));
        friends.handleFriendNotify("{\"notifyType\":2,\"uId\":\"20001\",\"userId\":\"u20001\",\"nickName\":\"Sara K\"}");
        assertTrue(friends.getFriendJson("20001").contains("Sara K"));
        friends.handleFriendNotify("{\"notifyType\":4,\"uId\":\"20002\"}");
        friends.handleFriendNotify("{notifyType");
        assertEquals("null", friends.getFriendJson("20002"));
        assertTrue(friends.isFriend("10000"));

        friends.handleFriendNotify("{\"notifyType\":3,\"uId\":\"20002\",\"nickName\":\"Lina\"}");
        assertEquals(1, friends.getFriendCount());
        FriendHelper.reducePushCount();
        FriendHelper.reducePushCount();
        assertEquals(0, friends.getFriendCount());
    }
}
