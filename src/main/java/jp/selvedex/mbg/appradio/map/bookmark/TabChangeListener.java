/*
 * Each tab switch leaves bookmark edit mode. When the new tab id is the literal Bookmarks,
 * bookEdit is also reset, so the menu offers edit again.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    
	final BookmarkRecentsActivity activity;

	TabChangeListener (BookmarkRecentsActivity aActivity) {
        this.activity = aActivity;		
	}

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("Bookmarks")) {
        	activity.bookEdit = true;
        }            
	    
	    BookmarkView.editMode  = false;
	    
	}

}
