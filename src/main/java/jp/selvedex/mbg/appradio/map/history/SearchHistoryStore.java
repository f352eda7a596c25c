package jp.selvedex.mbg.appradio.map.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the MapSearchHistory table in mapbookmarks.db. Call open() before any query; each query
 * replaces the single held cursor field.
 */
public class SearchHistoryStore {
	private Context context; 
	private SQLiteDatabase database;
	private Cursor cursor;
	
	public SearchHistoryStore(Context context) {
		super();
		this.context = context;
	}
	
	public void open(){
		openDatabase("mapbookmarks.db");
	}
	
	public void openDatabase(String dbName) {
		this.database = this.context.openOrCreateDatabase(dbName, SQLiteDatabase.CREATE_IF_NECESSARY, null);
        if (this.database != null) {
        	createTable();
        }
	}
	
	/**
	 * 获取type为0的最近25条记录。
	 * @param type 未使用
	 * @return Cursor游标
	 */
	public Cursor getRecentPlaces(int type) {
		// The previous cursor is overwritten without being closed, so closeCursor() only closes
		// the most recent one.
		cursor = database.query("MapSearchHistory", null, "type=?", new String[] {"0"}, null, null, "ID DESC", "25");
		return cursor;
	}
	/**
	 * 获取所有类型的最近25条记录。
	 * @param type 未使用
	 * @return Cursor游标
	 */
	public Cursor getRecentSearches(int type) {
		cursor = database.query("MapSearchHistory", null, null, null, null, null, "ID DESC", "25");
        return cursor;
	}
	/**
	 * 路线记录
	 * @param addr1 起始位置
	 * @param addr2 目的地址
	 */
	public void addAddressPair(String addr1, String addr2) {
		// A start/destination pair that is already stored is not inserted again, so its ID keeps
		// the position of the first search.
		cursor = database.query("MapSearchHistory", null, "type=2 AND address1=? AND address2=?", new String[] {addr1, addr2}, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count == 0) {	// not in search history db
			// build the record
			ContentValues values = new ContentValues();
			// Type 2 marks a route record, which is what getRecentAddressPairs filters on.
			values.put("type", 2);
			values.put("address1", addr1);
			values.put("address2", addr2);
			// insert into database
			database.insert("MapSearchHistory", null, values);
		}
	}
	/**
	 * Place search record (type 0), read back by getRecentPlaces. A title/address pair that is
	 * already stored is not inserted again.
	 * @param title the searched text
	 * @param address the first result's address
	 */
	public void addPlace(String title, String address) {
		cursor = database.query("MapSearchHistory", null, "type=0 AND address1=? AND address2=?", new String[] {title, address}, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count == 0) {
			ContentValues values = new ContentValues();
			values.put("type", 0);
			values.put("address1", title);
			values.put("address2", address);
			database.insert("MapSearchHistory", null, values);
		}
	}

	/**
	 * 获取type为2（路线）的最近25条记录。
	 * @param type 未使用
	 * @return Cursor游标
	 */
	public Cursor getRecentAddressPairs(int type) {
		cursor = database.query("MapSearchHistory", null, "type=?", new String[] {"2"}, null, null, "ID DESC", "25");
        return cursor;
	}
	
	public void clearHistory(){
		database.delete("MapSearchHistory", null, null);
	}
	/**
	 * 创建表
	 */
	public void createTable() {
		// The AUTOINCREMENT ID gives insertion order, and the "ID DESC" queries rely on it for
		// newest first. Nothing here writes savetime.
		database.execSQL ("CREATE TABLE IF NOT EXISTS MapSearchHistory (ID         integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
				"type       smallint DEFAULT 0," +
				"address1   TEXT NOT NULL," +
				"address2   TEXT," +
				"savetime   datetime" +
		")");
	}
	/**
	 * 关闭游标
	 */
	public void closeCursor(){
		if(cursor!=null){
			cursor.close();
		}
	}
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		database.close();
	}

}
