/*
 * Serializable holder of four tip texts, split into send and reply tips for male and female users.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class TipsBean implements Serializable {
    public String userSendTipsMale;
    public String userReplyTipMale;
    public String userSendTipsFemale;
    public String userReplyTipFemale;
}
