/*
 * Handles the dialog button that saves the current pin as a bookmark. It reads the name from the
 * activity's nameEdit and opens the mapBookmark table through a Bookmark helper. It then picks the
 * smallest unused non-negative _id and inserts a row holding the name, the activity's coordinates,
 * latitude and longitude. Finally it closes the helper and dismisses the dialog; the helper and
 * database it opened stay referenced from the activity's fields.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.database.Cursor;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.map.bookmark.Bookmark;

/**
 * 
 * @ClassName: SaveBookmarkListener
 * @Description: 実行保存ブックマーク
 */

class SaveBookmarkListener implements DialogInterface.OnClickListener {
    final MapPinInfoActivity activity;
    /**
     * コンストラクタ
     * @param mapPinInfoActivity
     * */
    SaveBookmarkListener(MapPinInfoActivity mapPinInfoActivity) {
        this.activity = mapPinInfoActivity;
    }

    /**
     * (非JavaDoc) <P>Title: onClick</P>
     * <P>Description: </P>
     * @param dialog
     * @param which
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<Integer> ids = new ArrayList<Integer>();        
        int id = 0;
        boolean flag = true;
        String nameInput = activity.nameEdit.getText().toString(); 
        // A new helper for this database file at version 1 is created on every click, and
        // getWritableDatabase opens the database used for both the query and the insert.
        activity.bookmark = new Bookmark(activity.getApplicationContext(),
                "mapbookmarkTest00.db", null, 1);
        activity.database = activity.bookmark.getWritableDatabase();
        // All existing ids are collected first, and the cursor is closed before the free id is
        // searched for.
        Cursor c = activity.database.query("mapBookmark", null, null, null, null, null,
                "_id DESC");
        if (c.moveToFirst()) {
            do {
                id = c.getInt(c.getColumnIndexOrThrow("_id"));
                ids.add(id);
            } while (c.moveToNext());
        }
        c.close();
        // get ID not in the table
        id = 0;
        // Tries 0, 1, 2 and so on until a value matches none of the collected ids; ids {3, 1, 0}
        // give 2, and an empty table gives 0.
        while (true) {
            flag = true;
            for (Integer i : ids) {
                if (id == i) {
                    flag = false;
                }
            }
            if (flag) {
                break;
            } else {
                id++;
            }
        }        
        // Here, we use coordinates as location info
        final String sql = "INSERT INTO mapBookmark"
                + "(_id,bookmarkName,country,countryCode,administrativeArea,subAdministrativeArea,"
                + "locality,subLocality,thoroughfare,subThoroughfare,postalCode,formattedaddress,"
                + "location,bounds,latitude,longitude)" + " VALUES (? , ?"
                + ",'CHINA','86','idk','idk','idk','idk','idk','idk','idk','idk',?,'idk'," + activity.latitude + "," + activity.longitude +")";
        // The id, the name and the coordinates are bound to the three ? parameters; latitude and
        // longitude are joined into the SQL text, and the other columns get fixed literal values.
        activity.database.execSQL(sql, new Object[] { String.valueOf(id), nameInput, activity.coordinates });
        activity.bookmark.close();
        dialog.dismiss();
    }
}
