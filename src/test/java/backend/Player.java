package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Another person for the tests: a seed user who acts only through the backend stand-in's HTTP API,
 * with a session token of its own and requests signed as the app signs them.
 */
public final class Player {

    public final String userId;
    private final String token;

    private Player(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** The seed user, signed in (the backend must be running). */
    public static Player as(String userId) {
        return new Player(userId, BackendServer.get().store.issueToken(userId));
    }

    /** Calls one API method; returns the answer's data, or throws with errCode and errMsg when refused. */
    public JsonElement call(String module, String method, JsonObject business) {
        JsonObject auth = new JsonObject();
        auth.addProperty("userId", userId);
        auth.addProperty("token", token);
        JsonObject ao = new JsonObject();
        ao.add("business", business);
        ao.add("userAuth", auth);
        String body = ao.toString();
        String time = String.valueOf(System.currentTimeMillis());
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.HTTP_PORT + "/").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.setRequestProperty("method", method);
            http.setRequestProperty("module", module);
            http.setRequestProperty("timestamp", time);
            http.setRequestProperty("sign", BackendServer.sign(body, method, module, time, BackendServer.get().store.appKey()));
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer;
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (!answer.get("result").getAsBoolean()) {
                throw new IllegalStateException(method + " refused: " + answer.get("errCode") + " " + answer.get("errMsg"));
            }
            return answer.get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server pushes this user a notice of its own (one that no request of the app causes). */
    public void notice(int msgType, JsonObject content) {
        BackendServer.get().push.push(userId, msgType, content);
    }

    /** The channel of the call that rings for this user now (null when none does), as the push tells the user's phone. */
    public String ringing() {
        return BackendServer.get().api.calls.ringing(userId);
    }

    /** The seat the user is invited to in the room and the invitation's token (null when none), as the push tells the user's phone. */
    public String[] seatInvitation(String roomId) {
        return BackendServer.get().api.rooms.invitation(roomId, userId);
    }

    /** Whether the user is logged in on the push channel now. */
    public boolean onPushChannel() {
        return BackendServer.get().push.isOnline(userId);
    }

    /** Logs in on the push channel as from another phone, with this sign-in's token. */
    public java.net.Socket loginElsewhere() throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("userId", userId);
        login.addProperty("token", token);
        byte[] head = Frames.write(1, login.toString(), null);
        byte[] frame = java.util.Arrays.copyOf(head, head.length + 2);
        java.nio.ByteBuffer.wrap(frame).putInt(2, frame.length);
        int crc = Frames.crc16(frame, 2, frame.length - 4);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        java.net.Socket socket = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), BackendServer.PUSH_PORT);
        socket.getOutputStream().write(frame);
        return socket;
    }
}
