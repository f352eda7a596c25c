/*
 * Keeps BookmarkView.selected in step with a row's checkbox. The row position comes from the tag
 * that BookmarkAdapter set. The bookmark at that position is added when the box is checked and
 * removed when it is unchecked.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    
	final BookmarkAdapter adapter;

	CheckedChangeListener(BookmarkAdapter aAdapter) {
        this.adapter = aAdapter;		
	}


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // The tag is the Integer position stored in getView.
        int index = (Integer) buttonView.getTag();
        
        if (isChecked) {
            
            BookmarkView.selected.add((Bookmark2)BookmarkView.bookmarks.get(index));
            buttonView.setChecked(true);
        } else {
            
            BookmarkView.selected.remove(BookmarkView.bookmarks.get(index));
            buttonView.setChecked(false);
        }
    }
}
