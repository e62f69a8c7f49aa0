/*
 * Holds one family plus the viewer's standing in it, and travels through an Intent or Bundle as a
 * Parcelable. The parcel constructor and writeToParcel must list the twelve fields in the same
 * order with matching read and write calls, and CREATOR is how Android rebuilds the object.
 * isTourists, isApplying and hasMemberPermission derive only from identity, so changing its codes
 * changes all three.
 */
package com.telritix.quabevo.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A family as the server describes it (queryFamilyInfoByUserId, queryRecommendFamily), handed
 * between the family screens as the "FAMILYINFO" extra.
 * identity is the viewer's place in it: 0 may apply, 1 member, 2 admin, 3 owner, 4 application
 * in review.
 */
@Keep
public class FamilyInfoBean implements Parcelable {

    /**
     * Boxed so it can be null; the parcel code keeps that null.
     */
    private Long familyId;
    private String appId;
    private String userId;
    private String cover;
    private String name;
    private String tag;
    private String announcement;
    private int memberCount;
    private int memberLimit;
    private int unreadNum;
    private int identity;
    private int familyLevel;

    /**
     * Leaves fields at Java defaults, so identity is 0 and isTourists returns true until identity
     * is set.
     */
    public FamilyInfoBean() {
    }

    /**
     * Reading must mirror writeToParcel step for step: a field added or moved in one but not the
     * other shifts every later value.
     */
    protected FamilyInfoBean(Parcel in) {
        // readValue pairs with writeValue, which records a type tag, so null comes back as null.
        familyId = (Long) in.readValue(Long.class.getClassLoader());
        appId = in.readString();
        userId = in.readString();
        cover = in.readString();
        name = in.readString();
        tag = in.readString();
        announcement = in.readString();
        memberCount = in.readInt();
        memberLimit = in.readInt();
        unreadNum = in.readInt();
        identity = in.readInt();
        familyLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong, since writeLong would unbox a null familyId and throw.
        dest.writeValue(familyId);
        dest.writeString(appId);
        dest.writeString(userId);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(announcement);
        dest.writeInt(memberCount);
        dest.writeInt(memberLimit);
        dest.writeInt(unreadNum);
        dest.writeInt(identity);
        dest.writeInt(familyLevel);
    }

    @Override
    public int describeContents() {
        // 0: no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray builds arrays for
     * typed array extras.
     */
    public static final Creator<FamilyInfoBean> CREATOR = new Creator<FamilyInfoBean>() {
        @Override
        public FamilyInfoBean createFromParcel(Parcel in) {
            return new FamilyInfoBean(in);
        }

        @Override
        public FamilyInfoBean[] newArray(int size) {
            return new FamilyInfoBean[size];
        }
    };

    /** The viewer may apply to join. */
    public boolean isTourists() {
        // Only code 0; a viewer with a pending application (4) is not a tourist.
        return identity == 0;
    }

    /** The viewer's application waits for review. */
    public boolean isApplying() {
        return identity == 4;
    }

    /** Admins and the owner manage members and applications. */
    public boolean hasMemberPermission() {
        // Plain members (1), tourists and applicants get false.
        return identity == 2 || identity == 3;
    }

    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Accepts any int; codes outside 0 to 4 make all three checks false.
     */
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(int familyLevel) {
        this.familyLevel = familyLevel;
    }
}
