/*
 * Serializable record of diamond and gold amounts, URLs, status and product id, with public fields
 * and no behavior.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class DiamondInfoBean implements Serializable {
    public int id;
    public String appId;
    public String gmtCreate;
    public int diamonds;
    public int gold;
    public String gmtModify;
    public String diamondsUrl;
    public int status;
    public int originDiamonds;
    public int productId;
    public String goldUrl;
    public String hotUrl;
}
