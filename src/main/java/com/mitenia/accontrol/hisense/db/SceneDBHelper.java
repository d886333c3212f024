/*
 * Keeps a single SQLite table of scene rows, each holding an auto-assigned id, a user email, a
 * device DSN and one integer combined property. `init` opens the database for writing and stores
 * the handle in a static field used by every other method, so `init` must come first. Rows are
 * written and removed by id or by DSN and read back as maps keyed by column name, either one row
 * by id or a list filtered by DSN and email together.
 */
package com.mitenia.accontrol.hisense.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitenia.accontrol.libwrapper.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDBHelper extends SQLiteOpenHelper {
    private static final String name = "db_hisense_scene"; //数据库名称
    /**
     * `onUpgrade` is empty, so a file made at version 1 keeps its table unchanged when opened at
     * this version.
     */
    private static final int version = 2; //数据库版本

    private static final String TABLE_NAME = "T_SCENE"; //表名
    /**
     * SQLite column names ignore case, so the "_id = ?" clauses in update and delete match this
     * column.
     */
    public static final String ID = "_ID";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String DSN = "DSN";
    public static final String COMBINED_PROPERTY = "COMBINED_PROPERTY";
    /**
     * Static handle shared by all instances; it is null until `init` runs.
     */
    private static SQLiteDatabase sqLiteDatabase;


    /**
     * Constructor
     *
     * @param context
     */
    private SceneDBHelper(Context context) {
        // Private, so instances come only from `init`.
        super(context, name, null, version);
    }


    //doLaunch the database
    public static SceneDBHelper init(Context context) {
        SceneDBHelper databaseHelper = new SceneDBHelper(context);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            // An unchecked exception, so unlike the location helper's `init`, callers need no try
            // block.
            throw new IllegalArgumentException("database doLaunch error");
        }
        return databaseHelper;
    }

    @Override
    public void close() {
        if (null != sqLiteDatabase && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    public boolean isClose() {
        // Needs `init` first, since the handle starts as null.
        return !sqLiteDatabase.isOpen() ? true : false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //table struct
        String sql = "create table if not exists " + TABLE_NAME + " (" +
                ID + " integer primary key autoincrement," +
                USER_EMAIL + " varchar(60)," +
                DSN + " varchar(30)," +
                COMBINED_PROPERTY + " integer" + //conbimed data
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }



    /**
     * 插入场景信息
     * @param deviceDsn
     * @param userEmail
     * @param combinedProperty
     */
    public void insertScene(String deviceDsn,String userEmail,int combinedProperty){
        // SQLite assigns the id. The returned row id is dropped, so callers learn it only by
        // querying afterwards.
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(USER_EMAIL, userEmail);
        values.put(DSN, deviceDsn);
        values.put(COMBINED_PROPERTY, combinedProperty);
        sqLiteDatabase.insert(TABLE_NAME, null, values);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * 更新场景信息
     * @param _id
     * @param deviceDsn
     * @param userEmail
     * @param combinedProperty
     */
    public void updateScene(int _id, String deviceDsn, String userEmail, int combinedProperty){
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(USER_EMAIL, userEmail);
        values.put(DSN, deviceDsn);
        values.put(COMBINED_PROPERTY, combinedProperty);
        // Overwrites all three data columns of the row with this id. An unknown id changes
        // nothing.
        sqLiteDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(_id)});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    //删除场景
    public void deleteSceneById(int _id)
    {
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(_id)});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    //删除场景
    public void deleteSceneByDsn(String deviceDsn)
    {
        sqLiteDatabase.beginTransaction();
        // String.valueOf of a null DSN gives the text "null", so a null argument matches only rows
        // whose DSN is that literal text.
        sqLiteDatabase.delete(TABLE_NAME, "DSN = ?", new String[]{String.valueOf(deviceDsn)});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     *
     * @param _id
     * @return
     */
    public Map<String, Object> searchSceneById(int _id){
        Map<String, Object> locationMap = null;
        // Indices 0 to 3 follow the column order in `onCreate`. The id and the property are read
        // as integers, so they come back as Integer values. The method returns null when no row
        // has this id.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, "_ID = ?", new String[]{String.valueOf(_id)}, null, null, null);
        if (null != cursor && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            locationMap = new HashMap<>();
            locationMap.put("_ID", cursor.getInt(0));
            locationMap.put("USER_EMAIL", cursor.getString(1));
            locationMap.put("DSN", cursor.getString(2));
            locationMap.put("COMBINED_PROPERTY", cursor.getInt(3));
            cursor.close();
        }
        return locationMap;
    }

    public List<Map<String, Object>> queryScenesByDsn(String dsn, String userEmail){
        Map<String, Object> locationMap;
        List<Map<String, Object>> sceneList = new ArrayList<>();

        // A row must match both the DSN and the email.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, "DSN = ? AND USER_EMAIL = ?", new String[]{dsn, userEmail}, null, null, null);
        if (null != cursor) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list, not null, is returned.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                locationMap = new HashMap<>();
                locationMap.put("_ID", cursor.getInt(0));
                locationMap.put("USER_EMAIL", cursor.getString(1));
                locationMap.put("DSN", cursor.getString(2));
                locationMap.put("COMBINED_PROPERTY", cursor.getInt(3));
                sceneList.add(locationMap);
            }
            cursor.close();
        }
        Loger.d("result.size() = " + sceneList.size());
        return sceneList;
    }


    public void dropTable() {
        // Deletes every row but keeps the table; AUTOINCREMENT keeps counting from the last id
        // handed out rather than starting again at 1.
        sqLiteDatabase.execSQL("delete from "+ TABLE_NAME);
    }
}
