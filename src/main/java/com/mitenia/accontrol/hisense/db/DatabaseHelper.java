/*
 * Keeps a single SQLite table of location records, each holding a device DSN, a schedule name,
 * coordinates, a trigger distance, a location name, a boolean state and an integer current state.
 * `init` builds the helper, opens the database for writing and stores the handle in a static field
 * that every other method uses, so `init` must run before any other call and a later `init`
 * replaces the handle for all instances. The table has no key or unique constraint, so rows are
 * matched by DSN plus schedule name in updates, deletes and lookups. Each write except the
 * current-state update wraps its one statement in a transaction.
 */
package com.mitenia.accontrol.hisense.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitenia.accontrol.libwrapper.util.Loger;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Database file name handed to SQLiteOpenHelper.
     */
    private static final String name = "gps_location"; //数据库名称

    private static final String TABLE_NAME = "LocationTable"; //表名
    public static final String F_DEVICE_DSN = "deviceDsn";
    public static final String F_PROPERTY = "property";
    public static final String F_LAT = "latitude";
    public static final String F_LON = "longitude";
    public static final String F_TRI_DIS = "triggerDistance";
    public static final String F_SCE_NAME = "scheduleName";
    public static final String F_LOC_NAME = "locationName";
    public static final String F_STATE = "state";
    public static final String F_CURR_STATE = "currentState";
    /**
     * With `onUpgrade` empty, raising this number would leave an existing table exactly as it is.
     */
    private static final int version = 1; //数据库版本
    /**
     * Static, so it is shared by every instance; it is null until `init` runs and is closed by
     * `close`.
     */
    private static SQLiteDatabase sqLiteDatabase;
    /**
     * Constructor
     *
     * @param context
     */
    private DatabaseHelper(Context context) {
        // Private, so instances are only made through `init`.
        super(context, name, null, version);
    }
    //doLaunch the database
    public static DatabaseHelper init(Context context) throws Exception {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // The first open of a new file calls `onCreate`, which builds the table.
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            throw new Exception("database doLaunch error");
        }
        return databaseHelper;
    }
    @Override
    public void close() {
        // Only the shared handle is closed; the isOpen check makes a second call do nothing.
        if (null != sqLiteDatabase && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
    public boolean isClose() {
        // The handle is null before `init`, so this needs `init` to have run.
        return !sqLiteDatabase.isOpen() ? true : false;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        //table struct
        String sql = "create table if not exists " + TABLE_NAME + "("
                + F_DEVICE_DSN+" varchar(30),"
                + F_PROPERTY+" integer,"
                + F_LAT+" double,"
                + F_LON+" double,"
                + F_TRI_DIS+" double,"
                + F_SCE_NAME+" varchar(20),"
                + F_LOC_NAME+" varchar(200),"
                + F_STATE+" boolean,"
                + F_CURR_STATE+" integer"
                + ")";
        // Column order here fixes the indices 0 to 8 that `searchLocation` and `getAllData` read.
        // A boolean written through ContentValues is stored as 1 or 0.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * 插入地址信息
     * @param deviceDsn
     * @param property
     * @param latitude
     * @param longtitude
     * @param triggerDistance
     * @param scheduleName
     * @param locationName
     * @param state
     * @param currentState
     */
    public void insertLocation(String deviceDsn,int property, double latitude,double longtitude, double triggerDistance, String scheduleName, String locationName,boolean state
    ,int currentState) {
        // Commits the single insert as one unit.
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(F_DEVICE_DSN, deviceDsn);
        values.put(F_PROPERTY, property);
        values.put(F_LAT, latitude);
        values.put(F_LON, longtitude);
        values.put(F_TRI_DIS, triggerDistance);
        values.put(F_SCE_NAME, scheduleName);
        values.put(F_LOC_NAME, locationName);
        values.put(F_STATE, state);
        values.put(F_CURR_STATE, currentState);
        // `insert` returns the new row id, or -1 on failure. The result is only logged, so the
        // caller is not told of a failure. No check is made for an existing DSN and schedule pair,
        // so the same pair can end up in two rows.
        long resultCode = sqLiteDatabase.insert(TABLE_NAME, null, values);
        Loger.d("resultCode : " + resultCode);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }
    /**
     * 更新地址信息
     * @param deviceDsn
     * @param property
     * @param latitude
     * @param longtitude
     * @param triggerDistance
     * @param scheduleName
     * @param locationName
     * @param state
     * @param currentState
     */
    public void updateLocation(String deviceDsn,int property, double latitude,double longtitude, double triggerDistance, String scheduleName, String locationName,boolean state
    ,int currentState){
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(F_PROPERTY, property);
        // A zero latitude or longitude means "leave unchanged". For example, latitude 0 with
        // longitude 120.5 rewrites only the longitude, so an actual coordinate of exactly 0 cannot
        // be written here.
        if(latitude != 0) {
            values.put(F_LAT, latitude);
        }
        if(longtitude != 0) {
            values.put(F_LON, longtitude);
        }
        values.put(F_TRI_DIS, triggerDistance);
        values.put(F_LOC_NAME, locationName);
        values.put(F_STATE, state);
        values.put(F_CURR_STATE, currentState);
        // DSN and schedule name only pick the rows and are not rewritten; every row matching both
        // is changed.
        sqLiteDatabase.update(TABLE_NAME, values, "deviceDsn = ? and scheduleName = ?", new String[]{deviceDsn, scheduleName});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * 更新地址信息
     * @param deviceDsn
     * @param scheduleName
     * @param currentState
     */
    public void updateLocation(String deviceDsn, String scheduleName,int currentState){
        // Rewrites only the current state of the matching rows, with bound arguments and no
        // explicit transaction.
        sqLiteDatabase.execSQL("update "+TABLE_NAME+" set "+F_CURR_STATE+" = ? where "+F_DEVICE_DSN+" = ? and "+F_SCE_NAME+" = ?",
                new Object[]{currentState, deviceDsn, scheduleName});
    }

    /**
     * 删除addr
     * @param deviceDsn
     * @param scheduleName
     */
    public void deleteLocation(String deviceDsn, String scheduleName)
    {
        Loger.d("---delte----deviceDsn："+deviceDsn+"--scheduleName:"+scheduleName);
        sqLiteDatabase.beginTransaction();
        // Removes every row matching both the DSN and the schedule name.
        sqLiteDatabase.delete(TABLE_NAME, "deviceDsn = ? and scheduleName = ?", new String[]{deviceDsn, scheduleName});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }
    public void deleteLocationByDsn(String deviceDsn)
    {
        sqLiteDatabase.beginTransaction();
        // Removes every schedule of the device in one statement.
        sqLiteDatabase.delete(TABLE_NAME, "deviceDsn = ?", new String[]{deviceDsn});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }
    /**
     * 查询被选中的某一条地址
     * @param deviceDsn
     * @param scheduleName
     * @return
     */
    public Map<String, Object> searchLocation(String deviceDsn, String scheduleName){
        Map<String, Object> locationMap = null;
        // Passing null columns returns all of them in table order, so index 0 is the DSN and index
        // 8 is the current state.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, "deviceDsn = ? and scheduleName = ?", new String[]{deviceDsn, scheduleName}, null, null, null);
        if (null != cursor && cursor.getCount() != 0)
        {
            // Only the first matching row is read. Every value is fetched as a string, so numbers
            // come back as text, e.g. state as "1" or "0". The map stays null when nothing
            // matches.
            cursor.moveToFirst();
            locationMap = new HashMap<String, Object>();
            locationMap.put("deviceDsn", cursor.getString(0));
            locationMap.put("property", cursor.getString(1));
            locationMap.put("latitude", cursor.getString(2));
            locationMap.put("longitude", cursor.getString(3));
            locationMap.put("triggerDistance", cursor.getString(4));
            locationMap.put("scheduleName", cursor.getString(5));
            locationMap.put("locationName", cursor.getString(6));
            locationMap.put("state", cursor.getString(7));
            locationMap.put("currentState", cursor.getString(8));
            cursor.close();
        }
        return locationMap;
    }
    public Map<String, Object> getAllData(){
        HashMap<String, Object> resultMap = null;
        // Walks every row and logs the DSN, schedule name, location name and coordinates from
        // their fixed column indices.
        final Cursor cursor = sqLiteDatabase.rawQuery("select  * from  " + TABLE_NAME, null);
        if(cursor != null){
            while (cursor.moveToNext()){
                String _DSN = cursor.getString(0);
                String _SheduleName = cursor.getString(5);
                String _locationName = cursor.getString(6);
                double latitude = cursor.getDouble(2);
                double longitude = cursor.getDouble(3);
                Loger.d("\n --------content----------_DSN ---"+ _DSN + "---  _SheduleName---- "+ _SheduleName +
                        "----_locationName----"+ _locationName + "latitude:"+latitude+ "longitude:"+longitude +"--\n");
            }
            cursor.close();
        }
        return resultMap;
    }

    /**
     * update the location status
     */
    public void updateLocationStatus(String deviceDsn, String scheduleName, boolean status){

        // Changes only the state column of the rows matching both keys.
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(F_STATE, status);
        sqLiteDatabase.update(TABLE_NAME, values, "deviceDsn = ? and scheduleName = ?", new String[]{deviceDsn, scheduleName});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * 测试数据库查询
     * @return
     */
    public Cursor queryTheCursor() {
        // The open cursor passes to the caller, who must close it.
        Cursor c = sqLiteDatabase.rawQuery("select * from "+TABLE_NAME, null);
        return c;
    }

    public void dropTable() {
        // Deletes every row but keeps the table, so later inserts need no `onCreate`.
        sqLiteDatabase.execSQL("delete from "+ TABLE_NAME);
    }
}
