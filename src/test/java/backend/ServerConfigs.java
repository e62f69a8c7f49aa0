package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The operator's side of the backend stand-in's settings (query4ServerMock): a test publishes a
 * setting as the people who run the server would.
 */
public final class ServerConfigs {

    private ServerConfigs() {
    }

    /** Sets the value of an app-wide setting of business 0, in place of an earlier one. */
    public static void publish(String key, String value) {
        JsonObject config = new JsonObject();
        config.addProperty("biz", "0");
        config.addProperty("key", key);
        config.addProperty("name", key);
        config.addProperty("value", value);
        synchronized (BackendServer.get().store) {
            for (JsonElement e : BackendServer.get().store.seed.getAsJsonArray("configs")) {
                if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                    e.getAsJsonObject().add("value", config.get("value"));
                    return;
                }
            }
            BackendServer.get().store.seed.getAsJsonArray("configs").add(config);
        }
    }
}
