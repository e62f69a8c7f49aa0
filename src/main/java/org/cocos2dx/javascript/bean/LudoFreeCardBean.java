package org.cocos2dx.javascript.bean;

import java.io.Serializable;

/**
 * The user's Ludo match cards: an unlimited card lasts expireTime more seconds; otherwise
 * matchCardNum of totalNum free cards are left.
 */
public class LudoFreeCardBean implements Serializable {
    public boolean unlimited;
    public long expireTime;
    public int matchCardNum;
    public int totalNum;
}
