package com.telritix.quabevo.common.user;

import java.io.Serializable;
import java.util.List;

/**
 * The user level table the server sends: each grade's icon, and how long a stay in a room counts.
 */
public class UserLevelBean implements Serializable {
    public List<LevelBean> settings;
    public int stayRoomDuration;

    public static class LevelBean implements Serializable {
        public int grade;
        public String icon;
    }
}
