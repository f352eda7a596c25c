/*
 * Shows the event selected in the shared CalendarManager. onCreate picks projection arrays by SDK
 * level and a layout by screen type, and attaches an EventListAdapter to the list view. It then
 * builds an events URI from the selected item's id, queries it with managedQuery, and lets
 * moveToFirstEvent record the first row's id. The activity registers with the application object
 * in onCreate and unregisters in onDestroy, and onResume sends the user to GateWayConnect when no
 * device is connected.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;

public class EventActivity extends BaseActivity
{
	/**
	 * Id read from column 0 of the first cursor row by moveToFirstEvent.
	 */
	long selectedEventId;
	Uri eventsUri; 
	Cursor eventCursor;
	String titleText = null;
	ContentResolver contentResolver;
	Resources resources;
	Context activityContext = null;
	LinearLayout emptyView = null;
	CalendarManager calendarState = CalendarManager.getInstance();

    private ListView eventListView;
    private EventListAdapter eventAdapter;
    
	LayoutInflater layoutInflater;
	LinearLayout itemLayout;
	int reminderMinutes;
	String reminderLabel;

  /**
   * Used from SDK 14 on; it differs from eventProjection only in accessLevel and eventColor, where
   * the other set has access_level and color. Column 0 is _id in both.
   */
  private static String[] eventProjectionHoneycomb = { 
        "_id", 
        "title", 
        "rrule", 
        "allDay", 
        "calendar_id", 
        "dtstart", 
        "_sync_id", 
        "eventTimezone", 
        "description", 
        "eventLocation", 
        "hasAlarm", 
        "accessLevel", 
        "eventColor", 
        "hasAttendeeData", 
        "guestsCanModify", 
        "guestsCanInviteOthers", 
        "organizer" };
	
	  static String[] eventProjection = { 
	        "_id", 
	        "title", 
	        "rrule", 
	        "allDay", 
	        "calendar_id", 
	        "dtstart", 
	        "_sync_id", 
	        "eventTimezone", 
	        "description", 
	        "eventLocation", 
	        "hasAlarm", 
	        "access_level", 
	        "color", 
	        "hasAttendeeData", 
	        "guestsCanModify", 
	        "guestsCanInviteOthers", 
	        "organizer" };

	  /**
	   * Both reminder arrays hold the same two columns.
	   */
	  private static String[] reminderProjectionHoneycomb = { 
	        "_id", 
	        "minutes" };
	  
	  static String[] reminderProjection = { 
	        "_id",
	        "minutes" };
	  int rowIndex;
	
	/**
	 * Returns true when there is no cursor or no row; otherwise moves to the first row, stores its
	 * _id as selectedEventId and returns false.
	 */
	final boolean moveToFirstEvent()
	{
	    boolean result;
	    
		if (this.eventCursor == null || (this.eventCursor.getCount() == 0))
		{
		    result = true;
		}
		else
		{
			result = false;
			this.eventCursor.moveToFirst();
			this.selectedEventId = this.eventCursor.getInt(0);
		}
		
		return result;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.STR_01_04_03_ID_01);
        
        AppRadiaoLauncherApp mApp = ((AppRadiaoLauncherApp)getApplicationContext());
        mApp.registerActivity(this);
        
        // newer platform versions use other column names
        if (CalendarManager.sdkVersion >= 14)
        {
            // These are static fields, so once any instance swaps them they stay swapped for every
            // later EventActivity in the process.
            eventProjection = eventProjectionHoneycomb;
            reminderProjection = reminderProjectionHoneycomb;
        }
        
        this.activityContext = this;

        // Screen types 0 and 1 share a layout, as do 5 and 6; any type not listed uses the 2560
        // layout.
        switch(DeviceInfoLoader.screenType){
        case 0:
            setContentView(R.layout.calendar_event_activity );
            break;
        case 1:
            setContentView(R.layout.calendar_event_activity );
            break;
        case 2:
            setContentView(R.layout.calendar_event_activity960 );
            break;
        case 3:
            setContentView(R.layout.calendar_event_activity1280);
            break;
        case 4:
            setContentView(R.layout.calendar_event_activity_1184x720);
            break;
        case 5:
        case 6:
            setContentView(R.layout.calendar_event_activity1920 );
            break;
        default:
            setContentView(R.layout.calendar_event_activity2560 );
            break;
        }

        eventListView = (ListView) findViewById(R.id.event_listview);
        eventAdapter = new EventListAdapter(this);
        eventListView.setAdapter(eventAdapter);

	    // Appends the id of the item at the model's selected index to the events URI, so id 42
	    // gives a single-event URI ending in events/42.
	    this.eventsUri = ContentUris.withAppendedId(CalendarEventsContract.eventsUri, this.calendarState.getItem(this.calendarState.getSelectedIndexValue()).getId());
	    // managedQuery ties the cursor to this activity's lifecycle; no selection or sort order is
	    // given.
	    this.eventCursor = managedQuery(this.eventsUri, eventProjection, null, null, null);
	    moveToFirstEvent();
	    this.contentResolver = getContentResolver();
	    this.resources = getResources();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }
    
	@Override
	protected void onDestroy()
	{
    	AppRadiaoLauncherApp mApp = ((AppRadiaoLauncherApp)getApplicationContext());
    	mApp.unregisterActivity(this);
	    
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
        // return to the connection screen when no device is connected
        if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
                && !App_Debug_MainMenu.isToLauncherHome() && DeviceBridge.getCurrentStatus() == 0
                && !DeviceBridge.isDeviceConnected())
        {
            Intent intent = new Intent();
            intent.setClass(this, GateWayConnect.class);
            // CLEAR_TOP removes activities above an existing GateWayConnect in the task, and
            // finish() also removes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
	}
}
