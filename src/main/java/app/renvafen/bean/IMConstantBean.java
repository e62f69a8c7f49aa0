/*
 * Serializable list of per-user entries, each mapping string keys to string values for one userId.
 * Both the list and each map are created empty, so a freshly built instance starts with non-null
 * collections.
 */
package app.renvafen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMConstantBean implements Serializable {
    public List<IMConstantDetail> constantList = new ArrayList<>();

    public static class IMConstantDetail implements Serializable {
        public String userId;
        public Map<String,String> constantMap = new HashMap<>();
    }
}
