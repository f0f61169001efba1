/*
 * Translates AccostUser objects to and from rows of the ACCOST_USER table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads or updates. bindValues fills the
 * statement's numbered parameters from the entity, and readEntity rebuilds an entity from cursor
 * columns that start at offset. updateKeyAfterInsert copies the row id SQLite assigned back into
 * the entity. The ordinal of each Property, the column order in createTable, the parameter numbers
 * (ordinal plus one) and the cursor offsets all follow one order, so they must change together.
 */
package com.quadetec.nightcore.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.nightcore.db.dao.AccostUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AccostUser to the ACCOST_USER table, keyed by the Long _id column.
 */
public class AccostUserDao extends AbstractDao<AccostUser, Long> {

    public static final String TABLENAME = "ACCOST_USER";

    public static class Properties {
        /**
         * The true flag makes ordinal 0 the primary key, held in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Myuserid = new Property(1, int.class, "myuserid", false, "MYUSERID");
        public final static Property Userid = new Property(2, int.class, "userid", false, "USERID");
    }


    public AccostUserDao(DaoConfig config) {
        super(config);
    }

    public AccostUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MYUSERID and USERID are NOT NULL integers, so the entity uses primitive int and
        // readEntity reads them without an isNull check; the table has no unique constraint, so
        // the same pair can be stored in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOST_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MYUSERID\" INTEGER NOT NULL ," + // 1: myuserid
                "\"USERID\" INTEGER NOT NULL );"); // 2: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOST_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccostUser entity) {
        // greenDAO reuses statements, so without clearing first a null id would keep the previous
        // entity's value in parameter 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound writes NULL into _id, and SQLite then assigns the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyuserid());
        stmt.bindLong(3, entity.getUserid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccostUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyuserid());
        stmt.bindLong(3, entity.getUserid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AccostUser readEntity(Cursor cursor, int offset) {
        AccostUser entity = new AccostUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // myuserid
            cursor.getInt(offset + 2) // userid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccostUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyuserid(cursor.getInt(offset + 1));
        entity.setUserid(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AccostUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccostUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccostUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
