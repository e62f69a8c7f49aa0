package com.telritix.quabevo.room.friend.data;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the sorted friend list: the group's sort key (its first letter) and its friends.
 */
public class SortFriendBean implements Serializable {

    private String sortKey;
    private List<FriendsBean> friends;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    /**
     * A friend in a group; sortKey is copied from its group when the list is flattened.
     */
    public static class FriendsBean implements Serializable {
        private String uId;
        private String userId;
        private String appId;
        private String nickName;
        private String headImg;
        private int sex;
        private int age;
        private int onLine;
        private String sortKey;

        public String getUId() {
            return uId;
        }

        public String getUserId() {
            return userId;
        }

        public String getAppId() {
            return appId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getOnLine() {
            return onLine;
        }

        public String getSortKey() {
            return sortKey;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }
    }
}
