/*
 * Describes a room's seat list after a change: a room id plus a list of MicSort entries. Each
 * entry holds one seated user's order number, profile fields, mute and status codes, gift points,
 * prop details and role flags. The outer and nested classes are plain serializable beans whose
 * accessors read and write fields directly and validate nothing. The outer toString prints the
 * list, which calls each MicSort's own toString.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class MicSortListChanged implements Serializable {
    /**
     * Package-private, like every field in this file, so classes in the same package can bypass
     * the accessors. The list stays null until set and is stored by reference.
     */
    List<MicSort> maiList;

    String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "MicSortListChanged{" +
                "maiList=" + maiList +
                ", roomId='" + roomId + '\'' +
                '}';
    }

    public List<MicSort> getMaiList() {
        return maiList;
    }

    public void setMaiList(List<MicSort> maiList) {
        this.maiList = maiList;
    }

    /**
     * Static nested, so it can be built and serialized without an outer instance. Java
     * serialization of propDetails relies on PropDetailBean also implementing Serializable.
     */
    public static class MicSort implements Serializable {
        /**
         * The order is only a number inside each entry; the list is kept as given, and nothing
         * sorts it or checks for duplicate numbers.
         */
        int orderNo;
        String avatarUrl;
        String userId;
        String appId;
        int gender;
        int mute;
        int uid;
        int status;
        /**
         * age is held as a String, unlike the numeric profile fields, so it is carried exactly as
         * received.
         */
        String age;
        String userName;
        int giftPoints;
        /**
         * Null until set; the getter returns the stored list itself, so edits made through it
         * change this entry.
         */
        List<PropDetailBean> propDetails;
        int nobleLevel;
        boolean pickMe;
        int role;
        int identification;

        public int getIdentification() {
            return identification;
        }

        public void setIdentification(int identification) {
            this.identification = identification;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public boolean isPickMe() {
            return pickMe;
        }

        public void setPickMe(boolean pickMe) {
            this.pickMe = pickMe;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }

        public List<PropDetailBean> getPropDetails() {
            return propDetails;
        }

        public void setPropDetails(List<PropDetailBean> propDetails) {
            this.propDetails = propDetails;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public String toString() {
            // Prints only the first ten fields, up to userName. giftPoints, propDetails,
            // nobleLevel, pickMe, role and identification do not appear in the text.
            return "MicSort{" +
                    "orderNo=" + orderNo +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", userId='" + userId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", gender=" + gender +
                    ", mute=" + mute +
                    ", uid=" + uid +
                    ", status=" + status +
                    ", age=" + age +
                    ", userName='" + userName + '\'' +
                    '}';
        }

        public int getGiftPoints() {
            return giftPoints;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returns the int field boxed as an Integer, so the result is never null and is 0 when
         * never set.
         */
        public Integer getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public String getAppId() {
            return appId;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
