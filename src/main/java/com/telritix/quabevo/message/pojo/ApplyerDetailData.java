/*
 * Serializable profile of one applicant (age as text, gender, avatar, nickname, levels, ids) with
 * the seat type that isBossSeat tests.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class ApplyerDetailData implements Serializable {

    public String age;
    public String appId;
    public int gender;
    public String headImg;
    public String nickname;
    public int nobleLevel;

    public int seatType;

    public int userGrade;
    public String userId;


    public boolean isBossSeat(){
        // seat type 2 is the boss seat
        return seatType == 2;
    }
}
