/*
 * Performs the same operations as the friend repository, applied to StrangerBean rows through the
 * shared DbManager session. Creating one calls DbManager.init, which closes any open connection
 * and session and reopens them on the given context. This also resets the session used by any
 * repository built earlier. Every writer catches any exception, prints it and returns false, while
 * the reads let exceptions reach the caller.
 */
package com.telritix.quabevo.room.friend.db;

import android.content.Context;

import com.telritix.quabevo.room.friend.dao.StrangerBeanDao;
import com.telritix.quabevo.room.friend.data.StrangerBean;

import java.util.ArrayList;
import java.util.List;

public class StrangerRepository {

    private static final String TAG = "d";

    private DbManager dbManager;

    public StrangerRepository(Context context) {
        dbManager = DbManager.getInstance();
        dbManager.init(context);
    }

    public boolean insertStranger(StrangerBean stranger) {
        try {
            // Replaces any row with the same key, so inserting a known stranger again overwrites
            // it.
            dbManager.getDaoSession().insertOrReplace(stranger);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean saveStrangers(List<StrangerBean> strangers) {
        // The clear runs and commits before the transaction starts, and its result is not checked,
        // so the inserts go ahead even when it returned false.
        clearStrangers();
        try {
            // All inserts share one transaction.
            dbManager.getDaoSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (StrangerBean stranger : strangers) {
                        dbManager.getDaoSession().insertOrReplace(stranger);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean removeStranger(StrangerBean stranger) {
        try {
            // Matches the row by the bean's key.
            dbManager.getDaoSession().delete(stranger);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean updateStranger(StrangerBean stranger) {
        try {
            dbManager.getDaoSession().update(stranger);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean updateStrangers(List<StrangerBean> strangers) {
        try {
            // All updates share one transaction. A bean whose key has no row changes nothing.
            dbManager.getDaoSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (StrangerBean stranger : strangers) {
                        dbManager.getDaoSession().update(stranger);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean clearStrangers() {
        try {
            dbManager.getDaoSession().deleteAll(StrangerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean removeStrangerById(String key) {
        try {
            // A key with no matching row deletes nothing.
            dbManager.getDaoSession().getStrangerBeanDao().deleteByKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public List<StrangerBean> queryAllStrangers() {
        return dbManager.getDaoSession().loadAll(StrangerBean.class);
    }


    public List<String> getAllUIds() {
        List<String> uIds = new ArrayList<>();
        // Loads every stranger row to collect the uIds, keeping loadAll's order.
        for (StrangerBean bean : queryAllStrangers()) {
            uIds.add(bean.getUId());
        }
        return uIds;
    }

    public StrangerBean findStranger(String key) {
        // Returns null when no row has this key.
        return dbManager.getDaoSession().load(StrangerBean.class, key);
    }

    public List<StrangerBean> queryStrangers(String where, String[] params) {
        // where is a raw SQL clause appended to the select, with each ? bound from params in
        // order.
        return dbManager.getDaoSession().queryRaw(StrangerBean.class, where, params);
    }

    public List<StrangerBean> queryByNumericId(long numericId) {
        // Matches rows whose uId column equals the given number.
        return dbManager.getDaoSession().queryBuilder(StrangerBean.class)
                .where(StrangerBeanDao.Properties.uId.eq(numericId)).list();
    }
}
