package com.telritix.quabevo.room.friend.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the friend database (schema version 1): the friend and stranger tables, in the form
 * greenDAO's generator gives a DaoMaster.
 */
public class FriendDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FriendBeanDao.createTable(db, ifNotExists);
        StrangerBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendBeanDao.dropTable(db, ifExists);
        StrangerBeanDao.dropTable(db, ifExists);
    }

    public FriendDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public FriendDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FriendBeanDao.class);
        registerDaoClass(StrangerBeanDao.class);
    }

    public FriendDaoSession newDefaultSession() {
        return newSession();
    }

    @Override
    public FriendDaoSession newSession() {
        return new FriendDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public FriendDaoSession newSession(IdentityScopeType type) {
        return new FriendDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database; subclasses decide how an older schema is upgraded.
     */
    public static abstract class BaseDatabaseHelper extends DatabaseOpenHelper {
        public BaseDatabaseHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
