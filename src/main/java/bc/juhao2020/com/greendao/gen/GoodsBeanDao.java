/*
 * Maps GoodsBean objects to a fifteen-column SQLite table for greenDAO's AbstractDao, in the same
 * shape as the account DAO but with a primitive long key. Each Property ordinal is the cursor
 * column index and, plus one, the bind index, and the column order in createTable, bindValues and
 * readEntity must agree. Because the key can't be null, it is bound on every insert, so SQLite
 * stores whatever id the entity holds rather than choosing one; updateKeyAfterInsert then writes
 * the row id back. Numeric columns are NOT NULL, and only text columns may hold NULL.
 */
package bc.juhao2020.com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import bc.juhao2020.com.bean.GoodsBean;

/**
 * DAO for table "GOODS_BEAN" (the footprint of viewed products).
 * Written by hand in the form greenDAO's generator gives it; GoodsBean's key is a primitive long.
 */
public class GoodsBeanDao extends AbstractDao<GoodsBean, Long> {

    public static final String TABLENAME = "GOODS_BEAN";

    /**
     * Properties of entity GoodsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class key: GoodsBean has no null id. Ordinal 0 maps to _id, and ordinal 14, UserId,
         * is the last column, at bind index 15.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, int.class, "goodsId", false, "GOODS_ID");
        public final static Property GoodsName = new Property(2, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property SaleNum = new Property(3, int.class, "saleNum", false, "SALE_NUM");
        public final static Property MarketPrice = new Property(4, String.class, "marketPrice", false, "MARKET_PRICE");
        public final static Property ShopPrice = new Property(5, String.class, "shopPrice", false, "SHOP_PRICE");
        public final static Property GoodsImg = new Property(6, String.class, "goodsImg", false, "GOODS_IMG");
        public final static Property IsFreeShipping = new Property(7, int.class, "isFreeShipping", false, "IS_FREE_SHIPPING");
        public final static Property IsSelf = new Property(8, int.class, "isSelf", false, "IS_SELF");
        public final static Property TotalScore = new Property(9, int.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property TotalUsers = new Property(10, int.class, "totalUsers", false, "TOTAL_USERS");
        /**
         * Stored as REAL. The float is widened to double when bound and read back with getFloat,
         * so the value comes back at float precision.
         */
        public final static Property Consumer_market_price = new Property(11, float.class, "consumer_market_price", false, "CONSUMER_MARKET_PRICE");
        public final static Property PraiseRate = new Property(12, String.class, "praiseRate", false, "PRAISE_RATE");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UserId = new Property(14, int.class, "userId", false, "USER_ID");
    }


    public GoodsBeanDao(DaoConfig config) {
        super(config);
    }

    public GoodsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT. It is a plain INTEGER PRIMARY KEY, so a row takes the id bound
        // from the entity. Example: two entities that both hold id 0 map to the same row, and a
        // plain insert of the second fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 1: goodsId
                "\"GOODS_NAME\" TEXT," + // 2: goodsName
                "\"SALE_NUM\" INTEGER NOT NULL ," + // 3: saleNum
                "\"MARKET_PRICE\" TEXT," + // 4: marketPrice
                "\"SHOP_PRICE\" TEXT," + // 5: shopPrice
                "\"GOODS_IMG\" TEXT," + // 6: goodsImg
                "\"IS_FREE_SHIPPING\" INTEGER NOT NULL ," + // 7: isFreeShipping
                "\"IS_SELF\" INTEGER NOT NULL ," + // 8: isSelf
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 9: totalScore
                "\"TOTAL_USERS\" INTEGER NOT NULL ," + // 10: totalUsers
                "\"CONSUMER_MARKET_PRICE\" REAL NOT NULL ," + // 11: consumer_market_price
                "\"PRAISE_RATE\" TEXT," + // 12: praiseRate
                "\"CREATE_TIME\" TEXT," + // 13: createTime
                "\"USER_ID\" INTEGER NOT NULL);"); // 14: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsBean entity) {
        stmt.clearBindings();
        // Bound on every call, with no null test, since getId returns a primitive.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGoodsId());

        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(3, goodsName);
        }
        // The primitive counters and flags (saleNum, isFreeShipping, isSelf, totalScore,
        // totalUsers, userId) are bound on every call, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getSaleNum());

        String marketPrice = entity.getMarketPrice();
        if (marketPrice != null) {
            stmt.bindString(5, marketPrice);
        }

        String shopPrice = entity.getShopPrice();
        if (shopPrice != null) {
            stmt.bindString(6, shopPrice);
        }

        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(7, goodsImg);
        }
        stmt.bindLong(8, entity.getIsFreeShipping());
        stmt.bindLong(9, entity.getIsSelf());
        stmt.bindLong(10, entity.getTotalScore());
        stmt.bindLong(11, entity.getTotalUsers());
        // The float price goes through bindDouble, since the statement has no float binder.
        stmt.bindDouble(12, entity.getConsumer_market_price());

        String praiseRate = entity.getPraiseRate();
        if (praiseRate != null) {
            stmt.bindString(13, praiseRate);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
        // userId is the fifteenth parameter: ordinal 14 plus one.
        stmt.bindLong(15, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsBean entity) {
        stmt.clearBindings();
        // Mirrors the DatabaseStatement version above, bind for bind; keep the two in step.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGoodsId());

        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(3, goodsName);
        }
        stmt.bindLong(4, entity.getSaleNum());

        String marketPrice = entity.getMarketPrice();
        if (marketPrice != null) {
            stmt.bindString(5, marketPrice);
        }

        String shopPrice = entity.getShopPrice();
        if (shopPrice != null) {
            stmt.bindString(6, shopPrice);
        }

        String goodsImg = entity.getGoodsImg();
        if (goodsImg != null) {
            stmt.bindString(7, goodsImg);
        }
        stmt.bindLong(8, entity.getIsFreeShipping());
        stmt.bindLong(9, entity.getIsSelf());
        stmt.bindLong(10, entity.getTotalScore());
        stmt.bindLong(11, entity.getTotalUsers());
        stmt.bindDouble(12, entity.getConsumer_market_price());

        String praiseRate = entity.getPraiseRate();
        if (praiseRate != null) {
            stmt.bindString(13, praiseRate);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
        stmt.bindLong(15, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check here, because the column is NOT NULL and the key type cannot stand for a
        // missing id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public GoodsBean readEntity(Cursor cursor, int offset) {
        // Passes fifteen constructor arguments in column order; only the text columns are tested
        // with isNull and may come back null.
        GoodsBean entity = new GoodsBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // goodsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goodsName
            cursor.getInt(offset + 3), // saleNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // marketPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shopPrice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // goodsImg
            cursor.getInt(offset + 7), // isFreeShipping
            cursor.getInt(offset + 8), // isSelf
            cursor.getInt(offset + 9), // totalScore
            cursor.getInt(offset + 10), // totalUsers
            cursor.getFloat(offset + 11), // consumer_market_price
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // praiseRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
            cursor.getInt(offset + 14) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoodsBean entity, int offset) {
        // Refills an entity that is already in memory, with the same order and null rules as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.getInt(offset + 1));
        entity.setGoodsName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSaleNum(cursor.getInt(offset + 3));
        entity.setMarketPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShopPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoodsImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFreeShipping(cursor.getInt(offset + 7));
        entity.setIsSelf(cursor.getInt(offset + 8));
        entity.setTotalScore(cursor.getInt(offset + 9));
        entity.setTotalUsers(cursor.getInt(offset + 10));
        entity.setConsumer_market_price(cursor.getFloat(offset + 11));
        entity.setPraiseRate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserId(cursor.getInt(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(GoodsBean entity, long rowId) {
        // Copies the SQLite row id back into the entity; for an INTEGER PRIMARY KEY table it
        // equals the bound _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GoodsBean entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GoodsBean entity) {
        // Every call throws: a primitive key has no unset state to test, so callers must not rely
        // on this method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on stored GoodsBean rows, which are matched by _id.
        return true;
    }

}
