package com.telritix.quabevo.room.event;

/**
 * Posted once a gift was sent: who sent it and which effect to play.
 */
public class GiftEvent {

    public int uid;
    public String effect;
    public int extendType;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }
}
