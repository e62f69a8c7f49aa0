/*
 * Plain gift record describing the goods, counts and effect timing, the sender and receiver
 * identities, and a target id. Its toString dumps the fields as one string for logging.
 */
package io.rong.imkit.bean;

public class GiftBean {
    public int goodsId;
    public int goodsType;
    public String goodsSubType;
    public int effectDuration;
    public int goodsNum;
    public String goodsImgUrl;
    public String receiverUserId;
    public String senderUserId;
    public String senderAppId;
    public String receiverAppId;
    public String senderNickName;
    public String receiverNickName;
    public String senderHeadImg;
    public String receiverHeadImg;
    public String targetId;

    @Override
    public String toString() {
        // Prints all twenty fields, but not in declaration order; string fields are wrapped in
        // single quotes, numbers are not, and null fields print as null. A field added to the
        // class must also be added here to show up.
        return "GiftBean{" +
                "senderHeadImg='" + senderHeadImg + '\'' +
                ", receiverNickName='" + receiverNickName + '\'' +
                ", senderUserId='" + senderUserId + '\'' +
                ", goodsId=" + goodsId +
                ", goodsImgUrl='" + goodsImgUrl + '\'' +
                ", receiverUserId='" + receiverUserId + '\'' +
                ", goodsType=" + goodsType +
                ", senderNickName='" + senderNickName + '\'' +
                ", receiverHeadImg='" + receiverHeadImg + '\'' +
                ", receiverAppId='" + receiverAppId + '\'' +
                ", goodsSubType='" + goodsSubType + '\'' +
                ", goodsSpeUrl='" + goodsSpeUrl + '\'' +
                ", effectDuration=" + effectDuration +
                ", goodsNum=" + goodsNum +
                ", senderAppId='" + senderAppId + '\'' +
                ", guardScore=" + guardScore +
                ", reward=" + reward +
                ", targetId='" + targetId + '\'' +
                ", blindBoxGiftNumBOS='" + blindBoxGiftNumBOS + '\'' +
                ", nobleLevel=" + nobleLevel +
                '}';
    }

    /**
     * Declared after toString but still part of its output; the position of a field in the class
     * has no effect on that.
     */
    public String goodsSpeUrl;
    public int guardScore;//骑士值
    public int reward;
    // 背包礼物id，使用背包使用到
    public String blindBoxGiftNumBOS;

    public int nobleLevel;

  
}
