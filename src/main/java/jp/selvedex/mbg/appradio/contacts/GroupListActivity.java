/*
 * Lets the user pick a contact group and returns the choice to ContactsListActivity as an activity
 * result. onCreate loads the entries: a leading all-contacts entry with a null id, then each group
 * that has at least one membership row. If only that leading entry exists, it answers at once and
 * sets ContactsState.isRunning. selectGroup sends back the group's name and the raw contact ids of
 * its members. The back key instead returns 65535, which makes the contacts list finish too.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;

public class GroupListActivity extends BaseActivity implements View.OnClickListener {

	private GroupListAdapter adapter;

	private ListView  listView;

	/**
	 * Entry 0 is always the all-contacts entry; the rest are only groups with members, in the
	 * order the provider returns them.
	 */
	ArrayList<GroupEntry> groups;

	public final static int MENU_MAIL_ACCOUNT = 1;

	Context context;

	private AppRadiaoLauncherApp app;

	private static GroupListActivity instance;

	public   static GroupListActivity getInstance(){
		return instance;
	}


	@Override
	public void onClick(View arg0) {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);
		instance =this;

		if (1 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list854);
		}else if(DeviceInfoLoader.screenType==0){
			setContentView(R.layout.contacts_group_list800);
		}else if(2 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list960);
		}else if(3 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list1280);
		}else if(4 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list1184);
		}else if(5 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list1920);
		}else if(6 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_group_list1920);
		}else{
			setContentView(R.layout.contacts_group_list2560);
		}

		groups=new ArrayList();

		loadGroups();
		// A single entry means no group has members, so the chooser answers with the all-contacts
		// entry at once. It also sets ContactsState.isRunning, so the contacts list's back key
		// finishes instead of reopening this screen. finish() does not return early, so the list
		// and adapter below are still set up.
		if(groups.size()==1){
			selectGroup(0,true);
			ContactsState.isRunning=true;
		}
		listView = (ListView) this.findViewById(R.id.grouopListView);
		adapter = new GroupListAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		setTitle(R.string.STR_01_06_02_ID_01);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//if need to show menu
		if (!isFromMap()) {
			menu.add(0, MENU_MAIL_ACCOUNT, 1,
					R.string.STR_01_06_02_ID_02);

			menu.getItem(0).setIcon(R.drawable.icon_mailicon);

			return super.onCreateOptionsMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		app.unregisterActivity(this);
		if (instance == this)
			instance = null;
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			// 65535 tells ContactsListActivity to finish as well and to pass the same code on.
			setResult(65535);
			finish();
			return true;
		} else
			return super.onKeyDown(KeyCode, event) ;
	}

	 /**
	  * Counts group-membership data rows whose DATA1, the group row id column for this mime type,
	  * equals the given id; the sort column and order play no part in the count.
	  */
	 private boolean hasGroupMembers(String nGroupRowID) {
		 Cursor cursor=null;
		String[] RAW_PROJECTION = new String[] { "sort_key", Data.RAW_CONTACT_ID };
		cursor= getContentResolver().query(
				Data.CONTENT_URI,
				RAW_PROJECTION,
				Data.DATA1 + "=? and " + Data.MIMETYPE + "='"
						+ GroupMembership.CONTENT_ITEM_TYPE + "'",
				new String[] { "" + nGroupRowID }, "sort_key");

		boolean hasMembers = cursor != null && cursor.getCount() > 0;

		if(cursor!=null)
		if(!cursor.isClosed())
			cursor.close();

		return hasMembers;

	}

	/**
	 * Runs the same membership query and collects each member's raw contact id as a decimal
	 * string, in sort_key order, skipping ids of 0. ContactsListActivity compares these strings
	 * with String.equals, so their form must match there. No rows or a null cursor give an empty
	 * list.
	 */
	private ArrayList getMemberRawIds(String nGroupRowID) {

		ArrayList groupMembers = new ArrayList();
		Cursor cursor=null;

		String[] RAW_PROJECTION = new String[] { "sort_key", Data.RAW_CONTACT_ID };
			// A null id is joined as the text "null"; that is the argument the all-contacts entry
			// produces.
			cursor= getContentResolver().query(
					Data.CONTENT_URI,
					RAW_PROJECTION,
					Data.DATA1 + "=? and " + Data.MIMETYPE + "='"
							+ GroupMembership.CONTENT_ITEM_TYPE + "'",
					new String[] { "" + nGroupRowID }, "sort_key");

		if (cursor != null && cursor.getCount() > 0) {
			final int rawContactIdIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

			while (cursor.moveToNext()) {
				final long rawContactId = cursor.getLong(rawContactIdIndex);
				if (0L != rawContactId) {
					groupMembers.add(Long.toString(rawContactId));
				}
			}
		}
		if(cursor!=null)
			if(!cursor.isClosed())
				cursor.close();

		return groupMembers;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_MAIL_ACCOUNT) {
			Intent intent = new Intent(this, AccountSettingActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same connection check as the contacts list; when it passes, this screen registers
		// nothing.
		if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty) &&
				!App_Debug_MainMenu.isToLauncherHome() &&
				(DeviceBridge.getCurrentStatus() == 0 && !DeviceBridge.isDeviceConnected())) {
			Intent intent = new Intent();
			intent.setClass(this, GateWayConnect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			this.startActivity(intent);
			this.finish();
		}
	}

	private void loadGroups(){
		Cursor cursor = getContentResolver().query(
				Groups.CONTENT_URI,new String[] { Groups._ID, Groups.TITLE },null, null, null);
		// The all-contacts entry is added before any group, with a null id and the same label
		// ContactsListActivity uses as its default title.
		GroupEntry eachGroup=new GroupEntry(this);
		eachGroup.groupId=null;
		eachGroup.groupName=getResources()
				.getString(R.string.STR_01_06_01_ID_01);
		groups.add(eachGroup);
		if(cursor!=null && cursor.getCount()>0){
				while (cursor.moveToNext()) {
					String title = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
					String id = cursor.getString(cursor.getColumnIndex(Groups._ID));

					eachGroup=new GroupEntry(this);
					// Runs one extra membership query per group row, and groups without members
					// are left out.
					if (hasGroupMembers(id)) {
						eachGroup.groupId = id;
						eachGroup.groupName = title;
						groups.add(eachGroup);
					}
				}
				}

		if(cursor!=null)
		if(!cursor.isClosed())
			cursor.close();

	}

	/**
	 * Puts the entry's name under GROUP and its member ids under RAWID, sets result code
	 * GROUP_CHOOSE_RESULT and finishes.
	 */
	final void selectGroup(int nPosition,boolean back) {
		Intent intent=new Intent(this,ContactsListActivity.class);
		intent.putExtra("GROUP", ((GroupEntry)groups.get(nPosition)).groupName);
		intent.putExtra("RAWID",this.getMemberRawIds(((GroupEntry)groups.get(nPosition)).groupId));
		this.setResult(ContactsListActivity.GROUP_CHOOSE_RESULT,intent);
		finish();

	}

	public boolean isFromMap(){
		return AndroidStyleMainMapActivity.getInstance()!=null ;
	}

}
