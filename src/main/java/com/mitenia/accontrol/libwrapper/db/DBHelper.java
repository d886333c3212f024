/*
 * Abstract SQLite open helper that builds a new database from a list of SQL statements supplied by
 * its subclass, and hands every version upgrade to the subclass's UpgradeDB. The three
 * constructors differ only in which Context and cursor factory reach SQLiteOpenHelper; the first
 * one takes its Context from BaseApplication.getAppContext().
 */
package com.mitenia.accontrol.libwrapper.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

import java.util.List;

/**
 * Object's Database Utility.
 * Utility use to upgrade the database.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    private List<String> databaseCreate;

    protected DBHelper(final String dbName, final int version, final List<String> list) {
        super(BaseApplication.getAppContext(), dbName, null, version);
        this.databaseCreate = list;
    }

    protected DBHelper(final String dbName, final int version, final List<String> list,final Context context) {
        super(context, dbName, null, version);
        this.databaseCreate = list;
    }

    protected DBHelper(final String name, final int version, final List<String> list,
                       final Context context, final SQLiteDatabase.CursorFactory factory){
        super(context, name, factory, version);
        this.databaseCreate = list;

    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        if (null != this.databaseCreate && null != db) {
            // All statements run in one transaction. If any execSQL throws SQLException,
            // setTransactionSuccessful is skipped, so endTransaction rolls back every earlier
            // statement, and the error is only printed, not rethrown.
            db.beginTransaction();
            try {
                for (String sql : this.databaseCreate) {
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {
            // A null statement list or a null database is rejected outright; the message is just
            // the subclass's simple name, a tab and onCreate().
            throw new IllegalArgumentException(getClass().getSimpleName() + "\tonCreate()");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        UpgradeDB(db, oldVersion, newVersion);
    }

    protected abstract void UpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion);
}
