package backend;

import com.google.gson.JsonObject;

/**
 * The backend stand-in's own record of a user, for tests that read what a request changed (coins)
 * or set what only a test may set (a paid state, as a purchase would).
 */
public final class Accounts {

    private Accounts() {
    }

    /** The user as the running server keeps it (changes take effect on the server). */
    public static JsonObject user(String userId) {
        return BackendServer.get().store.user(userId);
    }
}
