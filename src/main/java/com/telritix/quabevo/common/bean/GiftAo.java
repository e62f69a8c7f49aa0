/*
 * Data holder extending BaseAo with public fields for one gift send: room, sender and receiver,
 * goods id, count and price, type codes and serial numbers. The boxed Integer fields can stay
 * null. The two int fields, nobleLevel and sendGiftType, default to zero.
 */
package com.telritix.quabevo.common.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class GiftAo extends BaseAo {

    public String roomId;
    public String userId;
    public String receiverUserId;
    public String receiverNickName;
    public String senderNickName;
    public String goodsId;
    public String goodsNum;
    public String price;
    public Integer goodsVersion;
    public Integer identification;
    public Integer goodsType;
    public Integer goodsSecondCategory;
    public Integer sendType;
    public String receiverAppId;
    public String lang;
    public Integer genderFlag;
    public Integer entrance;
    public String age;
    public Integer effectDuration;
    public String sendGiftSerialNum;
    public Integer roomType;
    public String tabs;
    public String serialId;
    public int nobleLevel;
    public int sendGiftType;
}
