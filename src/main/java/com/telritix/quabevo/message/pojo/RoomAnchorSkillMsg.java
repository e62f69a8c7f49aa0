package com.telritix.quabevo.message.pojo;

import android.content.Context;

import com.telritix.quabevo.message.R;

import java.io.Serializable;

/**
 * A host skill the room suggests to its host (push 103041015): its picture, title, text and the
 * diamonds it earns.
 */
public class RoomAnchorSkillMsg implements Serializable {
    String skillUrl;
    String skillTitle;
    String skillDesc;
    int rewardDiamonds;

    public String getSkillUrl() {
        return skillUrl;
    }

    public String getSkillTitle() {
        return skillTitle;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    /** The reward line of the guide, e.g. "Earn 500 diamonds". */
    public String getReward(Context context) {
        return context.getString(R.string.anchor_skill_reward, rewardDiamonds);
    }
}
