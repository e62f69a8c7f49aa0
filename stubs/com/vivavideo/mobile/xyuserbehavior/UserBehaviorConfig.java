// Stand-in for the maker's user-behaviour analytics (com.vivavideo.mobile.xyuserbehavior.UserBehaviorConfig),
// not in the tree: the settings of the event log.
package com.vivavideo.mobile.xyuserbehavior;

public class UserBehaviorConfig {
    boolean debug;
    DynamicConfigProvider provider;

    public UserBehaviorConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UserBehaviorConfig setProvider(DynamicConfigProvider provider) {
        this.provider = provider;
        return this;
    }

    /** Decides per event whether it waits (cache) or is dropped (intercept). */
    public interface DynamicConfigProvider {
        boolean isCache(String key);

        boolean isIntercept(String key);
    }
}
