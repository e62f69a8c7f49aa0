/*
 * Public-field holder for a room's battle: a state code, the seconds left and a UserPoints list.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class LowestBattleMsg implements Serializable {
    public String roomId;
    public int state; // 0 未开始 1 进行中 2 已结束
    public long leftSeconds;
    public List<UserPoints> users;
}
