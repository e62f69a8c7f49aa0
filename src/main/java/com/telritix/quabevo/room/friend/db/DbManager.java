/*
 * Holds one greenDAO helper, master and session for the friend database in static fields, shared
 * through an eagerly created singleton. init closes whatever is open and reopens the database on
 * the given context. getDaoMaster and getDaoSession create the master and session lazily when they
 * are null, using the last context passed to init.
 */
package com.telritix.quabevo.room.friend.db;

import android.content.Context;

import com.telritix.quabevo.room.friend.dao.FriendDaoMaster;
import com.telritix.quabevo.room.friend.dao.FriendDaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbManager {

	private static final String TAG = "a";
	/**
	 * The database file is opened under this name plus ".db".
	 */
	private static final String DB_NAME = "greendaotest";

	private Context context;

	private static FriendOpenHelper dbHelper;

	private static FriendDaoMaster daoMaster;
	private static FriendDaoSession daoSession;

	private static volatile DbManager instance = new DbManager();

	public static DbManager getInstance() {
		return instance;
	}

	/**
	 * Every call closes any previous helper and session, then builds a new helper and master on
	 * the given context.
	 */
	public void init(Context context) {
		closeConnection();
		this.context = context;
		dbHelper = new FriendOpenHelper(context, DB_NAME + ".db");
		daoMaster = new FriendDaoMaster(dbHelper.getWritableDatabase());
	}
	public FriendDaoMaster getDaoMaster() {
		// Rebuilds the helper and master after closeHelper has cleared them.
		if (daoMaster == null) {
			dbHelper = new FriendOpenHelper(context, DB_NAME + ".db");
			daoMaster = new FriendDaoMaster(dbHelper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * 获取dao session
	 */
	public FriendDaoSession getDaoSession() {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster();
			}
			// Once created, the session is reused until clearDaoSession runs, so every repository
			// shares this one session.
			daoSession = daoMaster.newDefaultSession();
		}
		return daoSession;
	}

	public void enableGreenDaoLogging() {
		// Turns on greenDAO's static logging of SQL and bound values, which affects every query
		// builder in the process.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
	}

	public void closeConnection() {
		closeHelper();
		clearDaoSession();
	}

	public void closeHelper() {
		if (dbHelper != null) {
			// daoMaster is nulled along with the helper so that getDaoMaster opens a new helper
			// next time.
			dbHelper.close();
			dbHelper = null;
			daoMaster = null;
		}
	}

	public void clearDaoSession() {
		if (daoSession != null) {
			// Empties the session's cached entities before the reference is dropped.
			daoSession.clear();
			daoSession = null;
		}
	}
}
