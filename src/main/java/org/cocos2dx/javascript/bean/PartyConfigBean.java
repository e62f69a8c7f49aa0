/*
 * Serializable pair of seated-user count and heart-mode diamond price.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class PartyConfigBean implements Serializable {
    public int userCount;//坐下人数
    public int heartModePrice;//钻石价格
}
