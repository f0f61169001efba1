/*
 * Maps GiftInfo objects to rows of the GIFT_INFO table and back. Properties gives each field a
 * column index and name, and createTable and dropTable manage the table itself. The two bindValues
 * methods write an entity into a prepared statement's parameters, while readKey and the readEntity
 * methods rebuild it from a cursor. All of them share the column order 0 to 11 with the GiftInfo
 * full constructor, so adding or moving a column means changing each in step. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity so later updates and deletes can find
 * it.
 */
package com.quadetec.nightcore.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.nightcore.db.dao.GiftInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GiftInfoDao extends AbstractDao<GiftInfo, Long> {

    /**
     * The CREATE and DROP statements below spell this table name out again, so all three must
     * change together.
     */
    public static final String TABLENAME = "GIFT_INFO";

    public static class Properties {
        /**
         * The first argument is the column's cursor index and the fourth marks the primary key.
         * Only _id has that flag set, so GIFT_ID is an ordinary column that queries filter with
         * GiftId.eq.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property GiftId = new Property(1, int.class, "giftId", false, "GIFT_ID");
        public final static Property GiftName = new Property(2, String.class, "giftName", false, "GIFT_NAME");
        public final static Property UserCoin = new Property(3, int.class, "userCoin", false, "USER_COIN");
        public final static Property ThumbImg = new Property(4, String.class, "thumbImg", false, "THUMB_IMG");
        public final static Property GiftUrl = new Property(5, String.class, "giftUrl", false, "GIFT_URL");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property IsVip = new Property(7, int.class, "isVip", false, "IS_VIP");
        public final static Property Price = new Property(8, int.class, "price", false, "PRICE");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property StartDate = new Property(10, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(11, String.class, "endDate", false, "END_DATE");
    }


    public GiftInfoDao(DaoConfig config) {
        super(config);
    }

    public GiftInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GIFT_INFO" and
        // leaves an existing table alone. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: _id
                "\"GIFT_ID\" INTEGER NOT NULL ," + // 1: giftId
                "\"GIFT_NAME\" TEXT," + // 2: giftName
                "\"USER_COIN\" INTEGER NOT NULL ," + // 3: userCoin
                "\"THUMB_IMG\" TEXT," + // 4: thumbImg
                "\"GIFT_URL\" TEXT," + // 5: giftUrl
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"IS_VIP\" INTEGER NOT NULL ," + // 7: isVip
                "\"PRICE\" INTEGER NOT NULL ," + // 8: price
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"START_DATE\" TEXT," + // 10: startDate
                "\"END_DATE\" TEXT);"); // 11: endDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GiftInfo entity) {
        // Clearing first matters because null fields below are skipped rather than bound. An
        // unbound parameter is NULL, so a null giftName stores NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT column pick the next row
        // id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Parameters are 1-based, one above the Property index: giftId has index 1 and binds at
        // position 2, and endDate has index 11 and binds at 12.
        stmt.bindLong(2, entity.getGiftId());
 
        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(3, giftName);
        }
        stmt.bindLong(4, entity.getUserCoin());
 
        String thumbImg = entity.getThumbImg();
        if (thumbImg != null) {
            stmt.bindString(5, thumbImg);
        }
 
        String giftUrl = entity.getGiftUrl();
        if (giftUrl != null) {
            stmt.bindString(6, giftUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        stmt.bindLong(8, entity.getIsVip());
        stmt.bindLong(9, entity.getPrice());
        stmt.bindLong(10, entity.getType());
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(11, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(12, endDate);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GiftInfo entity) {
        // Same mapping as the DatabaseStatement version, but for the raw Android statement, so the
        // two must bind identical positions.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getGiftId());
 
        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(3, giftName);
        }
        stmt.bindLong(4, entity.getUserCoin());
 
        String thumbImg = entity.getThumbImg();
        if (thumbImg != null) {
            stmt.bindString(5, thumbImg);
        }
 
        String giftUrl = entity.getGiftUrl();
        if (giftUrl != null) {
            stmt.bindString(6, giftUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        stmt.bindLong(8, entity.getIsVip());
        stmt.bindLong(9, entity.getPrice());
        stmt.bindLong(10, entity.getType());
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(11, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(12, endDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id, and offset lets this entity's columns start part way along a
        // wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GiftInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // Nullable columns are checked with isNull, while NOT NULL integer columns are read
        // directly.
        GiftInfo entity = new GiftInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // giftId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // giftName
            cursor.getInt(offset + 3), // userCoin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // giftUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
            cursor.getInt(offset + 7), // isVip
            cursor.getInt(offset + 8), // price
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // startDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // endDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GiftInfo entity, int offset) {
        // Refills an existing object in place with the same column mapping, so it can be reused
        // instead of building a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGiftId(cursor.getInt(offset + 1));
        entity.setGiftName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserCoin(cursor.getInt(offset + 3));
        entity.setThumbImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGiftUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsVip(cursor.getInt(offset + 7));
        entity.setPrice(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setStartDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEndDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GiftInfo entity, long rowId) {
        // Writes the SQLite row id into the entity so that hasKey is true afterwards, and returns
        // it as the entity's key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GiftInfo entity) {
        // Null-safe, unlike hasKey, which calls get_id on the entity directly.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GiftInfo entity) {
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true permits update calls on GiftInfo rows keyed by _id.
        return true;
    }
    
}
