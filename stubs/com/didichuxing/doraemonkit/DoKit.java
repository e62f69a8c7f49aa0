// Stand-in for the in-app debug kit (com.didichuxing.doraemonkit, DoraemonKit), not served here: a plain
// stand-in. The debug panel is a developer tool this build does not show, so building it installs nothing.
package com.didichuxing.doraemonkit;

import android.app.Application;

import java.util.List;

public class DoKit {
    public static class Builder {
        private final Application application;
        private List<?> customKits;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder customKits(List<?> kits) {
            customKits = kits;
            return this;
        }

        public void build() {
        }
    }
}
