/*
 * Maps FriendBean objects to rows of an eight-column SQLite table for greenDAO. Properties gives
 * column indexes and names, and createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared insert or update statement, and readEntity reads a cursor row back. Every
 * method shares one column order: ordinal n in Properties is cursor position offset+n and
 * statement parameter n+1. The key is taken from the entity, not from the SQLite row id.
 */
package com.telritix.quabevo.room.friend.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telritix.quabevo.room.friend.data.FriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_BEAN", keyed by the friend's uId.
 */
public class FriendBeanDao extends AbstractDao<FriendBean, String> {

    public static final String TABLENAME = "FRIEND_BEAN";

    /**
     * Properties of entity FriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. The ordinals must match the column order in
         * createTable and the positions used in bindValues and readEntity.
         */
        public final static Property uId = new Property(0, String.class, "uId", true, "U_ID");
        public final static Property id = new Property(1, String.class, "id", false, "ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property appId = new Property(3, String.class, "appId", false, "APP_ID");
        public final static Property nickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property headImg = new Property(5, String.class, "headImg", false, "HEAD_IMG");
        /**
         * sex is a primitive int, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property firstPinYin = new Property(7, String.class, "firstPinYin", false, "FIRST_PIN_YIN");
    }

    public FriendBeanDao(DaoConfig config) {
        super(config);
    }

    public FriendBeanDao(DaoConfig config, FriendDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_BEAN\" (" +
                "\"U_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uId
                "\"ID\" TEXT," + // 1: id
                "\"USER_ID\" TEXT," + // 2: userId
                "\"APP_ID\" TEXT," + // 3: appId
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"HEAD_IMG\" TEXT," + // 5: headImg
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"FIRST_PIN_YIN\" TEXT);"); // 7: firstPinYin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendBean entity) {
        // Clearing first matters because null text fields are skipped below. A skipped parameter
        // then binds as NULL instead of keeping the value from the statement's previous use.
        stmt.clearBindings();
        String[] texts = {entity.getUId(), entity.getId(), entity.getUserId(), entity.getAppId(),
                entity.getNickName(), entity.getHeadImg()};
        // Parameters are 1-based: texts[0] (uId) goes to parameter 1 and texts[5] (headImg) to
        // parameter 6, then sex takes 7 and firstPinYin takes 8.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        stmt.bindLong(7, entity.getSex());
        if (entity.getFirstPinYin() != null) {
            stmt.bindString(8, entity.getFirstPinYin());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendBean entity) {
        // Binds exactly as the DatabaseStatement overload does; the two must be kept in step.
        stmt.clearBindings();
        String[] texts = {entity.getUId(), entity.getId(), entity.getUserId(), entity.getAppId(),
                entity.getNickName(), entity.getHeadImg()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        stmt.bindLong(7, entity.getSex());
        if (entity.getFirstPinYin() != null) {
            stmt.bindString(8, entity.getFirstPinYin());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key is column 0
        // counted from there.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FriendBean readEntity(Cursor cursor, int offset) {
        FriendBean entity = new FriendBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendBean entity, int offset) {
        entity.setUId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check is needed because the SEX column is declared NOT NULL.
        entity.setSex(cursor.getInt(offset + 6));
        entity.setFirstPinYin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(FriendBean entity, long rowId) {
        // The row id SQLite assigns is ignored, because the key is the text uId the entity already
        // carries.
        return entity.getUId();
    }

    @Override
    public String getKey(FriendBean entity) {
        return entity != null ? entity.getUId() : null;
    }

    @Override
    public boolean hasKey(FriendBean entity) {
        // An entity with a null uId counts as having no key. Inserting it would bind NULL into the
        // NOT NULL primary key and fail.
        return entity.getUId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing FRIEND_BEAN rows in place.
        return true;
    }
}
