/*
 * Wraps the shared DbManager session with reads and writes on FriendBean rows. The constructor
 * re-initialises DbManager, so each new repository closes the current connection and reopens it on
 * its own context. Most writers catch any exception, print it and return false, so a false result
 * is the only sign of failure.
 */
package com.telritix.quabevo.room.friend.db;

import android.content.Context;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.room.friend.dao.FriendBeanDao;
import com.telritix.quabevo.room.friend.data.FriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendRepository {

	private static final String TAG = "b";

	private DbManager dbManager;

	public FriendRepository(Context context) {
		dbManager = DbManager.getInstance();
		dbManager.init(context);
	}

	public boolean insertFriend(FriendBean friend) {
		// Logs an analytics event before writing. This method has no try block, so any exception
		// from the write reaches the caller; otherwise it returns true.
		Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_friend_add", new HashMap<String, String>());
		// insertOrReplace overwrites a row with the same key instead of failing on a duplicate.
		dbManager.getDaoSession().insertOrReplace(friend);
		return true;
	}

	public boolean saveFriends(List<FriendBean> friends) {
		try {
			// Clearing and inserting run inside one transaction, so both commit together.
			dbManager.getDaoSession().runInTx(new Runnable() {

				@Override
				public void run() {
					clearFriends();
					for (FriendBean friend : friends) {
						dbManager.getDaoSession().insertOrReplace(friend);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean removeFriend(FriendBean friend) {
		try {
			dbManager.getDaoSession().delete(friend);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean updateFriend(FriendBean friend) {
		try {
			dbManager.getDaoSession().update(friend);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean updateFriends(List<FriendBean> friends) {
		try {
			// Batches all updates in one transaction. Each bean must already exist by key for its
			// update to change a row.
			dbManager.getDaoSession().runInTx(new Runnable() {

				@Override
				public void run() {
					for (FriendBean friend : friends) {
						dbManager.getDaoSession().update(friend);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean clearFriends() {
		try {
			dbManager.getDaoSession().deleteAll(FriendBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean removeFriendById(String key) {
		try {
			// Deletes by primary key; a key with no matching row deletes nothing.
			dbManager.getDaoSession().getFriendBeanDao().deleteByKey(key);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public List<FriendBean> queryAllFriends() {
		return dbManager.getDaoSession().loadAll(FriendBean.class);
	}


	public List<String> getAllUIds() {
		List<String> uIds = new ArrayList<>();
		for (FriendBean bean : queryAllFriends()) {
			// Loads every row just to collect the uIds, keeping loadAll's order.
			uIds.add(bean.getUId());
		}
		return uIds;
	}

	public FriendBean findFriend(String key) {
		// Returns null when no row has this key.
		return dbManager.getDaoSession().load(FriendBean.class, key);
	}

	public List<FriendBean> queryFriends(String where, String[] params) {
		// where is a raw SQL clause appended to the select, and each ? in it is bound from params
		// in order.
		return dbManager.getDaoSession().queryRaw(FriendBean.class, where, params);
	}

	public List<FriendBean> queryByNumericId(long numericId) {
		// Matches rows whose uId column equals the given number.
		return dbManager.getDaoSession().queryBuilder(FriendBean.class)
				.where(FriendBeanDao.Properties.uId.eq(numericId)).list();
	}
}
