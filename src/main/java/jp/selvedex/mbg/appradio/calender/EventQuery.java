/*
 * Queries calendar event instances between two times through the instances/when content URI, with
 * begin and end appended as path segments in that order, keeping only rows with selected=1.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/** 
 * Contains the URIs that reference the event instances.
 */ 
public final class EventQuery implements BaseColumns
{
	public static final Uri instancesWhenUri = Uri.parse("content://com.android.calendar/instances/when");
	public static final Uri instancesWhenByDayUri = Uri.parse("content://com.android.calendar/instances/whenbyday");
	
	public static final Cursor queryInstances(ContentResolver contentResolver, String[] projection, long begin, long end, String clause, String sortOrder)
	{
		   Uri.Builder uri = EventQuery.instancesWhenUri.buildUpon();
		   
		   // appendId adds each long as its own path segment, giving instances/when/begin/end.
		   ContentUris.appendId(uri, begin);
		   ContentUris.appendId(uri, end);
		   
		   // add the selected=1 condition to the given clause
		   String selection = TextUtils.isEmpty(clause) ? "selected=1" : "(" + clause + ") AND selected=1";
		    
		   // A null sortOrder means begin ASC; an empty string is passed through as given.
		   String sortOrderLocal = "begin ASC";
		   if(sortOrder != null){
		     sortOrderLocal = sortOrder;
		   }
		   return contentResolver.query(uri.build(), projection, selection, null, sortOrderLocal);
	}
}
