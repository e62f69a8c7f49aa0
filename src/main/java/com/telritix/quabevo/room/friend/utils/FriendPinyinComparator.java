package com.telritix.quabevo.room.friend.utils;

import com.telritix.quabevo.room.friend.data.FriendBean;

import java.util.Comparator;

/**
 * 好友中文排序
 */
public class FriendPinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Casts without checks, so every element sorted with this comparator must be a FriendBean.
        return compareByPinyin((FriendBean) o1, (FriendBean) o2);
    }

    /**
     * 通过比较汉字拼音的首字母确定大小
     */
    public int compareByPinyin(FriendBean f1, FriendBean f2) {
        return compareFirstPinyin(f1, f2);
    }


    /**
     * 比较拼音的首字母
     */
    private int compareFirstPinyin(FriendBean f1, FriendBean f2) {

        // Only the first character decides the group; getFirstPinYin must be non-null and
        // non-empty.
        char c1 = f1.getFirstPinYin().toUpperCase().charAt(0);
        char c2 = f2.getFirstPinYin().toUpperCase().charAt(0);
        // Names starting with a letter sort before all others; names that do not start with a
        // letter compare as equal to each other.
        if (c1 >= 'A' && c1 <= 'Z') {
            //是字母
            if (c2 >= 'A' && c2 <= 'Z') {
                return f1.getFirstPinYin().compareTo(f2.getFirstPinYin());
            } else {
                return -1;
            }
        } else {
            return (c2 >= 'A' && c2 <= 'Z') ? 1 : 0;
        }
    }

}
