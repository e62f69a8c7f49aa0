/*
 * Opens the friend database and, when the schema version changes, migrates it with
 * MigrationHelper. The listener supplies the master's calls to drop and create tables, and the two
 * DAO classes name the tables whose rows are carried over.
 */
package com.telritix.quabevo.room.friend.db;

import android.content.Context;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.telritix.quabevo.room.friend.dao.FriendBeanDao;
import com.telritix.quabevo.room.friend.dao.FriendDaoMaster;
import com.telritix.quabevo.room.friend.dao.StrangerBeanDao;

import org.greenrobot.greendao.database.Database;

public class FriendOpenHelper extends FriendDaoMaster.BaseDatabaseHelper {


	public FriendOpenHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Lists both the friend and the stranger tables, so the rows of each are kept across the
		// upgrade.
		MigrationHelper.migrate(db,new MigrationHelper.ReCreateAllTableListener() {
			@Override
			public void onCreateAllTables(Database db, boolean ifNotExists) {
				FriendDaoMaster.createAllTables(db, ifNotExists);
			}
			@Override
			public void onDropAllTables(Database db, boolean ifExists) {
				FriendDaoMaster.dropAllTables(db, ifExists);
			}
		}, FriendBeanDao.class, StrangerBeanDao.class);
	}
}
