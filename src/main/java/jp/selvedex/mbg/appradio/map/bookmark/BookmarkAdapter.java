/*
 * List adapter that renders the shared static BookmarkView.bookmarks list, one row per bookmark
 * with its name and a checkbox. The checkbox is visible only while BookmarkView.editMode is true.
 * Each row's checkbox carries its position as a tag and gets a CheckedChangeListener, which adds
 * or removes that bookmark in BookmarkView.selected.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class BookmarkAdapter extends BaseAdapter {
    
	LayoutInflater inflater;

    final BookmarkView view;

    public BookmarkAdapter(BookmarkView eView, Context context) {
		this.view = eView;
		// Stores the context on the owning view. BookmarkClickListener later uses
		// bookmarkView.context to start the map activity.
		this.view.context = context;
		this.inflater = LayoutInflater.from(context);
	}            
        
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return BookmarkView.bookmarks.size();
    }
    
    

    @Override
    public Object getItem(int position) {        
        // Returns the position itself, not the Bookmark2. Callers read BookmarkView.bookmarks
        // directly by index instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
                
        if (convertView == null) {            
        	convertView = inflater.inflate(R.layout.map_bookmark_list_item, null);         
        }
        
        TextView textView = (TextView)convertView.findViewById(R.id.title); 
        // Records on the shared view the last position that was bound.
        view.currentPosition = position;
        textView.setHeight(70);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
        cb.setTag(new Integer(position));
        textView.setText(((Bookmark2) BookmarkView.bookmarks.get(position)).getName());
        // Each bind shows the box unchecked, whatever BookmarkView.selected holds.
        cb.setChecked(false);
        
        if (BookmarkView.editMode) {
            cb.setVisibility(View.VISIBLE);
            
        } else {
            cb.setVisibility(View.GONE);
        }   
        
        // A new listener is attached on each bind. It reads the row's position from the tag set
        // above, not from this call.
        cb.setOnCheckedChangeListener(new CheckedChangeListener(this));
               
        return convertView;
        
    } 

    
}
