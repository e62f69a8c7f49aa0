/*
 * Serializable description of one goods item from a box gift: type as an int, with value, id,
 * count and image URL kept as strings.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class BoxGiftMessage implements Serializable {
    public int goodsType;
    public String goodsValue;
    public String goodsId;
    public String goodsNum;
    public String goodsUrl;

    /**
     * toString wraps every field in quotes, so the int goodsType also prints quoted, for example
     * goodsType='3'.
     */
    @Override
    public String toString() {
        return "BoxGiftMessage{" +
                "goodsType='" + goodsType + '\'' +
                ", goodsValue='" + goodsValue + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsNum='" + goodsNum + '\'' +
                ", goodsUrl='" + goodsUrl + '\'' +
                '}';
    }
}
