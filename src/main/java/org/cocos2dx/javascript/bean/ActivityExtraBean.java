/*
 * Serializable wrapper around one public extra string, with no logic.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class ActivityExtraBean implements Serializable {
    public String extra;
}
