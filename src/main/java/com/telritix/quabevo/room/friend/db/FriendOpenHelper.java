package com.telritix.quabevo.room.friend.db;

import android.content.Context;

import com.github.a.a.a.b;
import com.telritix.quabevo.room.friend.data.DaoMaster;
import com.telritix.quabevo.room.friend.data.FriendBeanDao;
import com.telritix.quabevo.room.friend.data.StrangerBeanDao;

/**
 * Opens the friend database file under the given name.
 */
public class FriendOpenHelper extends DaoMaster.BaseDatabaseHelper {


	public FriendOpenHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void a(org.greenrobot.greendao.c.a db, int oldVersion, int newVersion) {
		b.a(db,new b.a() {
			@Override
			public void a(org.greenrobot.greendao.c.a db, boolean ifNotExists) {
				DaoMaster.createAllTables(db, ifNotExists);
			}
			@Override
			public void b(org.greenrobot.greendao.c.a db, boolean ifExists) {
				DaoMaster.dropAllTables(db, ifExists);
			}
		}, FriendBeanDao.class, StrangerBeanDao.class);
	}
}
