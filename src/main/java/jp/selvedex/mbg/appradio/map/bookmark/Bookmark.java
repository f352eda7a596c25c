/*
 * SQLite helper for the map bookmark database. It holds the file name, the schema version and
 * every column name as constants, so BookmarkView and BookmarkRecentsActivity build their queries
 * and deletes from the same names. SQLiteOpenHelper calls onCreate when the file is first opened.
 * It calls onUpgrade when the version passed to the constructor is higher than the one stored in
 * the file.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Bookmark extends SQLiteOpenHelper {
    
    /**
     * Callers pass this to the constructor. Raising it makes SQLiteOpenHelper run onUpgrade, which
     * drops every stored bookmark.
     */
    public static final int DATABASE_VERSION = 1;
    
    /**
     * BookmarkView and BookmarkRecentsActivity both open the database through this constant, so
     * they share one file.
     */
    public static final String data_base = "mapbookmarkTest00.db";       
    
    public static final String data_table = "mapBookmark";
      
    /**
     * In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so it is filled in
     * automatically when an insert leaves it out. BookmarkView sorts on it descending, and fileDel
     * deletes by it.
     */
    public static final String data_column_id = "_id";
    public static final String data_column_bookmark = "bookmarkName";
    public static final String data_column_country = "country";
    public static final String data_column_countryCode = "countryCode";    
    public static final String data_column_adminArea = "administrativeArea";
    public static final String data_column_subAdminArea = "subAdministrativeArea";
    public static final String data_column_locality = "locality";
    public static final String data_column_subLocality = "subLocality";
    public static final String data_column_thoroughfare = "thoroughfare";
    public static final String data_column_subThoroughfare = "subThoroughfare";    
    public static final String data_column_postalCode = "postalCode";
    public static final String data_column_formattedaddress = "formattedaddress";
    public static final String data_column_location = "location";
    public static final String data_column_bounds = "bounds";
    /**
     * Latitude and longitude are stored as DOUBLE degrees. BookmarkClickListener multiplies them
     * by 1E6 to build a GeoPoint.
     */
    public static final String data_column_location_lat = "latitude";
    public static final String data_column_location_lon = "longitude";

    public Bookmark(Context context, String name, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, name, factory, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        
        // IF NOT EXISTS makes this a no-op when the table is already there. onUpgrade reuses this
        // method after dropping the table.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + data_table +" ("+                
                       
                data_column_id + " INTEGER PRIMARY KEY," +                
                data_column_bookmark + " VARCHAR," +
                data_column_country + " VARCHAR," +
                data_column_countryCode + " VARCHAR," +               
                data_column_adminArea + " VARCHAR," +
                data_column_subAdminArea + " VARCHAR," +
                data_column_locality + " VARCHAR," +
                data_column_subLocality + " VARCHAR," +
                data_column_thoroughfare + " VARCHAR," +
                data_column_subThoroughfare + " VARCHAR," +
                data_column_postalCode + " VARCHAR," +
                data_column_formattedaddress + " VARCHAR," +
                data_column_location + " VARCHAR," +
                data_column_bounds + " VARCHAR," +
                data_column_location_lat + " DOUBLE," +
                data_column_location_lon + " DOUBLE"                
                + ")");
     
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
        // The upgrade drops the table and recreates it empty, so saved bookmarks are discarded
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + data_table);
        onCreate(db);
    }

}
