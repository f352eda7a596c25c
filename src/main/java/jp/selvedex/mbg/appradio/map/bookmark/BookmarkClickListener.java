/*
 * Handles taps on bookmark rows, choosing between two behaviours by
 * BookmarkRecentsActivity.getMenuType(). In edit mode, where getMenuType is false, a tap toggles
 * the row's checkbox, and CheckedChangeListener then updates the selection. Otherwise the bookmark
 * is handed to the map activity and the bookmark screen is closed.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.google.android.maps.GeoPoint;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.map.LocationType;

class BookmarkClickListener implements AdapterView.OnItemClickListener {
    
	final BookmarkView bookmarkView;

	BookmarkClickListener(BookmarkView aBookmarkView) {
        this.bookmarkView = aBookmarkView;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {     
         
        // getMenuType returns bookEdit. That flag is false after the edit menu item is chosen,
        // until a delete or a switch to the tab whose id is Bookmarks.
        if (!(BookmarkRecentsActivity.getInstance().getMenuType())) {
            
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb); 
            cb.setChecked(!cb.isChecked());
        } else {
        	
            
            // When the map is not in search mode, the bookmark's name and coordinates are passed
            // as an info location.
            if (!AndroidStyleMainMapActivity.getInstance().mIsSearch) {
                
                String address = ((Bookmark2) BookmarkView.bookmarks.get(position)).getName();            
                // GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated:
                // 35.681236 becomes 35681236.
                GeoPoint locationPoint = new GeoPoint(
                        (int)(((Bookmark2) BookmarkView.bookmarks.get(position)).getLatitude()*1E6),
                        (int)(((Bookmark2) BookmarkView.bookmarks.get(position)).getLongitude()*1E6));
                
                AndroidStyleMainMapActivity.getInstance().setCurrentAddress(address,
                        LocationType.INFO_LOCATION, locationPoint);                
                                
                BookmarkRecentsActivity.getInstance().finish();
                
            } else {
            	
            	// In search mode only the name is passed. The map activity is then brought forward
            	// with REORDER_TO_FRONT, so an existing instance moves to the top instead of a new
            	// one being stacked.
            	String address = ((Bookmark2) BookmarkView.bookmarks.get(position)).getName();
                AndroidStyleMainMapActivity.getInstance().setCurrentAddress(address);                
                
                BookmarkRecentsActivity.getInstance().finish();
                
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(bookmarkView.context, AndroidStyleMainMapActivity.class);                
                bookmarkView.context.startActivity(intent);
                
            }
        }
    }        
    
}
