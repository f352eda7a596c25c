/*
 * Hosts a two-tab screen, bookmarks and recent searches, and drives the options menu that edits
 * both lists. It opens the bookmark database for deletes, builds the TabHost, and publishes itself
 * through a static instance so the list listeners can read the menu mode, close it or return to
 * the map. The bookEdit flag and the static BookmarkView.editMode together switch between browse
 * and edit mode. Menu item 1 enters edit mode, item 2 deletes the checked bookmarks and leaves it,
 * and item 3 clears the search history. onResume may send the user to the connection screen.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;

public class BookmarkRecentsActivity extends BaseActivity{
    
    public static final int VERSION = 1;   
    
    /**
     * Kept open from onCreate to onDestroy so fileDel can delete rows.
     */
    private Bookmark dbHelper;
    private SQLiteDatabase db;    
    private static TabHost tabHost;    
    /**
     * True in browse mode and false while checkboxes are shown. BookmarkClickListener reads it
     * through getMenuType, and onPrepareOptionsMenu uses it to choose between item 1 and item 2.
     */
    boolean bookEdit = true;
    /**
     * Set at the end of onCreate. onDestroy clears it only if it still points to this object, so
     * an older instance being destroyed does not clear a newer one.
     */
    private static BookmarkRecentsActivity instance;

    /**
     * RecentsView.refreshRecents clears the stored search history and posts the message that
     * empties the recents list.
     */
    private void installLayoutFactory() {
        
        RecentsView.refreshRecents();
        
    }
    
    /**
     * Redraws with editMode on. getView reads editMode on each bind, so the checkboxes appear.
     */
    private void bookmarkEdit() {
        BookmarkView.editMode = true;
        BookmarkView.adapter.notifyDataSetChanged();
        bookEdit = false;
    }
    
    /**
     * Removes each selected bookmark from the in-memory list and deletes its row by id. For
     * example, with ids 7 and 3 checked, two deletes run, with the conditions _id=7 and _id=3.
     */
    private void fileDel() {
        
        int delsize = BookmarkView.selected.size();
        
        for (int i=0; i<delsize; i++) {
            
            int index = ((Bookmark2) BookmarkView.selected.get(i)).getId();
            BookmarkView.bookmarks.remove(BookmarkView.selected.get(i));
            db.delete(Bookmark.data_table, Bookmark.data_column_id + "=" + index, null);
        }
        
        // Leaves edit mode and redraws so the checkboxes disappear. Setting bookEdit to true
        // restores menu item 1.
        BookmarkView.editMode = false;        
        BookmarkView.adapter.notifyDataSetChanged();        
        bookEdit = true;
    }
    
    public static BookmarkRecentsActivity getInstance() {
        return instance;
    }
    
    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing map activity in the task and finishes the
     * activities above it. finish then closes this screen.
     */
    public void backToMap() {

        Intent intent = new Intent();        
        intent.setClass(this, AndroidStyleMainMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);        
        finish();
    }
    
    public boolean getMenuType() {
        return bookEdit;
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {   
        
        super.onCreate(savedInstanceState);           
        
        // Uses the same file and version as BookmarkView, so both see the same table.
        dbHelper = new Bookmark(this, Bookmark.data_base, null, Bookmark.DATABASE_VERSION);
        db = dbHelper.getWritableDatabase();  
        
        setContentView(R.layout.map_bookmark_recents);
        setTitle(R.string.STR_01_03_12_ID_01);
        
        // setup must be called before adding tabs when the TabHost is found by id rather than
        // supplied by a TabActivity.
        tabHost = (TabHost) findViewById(R.id.tabs);
        tabHost.setup();
        
        TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.STR_01_03_12_ID_02));        
        spec.setContent(R.id.tab_bookmark);

        spec.setIndicator(getString(R.string.STR_01_03_12_ID_02), getResources().getDrawable(R.drawable.tab_bookmark));
            
        TabHost.TabSpec spec1 = tabHost.newTabSpec(getString(R.string.STR_01_03_12_ID_03));                
        spec1.setContent(R.id.tab_recents);           
        spec1.setIndicator(getString(R.string.STR_01_03_12_ID_03),
                           getResources().getDrawable(R.drawable.tab_recents));
        
        tabHost.addTab(spec);
        tabHost.addTab(spec1);
        
        // Each tab change turns edit mode off.
        tabHost.setOnTabChangedListener(new TabChangeListener(this)); 
        
        // BookmarkView.adapter is static and is set only when a BookmarkView is constructed, so
        // this line needs one to exist already.
        BookmarkView.editMode = false;
        BookmarkView.adapter.notifyDataSetChanged();
        instance = this;
    }
    
    
    @Override
    protected void onDestroy() {        
        
        // The selection is static and outlives this activity, so it is emptied here.
        BookmarkView.selected.clear();
    	
        if (db != null) {            
            db.close();
            
        }
        
        ((AppRadiaoLauncherApp)getApplicationContext()).unregisterActivity(this);  
        if (instance == this)
            instance = null;
               
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids match those added in onPrepareOptionsMenu: 1 edit, 2 delete, 3 clear history.
        switch (item.getItemId()) {
            case 1:
            	bookmarkEdit();
                break;
            case 2:
                fileDel();
                break;
            case 3:
            	installLayoutFactory();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {   
    	// The menu is rebuilt each time it opens because its items depend on the current tab and
    	// on bookEdit.
    	menu.clear();

        super.onPrepareOptionsMenu(menu);

        // Tab 0 is the bookmark tab, the first one added in onCreate.
        if (tabHost.getCurrentTab() == 0) {
        	
        	if (bookEdit) {
                menu.add(0, 1, 0, R.string.STR_01_03_12_ID_04)
                        .setIcon(R.drawable.icon_delete);
        	} else {
        		menu.add(0, 2, 0, R.string.STR_01_03_12_ID_05)
                        .setIcon(R.drawable.icon_enter);
            }
        	
        } else {
        	menu.add(0, 3, 0, R.string.STR_01_03_13_ID_04)
        			.setIcon(R.drawable.icon_clear);

        }
        
        return true;
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Context context = getApplicationContext();
        Resources res = context.getResources();
        
        boolean isLauncherHome = false;
        // isLauncherHome is true when the build is for third parties or when the debug menu asks
        // for the launcher home.
        if (!(res.getBoolean(R.bool.isForThirdParty)) && !App_Debug_MainMenu.isToLauncherHome()) {
            isLauncherHome = false;
        } else {
            isLauncherHome = true;
        }
        
        // Outside that case, a status of 0 with no device connected sends the user to
        // GateWayConnect and closes this screen.
        if(!isLauncherHome && DeviceBridge.getCurrentStatus() == 0 
                && DeviceBridge.isDeviceConnected() == false) {
            
            Intent intent = new Intent();        
            intent.setClass(this, GateWayConnect.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);            
            finish();   
        }       
    }
}
