/*
 * Layout that loads every saved bookmark into the static bookmarks list, highest id first, and
 * wires a ListView to a BookmarkAdapter and a BookmarkClickListener. The list, adapter, edit flag
 * and selection are static. They are shared with the adapter, the listeners and
 * BookmarkRecentsActivity, and each new BookmarkView replaces them.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class BookmarkView extends LinearLayout {
 
    private Bookmark dbHelper;
    private SQLiteDatabase db;
    Context context;
    public static ListView listView;
    public static BookmarkAdapter adapter;
    /**
     * True while rows show checkboxes. BookmarkRecentsActivity and TabChangeListener set it, and
     * BookmarkAdapter.getView reads it.
     */
    public static boolean editMode = false;        
    /**
     * Raw list of Bookmark2, indexed by list position, so every read casts.
     */
    public static ArrayList bookmarks = new ArrayList();
    /**
     * Bookmark2 objects checked for deletion. Bookmark2 does not override equals, so remove
     * matches by object identity.
     */
    public static List selected = new ArrayList();
    
    public BookmarkView(Context context) {
        this(context, null);
    }

    public BookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context; 
        
        LayoutInflater.from(context).inflate(R.layout.map_bookmark, this, true); 
        

        // Loaded before the adapter is created so that getCount sees the full list on the first
        // layout.
        loadBookmarks();
                
        listView = (ListView) findViewById(R.id.bookmarks_list);        
        adapter = new BookmarkAdapter(this, this.context);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new BookmarkClickListener(this));
    }
    
    private void loadBookmarks() {
    	
        // Cleared first because the list is static and may still hold rows from an earlier view.
        bookmarks.clear();
        
        dbHelper = new Bookmark(context, Bookmark.data_base, null, Bookmark.DATABASE_VERSION);
        db = dbHelper.getWritableDatabase(); 
        
        Cursor cursor;
        // A descending sort on _id puts the most recently inserted bookmarks first, as long as ids
        // grow with each insert.
        cursor = db.query(Bookmark.data_table, null, null, null, null, null, Bookmark.data_column_id+" "+"DESC");
        try {
           
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. The
        // finally block still closes the cursor and the helper.
        int bookmarkNameIndex = cursor.getColumnIndexOrThrow(Bookmark.data_column_bookmark);
        int bookmarkIdIndex = cursor.getColumnIndexOrThrow(Bookmark.data_column_id);
        int latitudeIndex = cursor.getColumnIndexOrThrow(Bookmark.data_column_location_lat);
        int longitudeIndex = cursor.getColumnIndexOrThrow(Bookmark.data_column_location_lon);
        
        // On an empty table moveToFirst returns false and the list stays empty.
        if (cursor.moveToFirst()) {
            
            do {
                
            	int id = cursor.getInt(bookmarkIdIndex);
        	    String bookmark = cursor.getString(bookmarkNameIndex);
                double lat = cursor.getDouble(latitudeIndex);
                double lon = cursor.getDouble(longitudeIndex);                   
                
                Bookmark2 bookmark2 = new Bookmark2();
                
                bookmark2.setId(id);
                bookmark2.setName(bookmark);
                bookmark2.setLatitude(lat);
                bookmark2.setLongitude(lon);                
                                             
                bookmarks.add(bookmark2);                
                
            } while (cursor.moveToNext());
            
        }
        } finally {
            cursor.close();
            // Closing the helper also closes its database. The adapter works only from the
            // in-memory list.
            dbHelper.close();
        }
     
    }
        
    /**
     * BookmarkAdapter.getView writes the last bound position here.
     */
    int currentPosition = 0;
}
