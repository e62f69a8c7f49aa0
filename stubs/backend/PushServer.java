// Backend stand-in (the app's server is not available): the TCP push channel. A client logs in
// (command 1) with its session token and gets a key for its encrypted frames (32769), keeps the
// connection with heartbeats (2, answered by 32770) and acknowledges pushes (35225). Requests that
// change what other users see push events (2457) to the users concerned; an event for a user who is
// not online yet may wait for the user's login.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class PushServer {

    /**
     * The listener, bound once for the process (the port of a listener closed a moment ago may not
     * be bound again at once); each connection goes to the running server's push channel.
     */
    private static ServerSocket listener;

    private final Store store;
    /** Every connection, logged in or not. */
    private final Set<Client> connections = ConcurrentHashMap.newKeySet();
    /** The logged-in connection of each user. */
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    /**
     * Message ids are unique across restarts too (the client drops an id it has handled): they start
     * at the clock in microseconds, so a server that pushed more messages than milliseconds went by
     * leaves the next one no id it has used.
     */
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis() * 1000);
    /** Pushes waiting for their users' next login. */
    private final Map<String, List<JsonObject>> onLogin = new ConcurrentHashMap<>();

    PushServer(Store store, int port) throws IOException {
        this.store = store;
        synchronized (PushServer.class) {
            if (listener == null) {
                ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                Thread t = new Thread(() -> acceptLoop(server), "backend-push");
                t.setDaemon(true);
                t.start();
                listener = server;
            }
        }
    }

    private static void acceptLoop(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                BackendServer backend = BackendServer.get();
                if (backend == null) {
                    socket.close();
                } else {
                    backend.push.accept(socket);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void accept(Socket socket) {
        Client client = new Client(socket);
        connections.add(client);
        Thread t = new Thread(client::serve, "backend-push-client");
        t.setDaemon(true);
        t.start();
    }

    /** Ends every connection; the listener stays for the next server. */
    void close() {
        for (Client client : connections) {
            client.close();
        }
    }

    boolean isOnline(String userId) {
        return clients.containsKey(userId);
    }

    /** The users connected now. */
    java.util.Set<String> onlineUsers() {
        return clients.keySet();
    }

    /**
     * Pushes an event to the user now if connected, else as soon as the user logs in (what the
     * server has for a user who is not online yet, as a new account's welcome).
     */
    void pushWhenOnline(String userId, int msgType, JsonElement content) {
        JsonObject waiting = new JsonObject();
        waiting.addProperty("msgType", msgType);
        waiting.add("content", content);
        onLogin.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(waiting);
        if (clients.containsKey(userId)) {
            sendWaiting(userId);
        }
    }

    private void sendWaiting(String userId) {
        List<JsonObject> waiting = onLogin.remove(userId);
        for (JsonObject event : waiting == null ? List.<JsonObject>of() : waiting) {
            push(userId, event.get("msgType").getAsInt(), event.get("content"));
        }
    }

    /** Pushes an event to the user if connected: msgType tells the client how to read content. */
    void push(String userId, int msgType, JsonElement content) {
        Client client = clients.get(userId);
        if (client == null) {
            return;
        }
        JsonObject push = new JsonObject();
        push.addProperty("msgId", String.valueOf(msgIds.incrementAndGet()));
        push.addProperty("msgType", msgType);
        push.addProperty("content", content.toString());
        push.addProperty("droppable", false);
        client.send(2457, push.toString());
    }

    private final class Client {
        private final Socket socket;
        private String userId;
        private String token;
        private byte[] key;

        Client(Socket socket) {
            this.socket = socket;
            this.key = store.seed.get("defaultPushKey").getAsString().getBytes(StandardCharsets.UTF_8);
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    Frames.Frame frame = Frames.read(in, key);
                    handle(frame.cmd, JsonParser.parseString(frame.json).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        private void handle(int cmd, JsonObject body) {
            switch (cmd) {
                case 1: // login with the session token
                    String id = body.has("userId") ? body.get("userId").getAsString() : null;
                    String token = body.has("token") ? body.get("token").getAsString() : null;
                    JsonObject reply = new JsonObject();
                    if (store.isValidToken(id, token)) {
                        String sessionKey = Store.randomHex(16);
                        reply.addProperty("code", 0);
                        reply.addProperty("encryKey", sessionKey);
                        send(32769, reply.toString());
                        key = sessionKey.getBytes(StandardCharsets.UTF_8);
                        userId = id;
                        this.token = token;
                        Client before = clients.put(id, this);
                        if (before != null && before != this) {
                            // Another sign-in (another token) takes the session over: the earlier
                            // one is told so (auth reply code 5); the same session reconnecting is not.
                            if (!token.equals(before.token)) {
                                JsonObject kicked = new JsonObject();
                                kicked.addProperty("code", 5);
                                before.send(32769, kicked.toString());
                            }
                            before.close();
                        }
                        sendWaiting(id);
                    } else {
                        reply.addProperty("code", 2);
                        send(32769, reply.toString());
                    }
                    break;
                case 2: // heartbeat
                    send(32770, "{}");
                    break;
                default: // 35225 acknowledgements and anything else need no answer
                    break;
            }
        }

        synchronized void send(int cmd, String json) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(Frames.write(cmd, json, key));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            if (userId != null) {
                clients.remove(userId, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
