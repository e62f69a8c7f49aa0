/*
 * Request holder extending BaseAo with a user id and int operation and skill type codes.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class SkillsAo extends BaseAo {
    public String userId;
    public int opeType;         // 操作类型
    public int skillType;       // 技能类型
}
