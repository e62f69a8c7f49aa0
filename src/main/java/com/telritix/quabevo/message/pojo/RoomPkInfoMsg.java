/*
 * Holds the state of a room PK match: switch and channel info, mode, the room to jump to, timing
 * fields, winnings, and a list of the rooms taking part. Each room entry carries its poll, top
 * contributors and supporters. getSelfRoomBean and getOtherRoomBean split that list around a given
 * room id, matching on the decimal text of each room's long id.
 */
package com.telritix.quabevo.message.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 房间pk信息
 */
public class RoomPkInfoMsg implements Serializable {

    public int crossHostSwitch;
    public String cname;
    public String token;

    /**
     * pk模式
     */
    public int pkMode;

    /**
     * 跳转的房间id
     */
    public String launchRoomId;
    public int msgType;
    public String redPacketToast;
    public long pkId;// pk记录id
    public List<RoomPkBean> roomList;

    public int state; // pk状态
    public long tickTime; // 时间戳
    public long stateDuration;

    public long startLocalTime;
    public long winCoins;
    public long expireTime;

    public Boolean isRed() {
        return true;
    }

    /**
     * Returns the first entry whose id, turned to text, equals roomId. It returns null when the
     * list is null, when no entry matches, or when roomId is null. Example: with ids 101 and 202,
     * roomId "101" gives the 101 entry, while "0101" matches nothing.
     */
    public RoomPkBean getSelfRoomBean(String roomId) {
        if (roomList == null) {
            return null;
        }
        for (RoomPkBean bean : roomList) {
            if (TextUtils.equals(String.valueOf(bean.roomId), roomId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose id differs from roomId, so with two rooms it gives the
     * opponent: ids 101 and 202 with "101" give 202. A null roomId matches no id, so it yields the
     * first entry.
     */
    public RoomPkBean getOtherRoomBean(String roomId) {
        if (roomList == null) {
            return null;
        }
        for (RoomPkBean bean : roomList) {
            if (!TextUtils.equals(String.valueOf(bean.roomId), roomId)) {
                return bean;
            }
        }
        return null;
    }

    public static class RoomPkBean implements Serializable {
        public long roomId;
        public int roomMode;
        public long poll;
        public List<SenderBean> records;// pk贡献用户列表
        public String title;
        public String cover;
        public int needPassword;
        public String ownerName;
        public List<SupportsBean> pkSupporters;
        public int state;
        public int streamType;

        public static class SupportsBean implements Serializable {
            public String headImg;
        }

        public static class SenderBean implements Serializable {
            public String appId;
            public String userId;
            public String nickName;
            public long poll;
            public String headImg;
        }
    }

}
