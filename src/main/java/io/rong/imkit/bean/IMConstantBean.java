/*
 * Holds a list of per-user entries, each with a map of string key-value pairs; both collections
 * start empty rather than null.
 */
package io.rong.imkit.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMConstantBean {

    public List<IMConstantDetail> constantList = new ArrayList<>();

    public static class IMConstantDetail {
        public String userId;
        public Map<String, String> constantMap = new HashMap<>();
    }
}
