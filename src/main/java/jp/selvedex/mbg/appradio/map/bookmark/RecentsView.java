/*
 * Layout for the recents tab. It picks search and route row layouts for the screen size, reads up
 * to 25 recent searches from SearchHistoryStore into the static items list, and attaches a
 * RecentsAdapter. A tap returns to the map and starts either a search or a route from the item's
 * text. refreshRecents clears the stored history and empties the list through RecentsHandler.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;

public class RecentsView
    extends LinearLayout
    implements AdapterView.OnItemClickListener {

    /**
     * Created when the class is first loaded, so it is bound to that thread's Looper.
     */
    public static Handler handler = new RecentsHandler();
    static ArrayList items = new ArrayList();
    static RecentsAdapter adapter;    
    private SearchHistoryStore dbHelper;     
    static Context context;
    private Cursor cursor;
    private ListView listView;
    /**
     * Layout resource ids for search and route rows. The constructor sets them from
     * DeviceInfoLoader.screenType, and RecentsAdapter reads them.
     */
    int searchLayout;
    int directionLayout;   
    
    public RecentsView(Context context) {
        this(context, null);
    }

    public RecentsView(Context context, AttributeSet attrs) {

        super(context, attrs);  
        
        
        // Screen types 0, 2, 3 and 4 have dedicated layouts. Any other value, including 1, falls
        // through to the default ones.
        if( DeviceInfoLoader.screenType == 0 )
        {
        	searchLayout = R.layout.map_recents_search_info_800;
        	directionLayout = R.layout.map_recents_direcation_info_800;
        }
        else if( 2 == DeviceInfoLoader.screenType )
        {
        	searchLayout = R.layout.map_recents_search_info_960;
        	directionLayout = R.layout.map_recents_direcation_info_960;
        }
        else if( 3 == DeviceInfoLoader.screenType )
        {
        	searchLayout = R.layout.map_recents_search_info_1280;
        	directionLayout = R.layout.map_recents_direcation_info_1280;
        }
        else if( 4 == DeviceInfoLoader.screenType )
        {
        	searchLayout = R.layout.map_recents_search_info_1184;
        	directionLayout = R.layout.map_recents_direcation_info_1184;
        }
        else
        {
        	searchLayout = R.layout.map_recents_search_info;
        	directionLayout = R.layout.map_recents_direcation_info;
        }
        
        LayoutInflater.from(context).inflate(R.layout.map_recents, this, true); 

        // Kept in a static so that the static refreshRecents can open the history store.
        RecentsView.context = context;
        
        dbHelper = new SearchHistoryStore(context);
        dbHelper.open();
        // At most 25 rows are requested.
        cursor = dbHelper.getRecentSearches(25);
        // On an empty result the cursor is already past the last row, so the loop below does not
        // run.
        cursor.moveToFirst();
        
        items.clear();
        
        while (!cursor.isAfterLast()) {
        	                        
        	// Column 1 is the type, 2 the title and 3 the subtitle. Column 0 is not read.
        	int type = cursor.getInt(1);
            String title = cursor.getString(2);            
            String subtitle = cursor.getString(3);            
       
            items.add( new RecentsItem(this, type, title, subtitle));
                        
            cursor.moveToNext(); 
        }
        
        listView = (ListView) findViewById(R.id.recentsListView);
        adapter = new RecentsAdapter(this, context);

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        
        // The rows are already copied into items, so the cursor and database are closed before the
        // constructor returns.
        dbHelper.closeCursor();
        cursor = null;
        dbHelper.closeDatabase();
        dbHelper = null;
    }
    
    
    /**
     * Requires a RecentsView to have set the static context first. Sending a Message instead of
     * clearing items here makes the list change run on the handler's thread.
     */
    public static void refreshRecents() {
        
        SearchHistoryStore dbHelper = new SearchHistoryStore(RecentsView.context);
        
        dbHelper.open();
        dbHelper.clearHistory();
        dbHelper.closeDatabase();
        
        Message msg = new Message();
        msg.what = 1;
        RecentsView.handler.sendMessage(msg);        
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // Positions past the end of items are ignored.
        if (position < items.size()) {
            
            String title = ((RecentsItem) items.get(position)).title;
            String subtitle = ((RecentsItem) items.get(position)).subtitle;
            
            // The map activity is brought back first, and the search or route then starts on its
            // current instance.
            BookmarkRecentsActivity.getInstance().backToMap();            
            // Types 0 and 1 start a search with the title. Any other type starts a route from
            // title to subtitle.
            if (((RecentsItem) items.get(position)).type == 0 
            		|| ((RecentsItem) items.get(position)).type == 1) {
            	
                AndroidStyleMainMapActivity.getInstance().startSearch(title);
                
            } else {
            	
                AndroidStyleMainMapActivity.getInstance().startRoute(title, subtitle);
            }          
        }
    }
}
