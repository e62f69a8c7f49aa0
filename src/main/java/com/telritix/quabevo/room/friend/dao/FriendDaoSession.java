/*
 * Builds a FriendBeanDao and a StrangerBeanDao for one database and one identity-scope type, using
 * configs the master registered. Each DAO is then registered under its entity class. Each session
 * clones the configs, so its identity scope (its cache of loaded entities) belongs to it alone,
 * and clear empties both scopes.
 */
package com.telritix.quabevo.room.friend.dao;

import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.data.StrangerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the friend database: one DAO per table, registered for the entity classes so the
 * session's generic calls (insertOrReplace, loadAll, ...) find them.
 */
public class FriendDaoSession extends AbstractDaoSession {

    private final DaoConfig friendBeanDaoConfig;
    private final DaoConfig strangerBeanDaoConfig;

    private final FriendBeanDao friendBeanDao;
    private final StrangerBeanDao strangerBeanDao;

    public FriendDaoSession(Database db, IdentityScopeType type,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned because initIdentityScope attaches a cache to it; without the
        // clone, sessions built from the same master map would share one cache. The map must hold
        // entries for both DAO classes, or clone is called on null.
        friendBeanDaoConfig = daoConfigMap.get(FriendBeanDao.class).clone();
        friendBeanDaoConfig.initIdentityScope(type);

        strangerBeanDaoConfig = daoConfigMap.get(StrangerBeanDao.class).clone();
        strangerBeanDaoConfig.initIdentityScope(type);

        friendBeanDao = new FriendBeanDao(friendBeanDaoConfig, this);
        strangerBeanDao = new StrangerBeanDao(strangerBeanDaoConfig, this);

        registerDao(FriendBean.class, friendBeanDao);
        registerDao(StrangerBean.class, strangerBeanDao);
    }

    /**
     * Drops cached entities so that later loads read from the database again. No rows are changed.
     */
    public void clear() {
        friendBeanDaoConfig.clearIdentityScope();
        strangerBeanDaoConfig.clearIdentityScope();
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public StrangerBeanDao getStrangerBeanDao() {
        return strangerBeanDao;
    }
}
