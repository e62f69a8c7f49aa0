/*
 * Serializable record of one gift send: sender and receiver names, images and user and app ids,
 * the goods with its type, images, count and effect duration, plus guard score, reward, noble
 * level and a target id. Only toString has logic, building a one-line dump of all twenty fields.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    public String receiverNickName;
    public String receiverHeadImg;
    public String receiverUserId;
    public String senderNickName;

    public String senderUserId;
    public String senderHeadImg;
    public String receiverAppId;
    public String goodsImgUrl;
    public String goodsSpeUrl;
    public String senderAppId;


    public int goodsId;
    public int goodsType;
    /**
     * Text, while goodsType is an int, so the two can't be compared without converting one of
     * them.
     */
    public String goodsSubType;
    public int goodsNum;
    public int effectDuration;
    public int guardScore;
    public int reward;
    public int nobleLevel;

    public String targetId;
    /**
     * Kept as a raw String; nothing in this class parses it, and toString echoes it verbatim.
     */
    public String blindBoxGiftNumBOS;


    /**
     * Prints fields in an order unlike the declarations, with strings in single quotes, numbers
     * bare and unset strings shown as the word null; a field added later appears only if it is
     * also appended here.
     */
    @Override
    public String toString() {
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
}
