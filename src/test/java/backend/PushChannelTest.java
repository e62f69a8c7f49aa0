package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.JsonObject;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.message.api.AuthListener;
import com.telritix.quabevo.message.api.AuthStatusCallback;
import com.telritix.quabevo.message.api.MessageReceiver;
import com.telritix.quabevo.message.connection.SocketConfig;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.message.pojo.PluseResMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Frames made by the app's encoder (login, heartbeat, acks) reach the server, and a pushed event
 * comes back through the app's decoder (header, TEA, push parser) to a provider's receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushChannelTest {

    @Test
    public void signedInSocketLogsInBeatsAndReceivesPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, app.getPackageName());
        BackendServer.start();
        String token = BackendServer.get().store.issueToken("u10002");

        BlockingQueue<Object> received = new ArrayBlockingQueue<>(16);
        BlockingQueue<String> logins = new ArrayBlockingQueue<>(2);
        MessageReceiver<Object> into = received::add;
        SocketManager.getInstance().setConfig(new SocketConfig.Builder(AppConfig.getApiBaseUrl(), BackendServer.PUSH_PORT)
                .setAppId("1001").setUserId("u10002").setToken(token).setAppKey(AppConfig.APP_KEY).build());
        SocketManager.getInstance().addProvider(new Provider() {
            @Override
            public List<MessageReceiver> getReceivers(Class type) {
                return type == EnterRoom.class || type == PluseResMessage.class
                        ? Collections.singletonList(into) : null;
            }

            @Override
            public boolean valid() {
                return true;
            }
        });
        SocketManager.getInstance().addAuthListener(new AuthListener() {
            public void onError(AuthStatusCallback.ErrorCode errorCode) {
            }

            public void onSuccess(String t) {
                logins.add(t);
            }

            public void onTokenInvalid() {
                logins.add("invalid");
            }

            public void onKicked() {
                logins.add("kicked");
            }
        });
        SocketManager.getInstance().connect();
        try {
            assertEquals(token, logins.poll(10, TimeUnit.SECONDS));
            assertNotNull("heartbeat answered", received.poll(10, TimeUnit.SECONDS));

            JsonObject enter = new JsonObject();
            enter.addProperty("roomId", "200001");
            enter.addProperty("userName", "Omar");
            BackendServer.get().push.push("u10002", 2201, enter);
            Object event = received.poll(10, TimeUnit.SECONDS);
            while (event instanceof PluseResMessage) {
                event = received.poll(10, TimeUnit.SECONDS);
            }
            assertEquals("Omar", ((EnterRoom) event).getUserName());
            assertEquals("200001", ((EnterRoom) event).getRoomId());
        } finally {
            SocketManager.getInstance().stopPulse();
            BackendServer.stop();
        }
    }
}
