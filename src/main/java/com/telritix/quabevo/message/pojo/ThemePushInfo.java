/*
 * Wraps one theme URL, set once through the constructor and read back through getThemeUrl; there
 * is no setter.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A room changed its theme (push 2313).
 */
public class ThemePushInfo implements Serializable {
    String themeUrl;

    public ThemePushInfo(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getThemeUrl() {
        return themeUrl;
    }
}
