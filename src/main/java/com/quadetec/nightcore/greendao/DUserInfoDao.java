/*
 * Translates DUserInfo objects to and from rows of the DUSER_INFO table for greenDAO's
 * AbstractDao, in the same pattern as AccostUserDao but with four columns, three of them nullable
 * text. The Property ordinals, the column order in createTable, the parameter numbers in
 * bindValues (ordinal plus one) and the cursor offsets in readEntity share one order. A new column
 * must therefore take the same position in each.
 */
package com.quadetec.nightcore.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.nightcore.db.dao.DUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DUserInfo to the DUSER_INFO table, keyed by the Long _id column. USER_ID is unique, so
 * insertOrReplace replaces the row of the same user.
 */
public class DUserInfoDao extends AbstractDao<DUserInfo, Long> {

    public static final String TABLENAME = "DUSER_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
    }


    public DUserInfoDao(DaoConfig config) {
        super(config);
    }

    public DUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is UNIQUE but nullable, and SQLite treats NULLs as distinct, so several rows may
        // have no userId.
        db.execSQL("CREATE TABLE " + constraint + "\"DUSER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT UNIQUE ," + // 1: userId
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATAR\" TEXT);"); // 3: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DUSER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DUserInfo entity) {
        // Cleared first because the statement is reused: a field that is null now must not keep
        // the string bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null string is left unbound and so stored as NULL, not as an empty string.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DUserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DUserInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so that SQL NULL comes back as Java null
        // rather than whatever getLong or getString returns for it.
        DUserInfo entity = new DUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // avatar
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DUserInfo entity, int offset) {
        // Refills an existing entity in place; offset is where _id sits in the cursor, and the
        // other columns follow at offset+1 to offset+3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DUserInfo entity, long rowId) {
        // The row id SQLite returns equals _id because _id is INTEGER PRIMARY KEY, so the entity
        // now has the key that later updates and deletes need.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DUserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DUserInfo entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
