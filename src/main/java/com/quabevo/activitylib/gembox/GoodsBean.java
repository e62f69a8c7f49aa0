/*
 * Holds one reward entry parsed from a box's content JSON, with count and value kept as strings.
 */
package com.quabevo.activitylib.gembox;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    public int goodsType;
    public String goodsNum;
    public String goodsUrl;
    public String goodsValue;
    public String goodsId;
}
