/*
 * Supplies two lists of activity classes that differ only in whether RoomActivity is included.
 * Each call builds a new ArrayList, so a caller may change its copy without affecting other
 * callers.
 */
package com.telritix.quabevo.room.utils;

import com.telritix.quabevo.room.mine.FillUserInfoActivity;
import com.telritix.quabevo.room.room.main.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.ui.LudoActivity;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.ui.PrivateLudoActivity;

public class ActivityLists {
	public static List<Class> getAllowedActivities() {
		List<Class> classNameList = new ArrayList<>();
		classNameList.add(LudoActivity.class);
		classNameList.add(LudoDetailsActivity.class);
		classNameList.add(PrivateLudoActivity.class);
		classNameList.add(RoomActivity.class);
		classNameList.add(FillUserInfoActivity.class);
		return classNameList;
	}

	/**
	 * Same entries and order as getAllowedActivities minus RoomActivity; an entry added to one
	 * list is not added to the other.
	 */
	public static List<Class> getActivitiesWithoutRoom() {
		List<Class> classNameList = new ArrayList<>();
		classNameList.add(LudoActivity.class);
		classNameList.add(LudoDetailsActivity.class);
		classNameList.add(PrivateLudoActivity.class);
		classNameList.add(FillUserInfoActivity.class);
		return classNameList;
	}
}
