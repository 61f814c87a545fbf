/*
 * Maps AccBean objects to rows of a six-column SQLite table and back, for greenDAO's AbstractDao,
 * which drives the insert, query and update calls. Properties fixes each field's ordinal, which is
 * its column index in cursors and, plus one, its statement bind index. createTable, both
 * bindValues methods and both readEntity methods must keep that same order. The nullable Long key
 * lets SQLite pick the id on insert, after which updateKeyAfterInsert copies the row id back into
 * the entity.
 */
package bc.juhao2020.com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import bc.juhao2020.com.bean.AccBean;

/**
 * DAO for table "ACC_BEAN" (the accounts saved on this device for switching).
 * Written by hand in the form greenDAO's generator gives it.
 */
public class AccBeanDao extends AbstractDao<AccBean, Long> {

    public static final String TABLENAME = "ACC_BEAN";

    /**
     * Properties of entity AccBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, and the true flag marks it as the primary key. Example:
         * UserId has ordinal 1, so it is bound at index 2 and read from cursor column offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Vipname = new Property(3, String.class, "vipname", false, "VIPNAME");
        public final static Property UserPhoto = new Property(4, String.class, "userPhoto", false, "USER_PHOTO");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
    }


    public AccBeanDao(DaoConfig config) {
        super(config);
    }

    public AccBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with a NULL id gets a new rowid that SQLite
        // does not hand out again, even after deletes. USER_ID is NOT NULL to match the primitive
        // int field.
        db.execSQL("CREATE TABLE " + constraint + "\"ACC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"VIPNAME\" TEXT," + // 3: vipname
                "\"USER_PHOTO\" TEXT," + // 4: userPhoto
                "\"TOKEN\" TEXT);"); // 5: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccBean entity) {
        // Old bindings are cleared first, so any parameter skipped below for a null value is bound
        // as SQL NULL instead of keeping a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is a primitive int and is bound on every call, matching the NOT NULL column.
        stmt.bindLong(2, entity.getUserId());

        String userName = entity.getUserName();
        // Null strings are skipped here and stay NULL after the clear above.
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String vipname = entity.getVipname();
        if (vipname != null) {
            stmt.bindString(4, vipname);
        }

        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(5, userPhoto);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccBean entity) {
        // Same bindings, in the same order, as the DatabaseStatement version above, but for the
        // platform SQLiteStatement; the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String vipname = entity.getVipname();
        if (vipname != null) {
            stmt.bindString(4, vipname);
        }

        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(5, userPhoto);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. A NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccBean readEntity(Cursor cursor, int offset) {
        // Builds the entity through the six-argument constructor in column order; NULL text
        // columns become null.
        AccBean entity = new AccBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vipname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userPhoto
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccBean entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVipname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(AccBean entity, long rowId) {
        // Writes the SQLite row id back so that the caller's object carries its new key after
        // insert; the same value is returned to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccBean entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccBean entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; it is true
        // only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on stored AccBean rows.
        return true;
    }

}
