// Stand-in for the database upgrade helper library (com.github.yuweiguocn.library.greendao.MigrationHelper),
// not served here: upgrades a database by copying each DAO's table aside, dropping and re-creating all
// tables through the listener, and copying back the columns the old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {
    private static final String TEMP = "_MIGRATION_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP + "\"");
            if (exists(db, table)) db.execSQL("CREATE TEMPORARY TABLE \"" + table + TEMP + "\" AS SELECT * FROM \"" + table + "\"");
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (int i = 0; i < daoClasses.length; i++) {
            String table = tables.get(i);
            if (!exists(db, table + TEMP)) continue;
            List<String> newColumns = Arrays.asList(new DaoConfig(db, daoClasses[i]).allColumns);
            List<String> shared = new ArrayList<>();
            for (String column : columns(db, table + TEMP)) {
                if (newColumns.contains(column)) shared.add("\"" + column + "\"");
            }
            if (!shared.isEmpty()) {
                String list = android.text.TextUtils.join(",", shared);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + table + TEMP + "\"");
            }
            db.execSQL("DROP TABLE \"" + table + TEMP + "\"");
        }
    }

    private static boolean exists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ? UNION SELECT name FROM sqlite_temp_master WHERE name = ?", new String[]{table, table})) {
            return cursor.moveToFirst();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) names.add(cursor.getString(index));
        }
        return names;
    }
}
