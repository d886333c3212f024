/*
 * SQLite store for saved geofences. It has one table whose rows hold the place, radius, trigger
 * settings, device dsn, request id and an active flag. Rows are looked up by geofence id string or
 * by dsn and rebuilt into SimpleGeofence objects by column position. Every reader therefore
 * depends on the column order fixed in onCreate. saveGeofence in the activity chooses between
 * insertGeofence and updateGeofence depending on whether isGeoFenceExist finds a row.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class GeoFenceDbHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hisense_location_geofence";
    /**
     * Raising this number makes onUpgrade drop every stored geofence and clear the RTAPrefs
     * preferences.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_GEOFENCE = "location";

    public static final String GEOFENCE_ID = "geofence_id";
    public static final String LOCATION_NAME = "location_name";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RADIUS = "radius";
    public static final String _ID = "_id";
    public static final String EXPRIATION_DURATION = "expirationDuration";
    public static final String TRANSITION_TYPE = "transitionType";
	public static final String COMBINDED_PROPERTY = "combined_property";
    public static final String ACTIVE = "active";
    public static final String DSN = "dsn";
    public static final String REQUEST_ID = "request_id";

    /**
     * Kept so that onUpgrade can reach the shared preferences.
     */
    Context context;

    public GeoFenceDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here defines indices 0 to 12, which every reader uses, and
        // getGeofences() reads a SELECT * result by the same positions, so any new column must go
        // at the end. Coordinates sit in INTEGER columns, but SQLite's integer affinity keeps a
        // non-integral value as a real, so getDouble returns the full coordinate.
        String CREATE_GEOFENCE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GEOFENCE + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + GEOFENCE_ID
                + " TEXT, " + LOCATION_NAME
                + " TEXT," + ADDRESS
                + " TEXT," + LATITUDE
                + " INTEGER," + LONGITUDE
                + " INTEGER," + RADIUS + " INTEGER,"
                + EXPRIATION_DURATION + " INTEGER," + TRANSITION_TYPE + " INTEGER,"
                + COMBINDED_PROPERTY + " INTEGER," + ACTIVE + " INTEGER," + DSN + " TEXT,"
                + REQUEST_ID + " INTEGER" + ");";
        db.execSQL(CREATE_GEOFENCE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change, the table and all its rows are dropped, the preferences are
        // cleared, and an empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GEOFENCE);
        clearPreferences();
        onCreate(db);
    }

    private void clearPreferences() {
        // Mode 0 is private mode. Every key in this file is removed, and apply writes the change
        // asynchronously.
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("RTAPrefs", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns the first row with this geofence id, or null when there is none. Each column is read
     * as text and parsed, so a null numeric column makes the parse throw.
     */
    public SimpleGeofence getGeofence(String geoFenceId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GEOFENCE,
                new String[]{_ID, GEOFENCE_ID, LOCATION_NAME, ADDRESS, LATITUDE, LONGITUDE,
                        RADIUS, EXPRIATION_DURATION, TRANSITION_TYPE, COMBINDED_PROPERTY, ACTIVE, DSN, REQUEST_ID},
                GEOFENCE_ID + "=?", new String[]{geoFenceId}, null, null, null, null);

        SimpleGeofence simpleGeofence = null;
        if (cursor != null && cursor.moveToNext()) {
            simpleGeofence = new SimpleGeofence();
            simpleGeofence.setId(Long.parseLong(cursor.getString(0)));
            simpleGeofence.setGeofenceId(cursor.getString(1));
            simpleGeofence.setName(cursor.getString(2));
            simpleGeofence.setAddress(cursor.getString(3));
            simpleGeofence.setLatitude(Double.parseDouble(cursor.getString(4)));
            simpleGeofence.setLongitude(Double.parseDouble(cursor.getString(5)));
            simpleGeofence.setRadius(Float.parseFloat(cursor.getString(6)));
            simpleGeofence.setExpirationDuration(Long.parseLong(cursor.getString(7)));
            simpleGeofence.setTransitionType(Integer.parseInt(cursor.getString(8)));
			simpleGeofence.setCombinedProperty(Integer.parseInt(cursor.getString(9)));
            // Only a stored 1 counts as active; any other value reads as inactive.
            simpleGeofence.setActive(Integer.parseInt(cursor.getString(10)) == 1 ? true : false);
            simpleGeofence.setDsn(cursor.getString(11));
            simpleGeofence.setRequestId(Integer.parseInt(cursor.getString(12)));
            cursor.close();
        } else {
            db.close();
        }
        return simpleGeofence;
    }

    public boolean isGeoFenceExist(String geofenceId) {
        return getGeofence(geofenceId) != null;
    }

    /**
     * Adds a new row even if one with the same geofence id already exists, and AUTOINCREMENT
     * assigns the _id. saveGeofence checks with isGeoFenceExist before calling this.
     */
    public void insertGeofence(SimpleGeofence geofence) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GEOFENCE_ID, geofence.getGeofenceId());
        contentValues.put(LOCATION_NAME, geofence.getName());
        contentValues.put(ADDRESS, geofence.getAddress());
        contentValues.put(LATITUDE, geofence.getLatitude());
        contentValues.put(LONGITUDE, geofence.getLongitude());
        contentValues.put(RADIUS, geofence.getRadius());
        contentValues.put(EXPRIATION_DURATION, geofence.getExpirationDuration());
        contentValues.put(TRANSITION_TYPE, geofence.getTransitionType());
		contentValues.put(COMBINDED_PROPERTY, geofence.getCombinedProperty());
        contentValues.put(ACTIVE, geofence.isActive() ? 1 : 0);
        contentValues.put(DSN, geofence.getDsn());
        contentValues.put(REQUEST_ID, geofence.getRequestId());
        db.insert(TABLE_GEOFENCE, null, contentValues);
        db.close();
    }

    // Delete geofence
    public void clearGeofence(String geofenceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this geofence id; an unknown id deletes nothing.
        db.delete(TABLE_GEOFENCE, GEOFENCE_ID + " = ?",
                new String[]{geofenceId});
        db.close();
    }

    // Update Geofence
    public int updateGeofence(SimpleGeofence geofence) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LATITUDE, geofence.getLatitude());
        contentValues.put(LONGITUDE, geofence.getLongitude());
        contentValues.put(LOCATION_NAME, geofence.getName());
        contentValues.put(ADDRESS, geofence.getAddress());
        contentValues.put(RADIUS, geofence.getRadius());
        contentValues.put(EXPRIATION_DURATION, geofence.getExpirationDuration());
        contentValues.put(TRANSITION_TYPE, geofence.getTransitionType());
		contentValues.put(COMBINDED_PROPERTY, geofence.getCombinedProperty());
        contentValues.put(ACTIVE, geofence.isActive() ? 1 : 0);
        contentValues.put(DSN, geofence.getDsn());
        contentValues.put(REQUEST_ID, geofence.getRequestId());
        return db.update(TABLE_GEOFENCE, contentValues, GEOFENCE_ID + " = ?",
                new String[]{geofence.getGeofenceId()});
    }

    /**
     * Fetch all geofences for the given dsn
     * @param dsn
     */
    public ArrayList<SimpleGeofence> getGeofencesByDsn(String dsn) {
        ArrayList<SimpleGeofence> simpleGeofences = new ArrayList<SimpleGeofence>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_GEOFENCE, new String[]{_ID, GEOFENCE_ID, LOCATION_NAME, ADDRESS, LATITUDE, LONGITUDE,
                        RADIUS, EXPRIATION_DURATION, TRANSITION_TYPE, COMBINDED_PROPERTY, ACTIVE, DSN, REQUEST_ID},
                        DSN + "=?", new String[]{dsn}, null, null, null, null);
        // moveToFirst is false for an empty result, so a dsn with no rows returns an empty list
        // rather than null.
        if (cursor.moveToFirst()) {
            do {

                SimpleGeofence simpleGeofence = new SimpleGeofence();
                simpleGeofence.setId(cursor.getLong(0));
                simpleGeofence.setGeofenceId(cursor.getString(1));
                simpleGeofence.setName(cursor.getString(2));
                simpleGeofence.setAddress(cursor.getString(3));
                simpleGeofence.setLatitude(cursor.getDouble(4));
                simpleGeofence.setLongitude(cursor.getDouble(5));
                simpleGeofence.setRadius(cursor.getFloat(6));
                simpleGeofence.setExpirationDuration(cursor.getLong(7));
                simpleGeofence.setTransitionType(cursor.getInt(8));
				simpleGeofence.setCombinedProperty(cursor.getInt(9));
                simpleGeofence.setActive(cursor.getInt(10) == 1 ? true : false);
                simpleGeofence.setDsn(cursor.getString(11));
                // The request id is read as text and parsed, unlike the typed getters above it.
                simpleGeofence.setRequestId(Integer.parseInt(cursor.getString(12)));
                simpleGeofences.add(simpleGeofence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return simpleGeofences;
    }
    /**
     * Fetch all geofences with the given geofence id
     * @param geoFenceId
     */
    public ArrayList<SimpleGeofence> getGeofences(String geoFenceId) {
        ArrayList<SimpleGeofence> simpleGeofences = new ArrayList<SimpleGeofence>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_GEOFENCE, new String[]{_ID, GEOFENCE_ID, LOCATION_NAME, ADDRESS, LATITUDE, LONGITUDE,
                        RADIUS, EXPRIATION_DURATION, TRANSITION_TYPE, COMBINDED_PROPERTY, ACTIVE, DSN, REQUEST_ID},
                GEOFENCE_ID + "=?", new String[]{geoFenceId}, null, null, null, null);

        // An unmatched id leaves the list empty.
        if (cursor.moveToFirst()) {
            do {

                SimpleGeofence simpleGeofence = new SimpleGeofence();
                simpleGeofence.setId(cursor.getLong(0));
                simpleGeofence.setGeofenceId(cursor.getString(1));
                simpleGeofence.setName(cursor.getString(2));
                simpleGeofence.setAddress(cursor.getString(3));
                simpleGeofence.setLatitude(cursor.getDouble(4));
                simpleGeofence.setLongitude(cursor.getDouble(5));
                simpleGeofence.setRadius(cursor.getFloat(6));
                simpleGeofence.setExpirationDuration(cursor.getLong(7));
                simpleGeofence.setTransitionType(cursor.getInt(8));
				simpleGeofence.setCombinedProperty(cursor.getInt(9));
                simpleGeofence.setActive(cursor.getInt(10) == 1 ? true : false);
                simpleGeofence.setDsn(cursor.getString(11));
                simpleGeofence.setRequestId(Integer.parseInt(cursor.getString(12)));

                simpleGeofences.add(simpleGeofence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return simpleGeofences;
    }

    /**
     * Fetch all geofences from database
     */
    public ArrayList<SimpleGeofence> getGeofences() {
        ArrayList<SimpleGeofence> simpleGeofences = new ArrayList<SimpleGeofence>();
        String selectQuery = "SELECT  * FROM " + TABLE_GEOFENCE;
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns the columns in table order, which matches the projections used
        // elsewhere, so the same indices 0 to 12 apply.
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                SimpleGeofence simpleGeofence = new SimpleGeofence();
                simpleGeofence.setId(cursor.getLong(0));
                simpleGeofence.setGeofenceId(cursor.getString(1));
                simpleGeofence.setName(cursor.getString(2));
                simpleGeofence.setAddress(cursor.getString(3));
                simpleGeofence.setLatitude(cursor.getDouble(4));
                simpleGeofence.setLongitude(cursor.getDouble(5));
                simpleGeofence.setRadius(cursor.getFloat(6));
                simpleGeofence.setExpirationDuration(cursor.getLong(7));
                simpleGeofence.setTransitionType(cursor.getInt(8));
				simpleGeofence.setCombinedProperty(cursor.getInt(9));
                simpleGeofence.setActive(cursor.getInt(10) == 1 ? true : false);
                simpleGeofence.setDsn(cursor.getString(11));
                simpleGeofence.setRequestId(Integer.parseInt(cursor.getString(12)));

                simpleGeofences.add(simpleGeofence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return simpleGeofences;
    }


    /**
     * Delete geofences from database by geofence id
     * @param geoFenceId
     */
    public void deleteGeofenceById(String geoFenceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // setTransactionSuccessful before endTransaction commits the delete; without it,
        // endTransaction would roll the delete back.
        db.beginTransaction();
        db.delete(TABLE_GEOFENCE, GEOFENCE_ID + " = ?",
                new String[]{geoFenceId});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Delete all geofences from database
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps the table itself.
        db.execSQL("delete from " + TABLE_GEOFENCE);
        db.close();
    }
}
