/*
 * Builds one DAO of each kind for a session from the master's configs, and registers them so that
 * the base session can route each entity class to its DAO. Each config is cloned first, so the
 * identity caches belong to this session alone and are emptied together by clear.
 */
package bc.juhao2020.com.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import bc.juhao2020.com.bean.AccBean;
import bc.juhao2020.com.bean.GoodsBean;

/**
 * Holds the DAOs of the schema for one session (identity scope).
 * Written by hand in the form greenDAO's generator gives it.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accBeanDaoConfig;
    private final DaoConfig goodsBeanDaoConfig;

    private final AccBeanDao accBeanDao;
    private final GoodsBeanDao goodsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, and initIdentityScope then attaches a cache of
        // the requested type, so sessions don't share cached entities.
        accBeanDaoConfig = daoConfigMap.get(AccBeanDao.class).clone();
        accBeanDaoConfig.initIdentityScope(type);

        goodsBeanDaoConfig = daoConfigMap.get(GoodsBeanDao.class).clone();
        goodsBeanDaoConfig.initIdentityScope(type);

        accBeanDao = new AccBeanDao(accBeanDaoConfig, this);
        goodsBeanDao = new GoodsBeanDao(goodsBeanDaoConfig, this);

        registerDao(AccBean.class, accBeanDao);
        registerDao(GoodsBean.class, goodsBeanDao);
    }

    public void clear() {
        // Empties both caches, so later loads build fresh objects from the database instead of
        // returning cached ones.
        accBeanDaoConfig.clearIdentityScope();
        goodsBeanDaoConfig.clearIdentityScope();
    }

    public AccBeanDao getAccBeanDao() {
        return accBeanDao;
    }

    public GoodsBeanDao getGoodsBeanDao() {
        return goodsBeanDao;
    }

}
