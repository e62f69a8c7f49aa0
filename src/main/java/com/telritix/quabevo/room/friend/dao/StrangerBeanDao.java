/*
 * Maps StrangerBean objects to rows of the three-column STRANGER_BEAN table for greenDAO. All
 * three columns (uId, nickName, headImg) are text, and uId is the primary key. The Properties
 * ordinals, the createTable column order, the statement parameters (ordinal+1) and the cursor
 * positions (offset+ordinal) must all line up.
 */
package com.telritix.quabevo.room.friend.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telritix.quabevo.room.friend.data.StrangerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STRANGER_BEAN", keyed by the stranger's uId.
 */
public class StrangerBeanDao extends AbstractDao<StrangerBean, String> {

    public static final String TABLENAME = "STRANGER_BEAN";

    /**
     * Properties of entity StrangerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key, ordinal 0; it is also the value readKey, getKey and updateKeyAfterInsert
         * return.
         */
        public final static Property uId = new Property(0, String.class, "uId", true, "U_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property headImg = new Property(2, String.class, "headImg", false, "HEAD_IMG");
    }

    public StrangerBeanDao(DaoConfig config) {
        super(config);
    }

    public StrangerBeanDao(DaoConfig config, FriendDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only U_ID is NOT NULL; nickName and headImg may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STRANGER_BEAN\" (" +
                "\"U_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"HEAD_IMG\" TEXT);"); // 2: headImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRANGER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StrangerBean entity) {
        // Clearing is needed because null fields are skipped below. Their parameters then go in as
        // NULL rather than a value left over from the previous row.
        stmt.clearBindings();
        String[] texts = {entity.getUId(), entity.getNickName(), entity.getHeadImg()};
        // Example: uId "a", nickName null and headImg "h" bind parameter 1 to "a", leave parameter
        // 2 unbound (NULL), and bind parameter 3 to "h".
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StrangerBean entity) {
        // Mirrors the DatabaseStatement overload; a change to one must go into the other.
        stmt.clearBindings();
        String[] texts = {entity.getUId(), entity.getNickName(), entity.getHeadImg()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StrangerBean readEntity(Cursor cursor, int offset) {
        // Builds through the three-argument constructor in uId, nickName, headImg order, matching
        // the column order.
        return new StrangerBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, StrangerBean entity, int offset) {
        // Refills an existing instance from the row instead of creating a new one.
        entity.setUId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(StrangerBean entity, long rowId) {
        // The key is the entity's own uId; rowId is not used because the table key is text.
        return entity.getUId();
    }

    @Override
    public String getKey(StrangerBean entity) {
        return entity != null ? entity.getUId() : null;
    }

    @Override
    public boolean hasKey(StrangerBean entity) {
        // A null uId means no key. An insert would then bind NULL into the NOT NULL primary key
        // and fail.
        return entity.getUId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated in place.
        return true;
    }
}
