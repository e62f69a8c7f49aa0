package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.api.MessageReceiver;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.message.pojo.PluseResMessage;
import com.telritix.quabevo.room.start.RoomConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * After sign-in the app's socket logs in with the session token, keeps its heartbeat, and a pushed
 * event comes back through the app's frames (header, TEA with the login's key, push parser).
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    @Test
    public void signedInSocketLogsInBeatsAndReceivesPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppId(AppConfig.DEFAULT_APP_ID);
        // Stopping first frees the ports from any server still running. The assertion fails when
        // start() returns false.
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
        RegisterBean session = new RegisterBean();
        session.token = BackendServer.get().store.issueToken("u10002");
        session.userInfo = new UserInfoBean();
        session.userInfo.userId = "u10002";
        UserSession.saveUserInfo(app, session);

        // add() on a full queue throws IllegalStateException instead of waiting, so at most 16
        // undrained events fit.
        BlockingQueue<Object> received = new ArrayBlockingQueue<>(16);
        MessageReceiver<Object> into = received::add;
        RoomConnectionManager.getInstance().connectMessageService();
        SocketManager.getInstance().addProvider(new Provider() {
            @Override
            public List<MessageReceiver> getReceivers(Class type) {
                // A null answer means this provider has no receiver for every other type.
                return type == EnterRoom.class || type == PluseResMessage.class
                        ? Collections.singletonList(into) : null;
            }

            @Override
            public boolean valid() {
                return true;
            }
        });
        try {
            // poll returns null after 10 s with nothing received. Any event, usually a heartbeat
            // answer, satisfies this check.
            assertNotNull("heartbeat answered", received.poll(10, TimeUnit.SECONDS));
            assertTrue("logged in", BackendServer.get().push.isOnline("u10002"));

            JsonObject enter = new JsonObject();
            enter.addProperty("roomId", "200001");
            enter.addProperty("userName", "Omar");
            BackendServer.get().push.push("u10002", 2201, enter);
            // Heartbeat answers can arrive before the pushed event, so PluseResMessage items are
            // skipped until the deadline. Each poll may still wait 10 s: a heartbeat taken at 9 s
            // allows waiting until about 19 s.
            long end = System.currentTimeMillis() + 10_000;
            Object event = received.poll(10, TimeUnit.SECONDS);
            while (event instanceof PluseResMessage && System.currentTimeMillis() < end) {
                event = received.poll(10, TimeUnit.SECONDS);
            }
            // A null (timeout) or a last heartbeat answer fails here instead of at an assertion.
            assertEquals("Omar", ((EnterRoom) event).getUserName());
            assertEquals("200001", ((EnterRoom) event).getRoomId());
        } finally {
            // Both run even when an assertion fails, so the heartbeat ends and the ports are freed
            // for the next start.
            SocketManager.getInstance().stopPulse();
            BackendServer.stop();
        }
    }
}
