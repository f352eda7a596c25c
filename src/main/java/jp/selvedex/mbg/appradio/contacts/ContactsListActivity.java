/*
 * Shows the device's contacts in a list on a layout picked per screen type, narrowed by a group
 * chosen in GroupListActivity and by a search field. onCreate starts an asynchronous query of
 * every name row through ContactsQueryHandler. When the group table has any row, it also launches
 * the group chooser for a result. That result comes back in onActivityResult, which filters
 * allContacts into selectedContacts and binds a fresh adapter. The back key steps out in order: a
 * non-empty search is cleared first, then the group chooser is reopened unless
 * ContactsState.isRunning is set, and otherwise the activity finishes. Lifecycle callbacks
 * register the activity with the application and several singletons and undo that on pause or
 * destroy, and a static instance lets other classes reach the live activity.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Groups;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;

public class ContactsListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Replaced by a new adapter instance each time the list is rebound, never updated in place;
	 * every rebinding passes the whole list to show.
	 */
	ContactsListAdapter adapter;

	ArrayList allContacts = new ArrayList();

	ArrayList shownContacts = new ArrayList();

	/**
	 * Contacts of the chosen group, in the order of the member ids the chooser returned; cleared
	 * before each new group result is applied.
	 */
	ArrayList selectedContacts = new ArrayList();

	boolean reloadNeeded = false;

	ListView  listView;

	public final static int MENU_MAIL_ACCOUNT = 1;

	private AppRadiaoLauncherApp app;

	/**
	 * Request code for the group chooser, and also the result code GroupListActivity sets when a
	 * group is picked; a result of 65535 instead means the chooser was left with the back key.
	 */
	public static final int GROUP_CHOOSE_RESULT=0;
	/**
	 * Result code MailAddressListActivity sets when its back key is pressed.
	 */
	public final static int INFO_BACK_RESULT=1;

	public final static int GROUP_BACK_RESULT=1;
	public final static int MOVE_TO_GROUP_RESULT=0;
	public final static int MOVE_TO_INFO_RESULT=1;

	EditText searchEdit;

	RelativeLayout noResultLayout;

	RelativeLayout searchLayout;

	private AsyncQueryHandler queryHandler;

	/**
	 * Decoded once in onCreate and recycled in onDestroy, so it is usable only between the two.
	 */
	Bitmap defaultPhoto = null;

	/**
	 * Points at the most recently created list; onDestroy clears it only if it still points at the
	 * activity being destroyed, so a newer instance is not wiped by an older one.
	 */
	private static ContactsListActivity instance;

	RelativeLayout voiceArea = null;
	RelativeLayout voiceErrorArea=null;

	ImageButton voiceButton = null;
	ImageButton voiceErrorButton=null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		switch(requestCode){
		case GROUP_CHOOSE_RESULT:
			// GroupListActivity sets 65535 on its back key, so leaving the chooser also closes
			// this list and hands the same code on to whatever started it.
			if(65535 == resultCode) {
				setResult(65535);
				finish();
			} else if (GROUP_CHOOSE_RESULT == resultCode) {
				//获得返回值，根据拿到的返回值在地址簿中匹配返回值
				selectedContacts.clear();
				applyGroupFilter(data);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Matches each raw contact id string from the RAWID extra against every entry of allContacts
	 * with String.equals, so both sides must use the same decimal form. Matches are appended in
	 * the order of the id list, so an id listed twice gives two rows. For ids "12","40" and
	 * contacts with raw ids 40, 12, 7, the list shows 12 then 40. An empty id list shows all
	 * contacts instead.
	 */
	private void applyGroupFilter(Intent data) {

		String groupName=data.getStringExtra("GROUP");
		ArrayList<String> groupMembers = data.getStringArrayListExtra("RAWID");

		// The title becomes the chosen group's name; for the chooser's first entry this is the
		// same label onCreate sets.
		setTitle(groupName);
		if (groupMembers.size() != 0) {
			Iterator<String> iterator = groupMembers.iterator();
			while (iterator.hasNext()) {
				String rawID = iterator.next();
				Iterator iterator2 = allContacts.iterator();
				while (iterator2.hasNext()) {
					ContactEntry contactEntry = (ContactEntry) iterator2.next();
					if (contactEntry.rawContactId.equals(rawID)) {
						selectedContacts.add(contactEntry);
					}
				}

			}

			adapter = new ContactsListAdapter(this, this, selectedContacts);
			listView.setAdapter(adapter);

		} else {

			adapter = new ContactsListAdapter(this, this, allContacts);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Binds a new adapter over the given list in place of whatever was shown before.
	 */
	void showContacts(ArrayList filteredContacts) {

		adapter = new ContactsListAdapter(this,this, filteredContacts);
		listView.setAdapter(adapter);

	}


	@Override
	public void onClick(View arg0) {
	}


	/**
	 * Reads the organization row for the given contact id and returns a two-element array holding
	 * the company and then the title. Only the first matching row is read, and either element is
	 * null when no row matches or the column holds null.
	 */
	String[] queryOrganization(String nRawID) {
		String nCompany=null;
		String nPosition=null;

		Cursor ContentC = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { Organization.DATA,
						Organization.TITLE
						},
				Organization.CONTACT_ID + "=" + nRawID +
				" AND " +
				Organization.MIMETYPE + "='" +
				Organization.CONTENT_ITEM_TYPE + "'",
				null,
				null);
		if (ContentC != null && ContentC.moveToFirst()) {
			nCompany=ContentC.getString(ContentC.getColumnIndex(Organization.DATA));
			nPosition=ContentC.getString(ContentC.getColumnIndex(Organization.TITLE));
		}
		// The cursor is closed on every path that obtained one, including when no row matched.
		if(ContentC!=null)
		if(!ContentC.isClosed())
			ContentC.close();
		return new String[]{nCompany,nPosition};
	}

	/**
	 * Builds the photo URI by appending the parsed id to the contacts URI; Long.parseLong throws
	 * NumberFormatException for a non-numeric id. A contact without a photo gives a null stream,
	 * decodeStream then returns null, and that null is returned as is.
	 */
	final Bitmap loadContactPhoto(String nRawID) {

		Bitmap photo =BitmapFactory.decodeStream(Contacts.openContactPhotoInputStream(
				getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(nRawID))));

		if(photo==null)
			return null;

		// Scaled to exactly 60 by 60 pixels with filtering, so a non-square photo is stretched
		// rather than cropped.
		return   Bitmap.createScaledBitmap(photo, 60, 60, true);

	}

	// Loads all name rows asynchronously, ordered by sort key
	private void startContactsQuery() {
		// Token 5 is what the handler's completion callback receives to tell this query apart, and
		// the null projection asks for every column; results arrive later, not before this method
		// returns.
		queryHandler.startQuery(5, null, ContactsContract.Data.CONTENT_URI, null,
				"mimetype='vnd.android.cursor.item/name'", null, "sort_key");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerActivity here is paired with unregisterActivity in onDestroy, which checks app
		// for null first.
		app=(AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);
		instance = this;
		setTitle(R.string.STR_01_06_01_ID_01);

		// Any row in the group table, even a group without members, opens the chooser; the chooser
		// drops empty groups and, left with only its all-contacts entry, answers at once. The rest
		// of onCreate still runs, so this screen is built underneath while the chooser shows.
		if(haveGroup()){
			startActivityForResult(new Intent(this,GroupListActivity.class),ContactsListActivity.GROUP_CHOOSE_RESULT);
		}

		// Screen types 0 to 4 each have their own layout, 5 and 6 share the 1920 layout, and any
		// other value falls through to the 2560 layout.
		if (1 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list854);
		}else if(DeviceInfoLoader.screenType==0){
			setContentView(R.layout.contacts_list800);
		}else if(2 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list960);
		}else if(3 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list1280);
		}else if(4 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list1184);
		}else if(5 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list1920);
		}else if(6 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_list1920);
		}else{
			setContentView(R.layout.contacts_list2560);
		}
		defaultPhoto = BitmapFactory.decodeResource(this.getResources(), R.drawable.contacts_photo_default);

		voiceArea = (RelativeLayout) this
				.findViewById(R.id.sound_recognition_button_area);
		voiceArea.setVisibility(View.VISIBLE);

		voiceErrorArea = (RelativeLayout) this
				.findViewById(R.id.sound_recognition_error_button_area);

		voiceButton = (ImageButton) this
				.findViewById(R.id.voice_button_show);

		voiceErrorButton = (ImageButton) this
				.findViewById(R.id.voice_button_error);

		voiceArea.setOnTouchListener(new ContactsListTouchListener(this));

		voiceErrorArea.setOnTouchListener(new ContactsListAltTouchListener(this));

		listView = (ListView) this.findViewById(R.id.listView);

		listView.setDivider(null);
		listView.setDividerHeight(0);

		noResultLayout=(RelativeLayout)this.findViewById(R.id.no_result_layout);
		searchLayout=(RelativeLayout)this.findViewById(R.id.search_layout);

		noResultLayout.setVisibility(View.GONE);

		// The handler receives this activity, and the query starts here, before the search field
		// and the list listeners are attached.
		queryHandler = new ContactsQueryHandler(this, this.getContentResolver());
		startContactsQuery();
		searchEdit = (EditText) this.findViewById(R.id.edit_search_center);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setHint(this.getResources().getString(R.string.STR_01_06_01_ID_02));

		// When this boolean resource is true, typing in the search field is turned off.
		if (getResources().getBoolean(R.bool.isForCES)) {
			searchEdit.setEnabled(false);
		}

		searchLayout.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(new ContactsItemClickListener(this));
		searchEdit.addTextChangedListener(new ContactsFilterWatcher(this));
		voiceButton.setOnClickListener(new VoiceSearchClickListener(this));
		voiceErrorButton.setOnClickListener(new ClearSearchClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//if need to show menu
		if (!isFromMap()) {
			menu.add(0, MENU_MAIL_ACCOUNT, 1,
					R.string.STR_01_06_01_ID_04);

			// getItem(0) is the item just added, because nothing is added to the menu before it
			// here.
			menu.getItem(0).setIcon(R.drawable.icon_mailicon);

			return super.onCreateOptionsMenu(menu);

		} else {
			return false;
		}


	}

	@Override
	public void onDestroy() {

		if(null!=app)
			app.unregisterActivity(this);

		if (defaultPhoto != null) {

			if (defaultPhoto.isRecycled() == false) {

				defaultPhoto.recycle();

			}
		}

		VoiceRecognitionManager.getInstance().stopVoiceRecognizer(this);

		if (instance == this)
			instance = null;

		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if (KeyCode == KeyEvent.KEYCODE_BACK) {

			// A non-empty search takes the first back press: the full list is rebound, the text is
			// cleared, and the key is consumed so nothing else happens.
			if (searchEdit.getText().toString().length()>0){
				adapter = new ContactsListAdapter(this,this, allContacts);
				listView.setAdapter(adapter);
				searchEdit.setText("");
				return true;
			}    else if(haveGroup()){
				// GroupListActivity sets this flag when it had only its all-contacts entry and
				// answered at once; reopening it would just return the same all-contacts result,
				// so the list finishes instead.
				if(ContactsState.isRunning){
					finish();
				}else
				{
				startActivityForResult(new Intent(this,GroupListActivity.class),ContactsListActivity.GROUP_CHOOSE_RESULT);
				return true;
				}
			}else{
				finish();
			}
		}
		// The paths that call finish fall through here, so the default key handling still runs
		// after them.
		return super.onKeyDown(KeyCode, event) ;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, but only the mail-account item starts an activity.
		if (item.getItemId() == MENU_MAIL_ACCOUNT) {
			Intent intent = new Intent(this, AccountSettingActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Undoes the three calls that onResume makes in its else branch, in the same order.
		PioneerKitDispatcher.getInstance().clearContactsListActivity();

		AdvancedAppModeManager.getInstance().clearContactsInfoActivity();

		VoiceRecognitionManager.getInstance().stopVoiceRecognizer(this);

		super.onPause();
	}

	/**
	 * The three voice callbacks pass their arguments straight to the voice-recognition singleton;
	 * the terminate callback calls its onReceiveVRTerminate2.
	 */
	public void onReceiveVRReply(int statusInfo, int replyInfo) {

		VoiceRecognitionManager.getInstance().onReceiveVRReply(statusInfo, replyInfo);
	}

	public void onReceiveVRStateInfo(boolean startRequire) {

		VoiceRecognitionManager.getInstance().onReceiveVRStateInfo(startRequire);
	}

	public void onReceiveVRTerminate() {

		VoiceRecognitionManager.getInstance().onReceiveVRTerminate2();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the build is not for third parties, the debug launcher-home switch is off, and the
		// device status is 0 with no connection, control moves to GateWayConnect with activities
		// above it cleared, and this one finishes without registering anywhere.
		if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty) &&
				!App_Debug_MainMenu.isToLauncherHome() &&
				(DeviceBridge.getCurrentStatus() == 0 && !DeviceBridge.isDeviceConnected())) {
			Intent intent = new Intent();
			intent.setClass(this, GateWayConnect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			this.startActivity(intent);
			this.finish();

		} else {
			PioneerKitDispatcher.getInstance().setContactsListActivity(this);
			AdvancedAppModeManager.getInstance().registerActivity(this);
			VoiceRecognitionManager.getInstance().initResource(this);
		}

	}

	/**
	 * Takes the first character of the trimmed text. Null or blank text, a digit, or a listed
	 * ASCII or full-width punctuation mark gives "#", and an ASCII letter gives itself in upper
	 * case. Anything else, such as a kana or CJK character, is returned unchanged. For "  bob" the
	 * result is "B", for "3rd floor" it is "#", and for "（note" it is "#".
	 */
	final String getSectionLetter(String  chars){
		String section = "";
		if(chars==null){
			section = "#";
		} else if(chars.trim().length()==0){
			section = "#";
		}else{

			String firstChar = chars.trim().substring(0,1);

			char c =   firstChar.charAt(0);
			if(Character.isDigit(c)){
				section = "#";
			}
			else if(Pattern.compile("^[A-Za-z]").matcher(firstChar).matches()){
				section = firstChar.toUpperCase();
			}else if(Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(firstChar).matches()){
				section = "#";
			}else
				section = firstChar;

		}

		return section;

	}

	/**
	 * True when the group table has any row at all, empty groups included; the cursor is closed
	 * before returning.
	 */
	public boolean haveGroup(){
		Cursor cursor = getContentResolver().query(
				Groups.CONTENT_URI,new String[] { Groups._ID, Groups.TITLE },null, null, null);
		boolean hasGroups = cursor!=null && cursor.getCount()>0;
		if(cursor!=null)
		if(!cursor.isClosed())
			cursor.close();
		return hasGroups;
	}

	/**
	 * Returns null once the last created list has been destroyed.
	 */
	public  static ContactsListActivity getInstance(){
		return instance;
	}

	public boolean isFromMap(){
		return AndroidStyleMainMapActivity.getInstance()!=null ;
	}

	/**
	 * Removes trailing spaces only, not tabs or other whitespace. Null or empty input gives null,
	 * while all-space input gives an empty string: "   " shrinks to " ", which the inner check
	 * turns into "". For "ab  " the result is "ab".
	 */
	public String rightTrim(String str){

		if (str == null || str.equals("")) {
			return null;
		}
		while (str.lastIndexOf(" ") == (str.length() - 1)) {
			if (str.equals(" ")) {
				str = "";
				break;
			}
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

}
