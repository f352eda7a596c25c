/*
 * Shows one contact's details as a list and drives mailing the current location to that contact.
 * onCreate reads the contact id and display fields from the launching intent. loadContact then
 * fills entries, which holds every row, and mailEntries, which holds the mail addresses that can
 * be chosen as recipients. While the map screen exists, only addresses are loaded and the options
 * menu is not shown. startLocationUpdates sets the coordinates, locationText and a vCard file, and
 * installLayoutFactory reads hasLocation and mailEntries to choose the next dialog or screen. A
 * static instance and registrations with two singleton managers let other classes reach the live
 * activity, and onDestroy undoes them.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.KitSnapshot;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.AesStringCipher;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;

/**
 * ContactsInfo画面アクティビティクラス
 */
public class ContactsInfoActivity extends BaseActivity   implements GpsStatus.Listener, LocationListener, View.OnClickListener{

	/*** 表示情報 **/
	/** Listデータ **/
	ArrayList entries = new ArrayList();
	/** Listメールアドレスデータ **/
	ArrayList mailEntries = new ArrayList();
	/** ListView **/
	private ListView listView;

	/** 選択したメールアドレス **/
	String selectedMail = null;
	/** 選択した連絡先ID **/
	String contactId;
	/** 選択した連絡先名前 **/
	String contactName;
	/** 選択した連絡先写真 **/
	Bitmap photo;
	/** 選択した連絡先会社 **/
	String company;
	/** 選択した連絡先職種 **/
	String job;

	/**
	 * Application object; onCreate registers this activity with it and onDestroy unregisters it.
	 */
	private AppRadiaoLauncherApp app;
	/** ロケーション  */
	private double longitude = 0, latitude = 0;
	/**
	 * True only after a coordinate is stored, either by applyLocation with a non-null location or
	 * by the device-wrapper branch; while it is false, installLayoutFactory shows the no-location
	 * dialog.
	 */
	private boolean hasLocation = false;
	/**
	 * Mail body sent to the address list screen as "body": either the anchor markup from
	 * buildLocationText or the no-location message.
	 */
	String locationText = null;
	String street = null;

	/**
	 * Anchor markup built by buildLocationText; it is copied into locationText right after each
	 * build.
	 */
	private String locationLink = null;

	String city = null;
	String region = null;
	String postalCode = null;
	String country = null;
	/** 送信アカウントのパスワード */
	String countryRegion = null;
	/** 住所 */
	int streetCount = 0;
	/** ストリートなし */
	private TextView noStreetView = null;
	/** 電話 */
	int phoneCount = 0;
	/** Eメール */
	int emailCount = 0;
	/** webサイト */
	int websiteCount = 0;
	/** アクティビティDialog[連絡先取得エラー] **/
	public static final int	DIALOG_DDN_UNINSTALL_ERROR	= 0;
	/** アクティビティDialog[ジオコードエラー] **/
	public static final int	DIALOG_GEOCODING_ERROR	= 1;
	/** アクティビティDialog[Netエラー] **/
	public static final int	DIALOG_NETWORK_ERROR	= 2;

	/** ロケーション  */
	private boolean gpsActive  = false;

	/**
	 * Kept so releaseLocation can detach this listener; set by startLocationUpdates and again by
	 * onGpsStatusChanged when GPS starts.
	 */
	private LocationManager locationManager = null;

	/** 変数宣言 */
	/** Contacts情報Adapter */
	private ContactsInfoAdapter adapter;

	/** メール帳Activity からのBackResult */
	public static final int MAILLIST_BACK_RESULT  = 1;
	/** メール帳Activityへ */
	public static final int MOVE_TO_MAILLIST_RESULT  = 1;
	/** オプションメニュ[メールアカウント] **/
	public static final int	MENU_MAIL_ACCOUNT = Menu.FIRST;

	/**
	 * Most recently created instance, returned by getInstance; onDestroy clears it only while it
	 * still points at the object being destroyed, so a newer instance stays reachable.
	 */
	private static ContactsInfoActivity instance;
    AesStringCipher cipher = null;


    Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//アプリオブジェクト保持
		app = (AppRadiaoLauncherApp)getApplicationContext();
		// Paired with unregisterActivity in onDestroy.
		app.registerActivity(this);
		instance = this;
		//タイトル
		this.setTitle(R.string.STR_01_06_03_ID_01);
		// Both managers keep this activity until releaseLocation, run from onDestroy, clears them.
		PioneerKitDispatcher.getInstance().setContactsInfoActivity(this);
		AdvancedAppModeManager.getInstance().setContactsInfoActivity(this);

		// screenType picks a layout; values 5 and 6 share one layout, and any value outside 0 to 6
		// gets the last one.
		if (1 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info854);
		} else if (0 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info800);
		} else if (2 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info960);
		} else if (3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info1280);
		} else if (4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info1184);
		} else if (5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info1920);
		} else if (6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.contacts_info1920);
		}else {
			setContentView(R.layout.contacts_info2560);
		}


		// Private preferences; installLayoutFactory reads the hasInputed flag from them to decide
		// whether the account dialog comes first.
		prefs = getSharedPreferences("email_sender_user_info", MODE_PRIVATE);

		//アクティビティからデータを取得
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, and ID must be non-null because loadContact
		// calls equals on it.
		photo = (Bitmap) extras.getParcelable("PHOTO");
		contactId = extras.getString("ID");
		contactName = extras.getString("NAME");
		company = extras.getString("COMPANY");
		job = extras.getString("JOB");

		// Fills entries and mailEntries and sets the counters before the list is wired up;
		// streetCount, read just below for the no-address label, is set here.
		loadContact(contactId);

		listView = (ListView)findViewById(R.id.contacts_info_ListView);

		/* 区切り線消去 */
		listView.setDivider(null);
		listView.setDividerHeight(0);

		// The adapter receives this activity both as context and as owner.
		adapter = new ContactsInfoAdapter(this, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ContactsItemClickListener2(this));

		noStreetView = (TextView) findViewById(R.id.contacts_no_street);
		// isFromMap == true場所なしの場合、場所なし文字が表示される
		if(isFromMap() && streetCount <= 0) {
			// Shown only when the map screen exists and no address row of home, work or other type
			// was added; addresses of other types are not counted.
			noStreetView.setVisibility(View.VISIBLE);
		} else {
			noStreetView.setVisibility(View.GONE);
		}
	}

	/**
	 * 緯度経度数値からロケーションのリンク文字列を組み立てる.
	 * @param latitude 緯度
	 * @param longitude 経度
	 */
	private void buildLocationText(double latitude, double longitude){
		// Puts the two coordinates into a map query using Java's default double-to-string form, so
		// 35.5 and 139.25 give q=35.5,139.25; the anchor is stored in locationLink, not returned.
		String linkURL = "http://maps.google.com/maps?q=" + latitude + "," + longitude ;
		locationLink = "<a href='" + linkURL + "' target='_blank'>My Current Location Link</a>";
	}


	/**
	 * True whenever the map activity's static instance is non-null, however this screen was
	 * started.
	 */
	public boolean isFromMap() {
		boolean fromMap = false;
		if(AndroidStyleMainMapActivity.getInstance() != null) {
			fromMap = true;
		}

		return fromMap;
	}


	/**
	 * Appends one entry per phone of the given contact row, in provider order, when the number is
	 * non-null and the type is home, mobile, work or other; other types are skipped and not
	 * counted. The cursor must be positioned on the contact row.
	 */
	private void addPhones(Cursor cr) {

		// HAS_PHONE_NUMBER is 0 for contacts without numbers, which skips the second query.
		if (cr.getInt(cr.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
			String id = cr.getString(cr.getColumnIndex(ContactsContract.Contacts._ID));
			// The selection is built by concatenating the _ID read from the contacts provider's
			// own column.
			Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
			if(pCur != null && pCur.moveToFirst()) {
				while (!pCur.isAfterLast()) {
					int phoneIdx = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

					String phone = pCur.getString(phoneIdx);
					String catgory = null;

					if(phone != null) {
						// Each of the four types gets its own label string; the label becomes KEY
						// and the number becomes ELEMENT.
						switch (type) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							catgory = getResources().getString(R.string.STR_01_06_03_ID_17);
							addEntry(catgory, phone);
							phoneCount++;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							catgory = getResources().getString(R.string.STR_01_06_03_ID_16);
							addEntry(catgory, phone);
							phoneCount++;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							catgory = getResources().getString(R.string.STR_01_06_03_ID_20);
							addEntry(catgory, phone);
							phoneCount++;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
							catgory = getResources().getString(R.string.STR_01_06_03_ID_18);
							addEntry(catgory, phone);
							phoneCount++;
							break;
						default:
							break;
						}
					}
					pCur.moveToNext();
					
				}
				
				if (pCur != null && !pCur.isClosed()) {
					pCur.close();
				}
			}

		}
		
	}

	/**
	 * With a location, stores its coordinates, builds the link, makes it the mail body and
	 * rewrites the vCard file. With null, records that there is no location and uses the
	 * no-location message as the body. Callers set gpsActive whichever branch runs.
	 */
	private void applyLocation(Location location) {
		if(location != null) {
			latitude    = location.getLatitude();
			longitude   = location.getLongitude();
			hasLocation = true;
			buildLocationText(latitude, longitude);
			this.locationText = locationLink;
			saveLocationCard(Double.valueOf(latitude), Double.valueOf(longitude));
		} else {
			hasLocation = false;
			this.locationText = getResources().getString(R.string.STR_01_06_03_ID_08);
		}

	}

	/**
	 * Writes a one-entry vCard 3.0 whose only data is a preferred URL with a map query for the
	 * coordinates. The file is overwritten each time because append is false. It goes to the root
	 * of external storage when that is mounted, otherwise to a data directory path built by hand.
	 * IO errors are printed and swallowed, so callers cannot tell whether the write happened.
	 */
	private void saveLocationCard(Double latitude, Double longitude) {

	      String fileName = null;

		  if(isSdCardMounted()) {
			  fileName = Environment.getExternalStorageDirectory().getPath() + File.separator +  "current_location.vcf";
		  } else {
			  String path = "/data/data/" + this.getPackageName() + File.separator;
			  fileName = path + "current_location.vcf";
		  }

	      File x = new File(fileName);

	      // FileOutputStream below also creates a missing file, so a failure here is only printed
	      // and the write is still attempted.
	      if(!x.exists()) {

	    	 try {
				x.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	      }

	      FileOutputStream fos = null;
	      try {
			fos = new FileOutputStream(x, false);

			// Properties are separated by CRLF as vCard lines are; the final END line has no
			// terminator.
			String vCardString = "BEGIN:VCARD\r\n"
				+ "VERSION:3.0\r\n"
				+ "N:;;;;\r\n"
				+ "FN:Current Location\r\n"
				+ "item1.URL;type=pref:http://maps.google.com/maps?q=" + latitude + "," + longitude + "\r\n"
				+ "END:VCARD";

			// Every character here is ASCII, coordinates included, so there is one byte per
			// character.
			byte byteArray[] = vCardString.getBytes("utf-8");

			fos.write(byteArray);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Scans every contact in the provider. For the one whose _ID equals contactId, it appends rows
	 * in a fixed order: phones, emails and websites, which are skipped while the map screen
	 * exists, then addresses. That order becomes the display order of entries. The cursor is
	 * closed in finally whatever happens in the loop.
	 */
	private void loadContact(String contactId) {
		Cursor cursor = null;
		
		try {
			ContentResolver contentResolver = getContentResolver();
			cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			
			if (cursor.moveToFirst()) {
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
	
				do {
					String lookUpContactId = cursor.getString(idColumn);
	
					if (contactId.equals(lookUpContactId)) {
						if(!isFromMap()) {
							addPhones(cursor);
							addEmails(cursor);
							addWebsites(cursor);
						}
						addAddresses(cursor);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Each row is a HashMap with KEY holding the category label and ELEMENT holding the value;
	 * installLayoutFactory reads ELEMENT back from these maps.
	 */
	private void addEntry(String key, String el) {
		HashMap map = new HashMap();
		map.put("KEY", key);
		map.put("ELEMENT", el);
		entries.add(map);
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * アカウント入力状態と位置情報に応じてメール送信の手順を進める
	 */
	final void installLayoutFactory() {
		
		// Without a saved account only the account dialog is shown, and nothing else in this
		// method runs.
		if(!prefs.getBoolean("hasInputed", false)) {
			showAccountDialog();
		} else {
			// Posted to the UI thread because adapter changes have to be signalled there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
			// run() is called directly, so the task executes on the current thread and finishes
			// before the location checks below.
			new RefreshContactsTask(this).run();
			// Decision order: no location shows the error dialog; two or more addresses open the
			// address list with the list and the body; exactly one is selected and the confirm
			// dialog is shown; with a location but zero addresses, nothing happens.
			if( !hasLocation ) {				
				showNoInputDialog();
			} else if(mailEntries.size() > 1) {
				Intent intent = new Intent(ContactsInfoActivity.this, MailAddressListActivity.class);
				// mailEntries is an ArrayList of HashMaps of Strings, all Serializable, so it can
				// travel as an intent extra.
				intent.putExtra("MAIL", mailEntries);
				intent.putExtra("body", locationText);
				startActivityForResult(intent, MOVE_TO_MAILLIST_RESULT);
			} else if(mailEntries.size() == 1){
				// Takes the address itself from ELEMENT, not its category.
				selectedMail = (String) ((HashMap<String, String>) mailEntries.get(0)).get("ELEMENT");
				showConfirmDialog();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Adds each non-null email whose type is home, work, other, mobile or custom through
	 * addEmailEntry; custom uses the same label as other. Any other type is dropped and not
	 * counted in emailCount.
	 */
	private void addEmails(Cursor cr) {

		String id = cr.getString(cr.getColumnIndex(ContactsContract.Contacts._ID));
		Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
		if(emailCur != null) {
			if(emailCur.moveToFirst()){
				do {
					int idx = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					int type = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
					String email = emailCur.getString(idx);
					String catgory = null;

					if(email != null) {
						switch (type) {
							case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
								catgory = getResources().getString(R.string.STR_01_06_03_ID_17);
								addEmailEntry(catgory, email);
								emailCount++;
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
								catgory = getResources().getString(R.string.STR_01_06_03_ID_20);
								addEmailEntry(catgory, email);
								emailCount++;
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
								catgory = getResources().getString(R.string.STR_01_06_03_ID_18);
								addEmailEntry(catgory, email);
								emailCount++;
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
								catgory = getResources().getString(R.string.STR_01_06_03_ID_16);
								addEmailEntry(catgory, email);
								emailCount++;
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
								catgory = getResources().getString(R.string.STR_01_06_03_ID_18);
								addEmailEntry(catgory, email);
								emailCount++;
								break;
							default:
								break;
						}
					}
				} while(emailCur.moveToNext());
			}

			if (!emailCur.isClosed()) {
				emailCur.close();
			}
		}
	}

	/**
	 * Task that sendMailInBackground starts on a new thread; it shares mailSending and
	 * pendingMailBody with this activity.
	 */
	Runnable sendMailRunnable = new LocationLookupTask(this);
	String pendingMailBody = "";
	/**
	 * Set to true in sendMailInBackground; while it stays true further calls are ignored, so later
	 * sends depend on something clearing it.
	 */
	boolean mailSending = false;

	/**
	 * The body is stored before the thread starts, so the task sees it when it runs; a call made
	 * while mailSending is true is dropped along with its body.
	 */
	void sendMailInBackground(String body) {

		if(!mailSending) {
			mailSending = true;
			pendingMailBody = body;

			new Thread(sendMailRunnable).start();
		}

	}
	/**
	 * Opened in onCreate and read only in installLayoutFactory.
	 */
	SharedPreferences prefs;

	/**
	 * Every email goes into entries, and also into mailEntries when its label equals the home,
	 * work, other or mobile string. addEmails passes only those labels, so each email it adds ends
	 * up in both lists.
	 */
	private void addEmailEntry(String key, String el) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("KEY", key);
		map.put("ELEMENT", el);
		entries.add(map);
		if (key.equals(getResources().getString(R.string.STR_01_06_03_ID_17))
				|| key.equals(getResources().getString(R.string.STR_01_06_03_ID_20))
				|| key.equals(getResources().getString(R.string.STR_01_06_03_ID_18))
				|| key.equals(getResources().getString(R.string.STR_01_06_03_ID_16))) {

			mailEntries.add(map);
		}
	}

	/**
	 * Each button is handled by its own listener class bound to this activity.
	 */
	private void showAccountDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.STR_01_06_03_ID_03)
            .setIcon(R.drawable.message_icon_check)
            .setMessage(R.string.STR_01_06_03_ID_04)
            .setNegativeButton(getResources().getString(R.string.STR_01_06_03_ID_05), new CloseDialogListener(this))
            .setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_06), new OpenAccountSettingListener(this))
            .show();
	}

	/**
	 * Queries the generic Data table filtered by contact id and the website MIME type, projecting
	 * only the URL column; each non-null URL is added under the website label whatever its type.
	 */
	private void addWebsites(Cursor cr) {

		String id = cr.getString(cr.getColumnIndex(ContactsContract.Contacts._ID));


        String whereEmails = ContactsContract.Data.CONTACT_ID + " = " + id + " AND " +
        ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'" ;
	    Cursor websiteCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Website.DATA}, whereEmails, null, null);

		if(websiteCur.moveToFirst()) {
			do {
				int idx = websiteCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA);
				String website = websiteCur.getString(idx);

				if(website != null) {
					addEntry( getResources().getString(R.string.STR_01_06_03_ID_19), website);
					websiteCount++;
				}
			} while(websiteCur.moveToNext());
		}

		websiteCur.close();
	}

	/**
	 * Builds one address per postal row by joining the non-null country, region, city, street and
	 * postcode with single spaces, in that order. For example, country "JP", city "Tokyo" and
	 * street "1-2-3" with no region or postcode give "JP Tokyo 1-2-3". A row with every part null,
	 * or with a type other than home, work or other, adds nothing and leaves streetCount
	 * unchanged.
	 */
	private void addAddresses(Cursor cr) {
        String id = cr.getString(cr.getColumnIndex(ContactsContract.Contacts._ID));
        Cursor adrCur = getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
   				null,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + id, null, null);

        if(adrCur != null) {
			if(adrCur.moveToFirst()) {

				String address = null;
				do {
					// Cleared at the start of each row so text from the previous row is not
					// carried over.
					if(address != null) {
						address = null;
					}

					// 国、地域、市区町村、番地、郵便番号の順に連結する
					String countryStr = adrCur.getString(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
					String regionStr  = adrCur.getString(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
					String cityStr    = adrCur.getString(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
					String streetStr  = adrCur.getString(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
					String postCode   = adrCur.getString(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));


					if(countryStr != null) {
						address = countryStr;
					}

					if(regionStr != null) {
						if(address != null) {
							address = address + " " + regionStr;
						} else {
							address = regionStr;
						}
					}

					if(cityStr != null) {
						if(address != null) {
							address = address + " " + cityStr;
						} else {
							address = cityStr;
						}
					}

					if(streetStr != null) {
						if(address != null) {
							address = address + " " + streetStr;
						} else {
							address = streetStr;
						}
					}

					if(postCode != null) {
						if(address != null) {
							address = address + " " + postCode;
						} else {
							address = postCode;
						}
					}

					if(address != null) {
						int type = adrCur.getInt(adrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
						String catgory = null;

	            		switch (type) {
	            			case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
	        					catgory = getResources().getString(R.string.STR_01_06_03_ID_17);
	            				addEntry(catgory, address);
	            				streetCount++;
	            				break;
	            			case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
	        					catgory = getResources().getString(R.string.STR_01_06_03_ID_20);
	            				addEntry(catgory, address);
	            				streetCount++;
	            				break;
	            			case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
	        					catgory = getResources().getString(R.string.STR_01_06_03_ID_18);
	            				addEntry(catgory, address);
	            				streetCount++;
	            				break;
	            			default:
	            				break;
	            		}
					}

				} while(adrCur.moveToNext());
            }
	    }

		if (adrCur != null && !adrCur.isClosed()) {
			adrCur.close();
		}

	}



    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports a different state and counts as not
     * mounted.
     */
    private boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}


   /**
    * Contacts情報Activityを取得する
    * @return
    */
    public static ContactsInfoActivity getInstance()
    {
        // Null before the first onCreate and after that instance is destroyed.
        return instance;
    }

	/**
	 * オプションメニュ設定
	 * @param menu オプションメニュ
	 * @return 処理成功<br>
	 *         true 成功<br>
	 *         false 失敗<br>
	 */
    @Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
    	// While the map screen exists no item is added and false is returned, so no menu is shown.
    	// Otherwise the single item added here is the first one, which is why getItem(0) finds it.
    	boolean ret = false;
		if(!isFromMap()){
			menu.add( Menu.NONE, MENU_MAIL_ACCOUNT, 1, R.string.STR_01_06_03_ID_11 );
			menu.getItem(0).setIcon(R.drawable.icon_mailicon);
			ret = super.onCreateOptionsMenu( menu );
		}
		return ret;
	}

	/**
	 * オプションメニュ選択時
	 * @param item オプションメニュアイテム
	 * @return 処理成功<br>
	 *         true 成功<br>
	 *         false 失敗<br>
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId()) {
		case MENU_MAIL_ACCOUNT:
			startActivity( new Intent(this, AccountSettingActivity.class) );
	    	break;
		default:
			break;
		}
    	// Returns true for every item, known or not, so the selection always counts as consumed.
    	return true;
    }

	/**
	 * Updates requested by startLocationUpdates and onGpsStatusChanged arrive here and are
	 * ignored; the coordinates are taken only from cached fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}


	/**
	 * GPS関連開放処理
	 */
	private void releaseLocation() {

		// 位置情報の更新、登録解除
		if( gpsActive ) {
			// Listeners are removed only when gpsActive is true and a manager is held; both
			// managers are cleared either way.
			if(locationManager!=null){
				locationManager.removeGpsStatusListener(this);
				locationManager.removeUpdates(this);
				locationManager = null;
				gpsActive = false;
			}
		}

		PioneerKitDispatcher.getInstance().clearContactsInfoActivity();
		AdvancedAppModeManager.getInstance().clearContactsInfoActivity();

	}

	/**
	 * 位置情報を取得
	 */
	final void startLocationUpdates() {

		// When DeviceBridge reports a nonzero current value and supplies a wrapper, its
		// coordinates are used and the platform location service is never touched; gpsActive stays
		// false on that path.
		KitSnapshot deviceWrapper = null;

		if( DeviceBridge.getCurrentValue() != 0 ){
			if((deviceWrapper = DeviceBridge.getDeviceWrapper()) !=null)
			{
				latitude = deviceWrapper.getLatitude();
				longitude = deviceWrapper.getLongitude();

				hasLocation = true;
				buildLocationText(latitude, longitude);
				this.locationText = locationLink;
				saveLocationCard(Double.valueOf(latitude), Double.valueOf(longitude));


				return;
			}

		}

		// The criteria below ask for fine accuracy and low power, allow cost, and need no altitude
		// or bearing; getBestProvider with true considers only enabled providers.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		// provider 条件
		Criteria criteria = new Criteria();

		// 精度
		criteria.setAccuracy( Criteria.ACCURACY_FINE);
		// 高度
		criteria.setAltitudeRequired( false );
		// 方角
		criteria.setBearingRequired( false );
		// コスト
		criteria.setCostAllowed( true );
		// 電力使用状態条件
		criteria.setPowerRequirement( Criteria.POWER_LOW );

		String provider = locationManager.getBestProvider( criteria, true );

		// No enabled provider matches, so hasLocation is false and locationText is left as it was.
		if( provider == null ) {
			hasLocation = false;
			return;
		}

		//位置情報更新
		locationManager.requestLocationUpdates( provider, 1000, 0, this);
		// Updates are requested every second with no minimum distance. If this cache is empty, the
		// GPS cache and then the network cache are tried. When the chosen fallback cache is also
		// empty, applyLocation gets null and records no location, but gpsActive is still set so
		// releaseLocation removes the listener.
		Location location = locationManager.getLastKnownLocation(provider);

		if ( location != null ){
			applyLocation(location);
			gpsActive = true;
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			applyLocation(location);
			gpsActive = true;
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			applyLocation(location);
			gpsActive = true;
		}
		else {
			// gpsActive stays false here, so releaseLocation would not remove the request; it is
			// removed at once instead.
			locationManager.removeUpdates(this);
			hasLocation = false;
		}

	}

	/**
	 * Checks the active network of any kind: true when one exists and isAvailable reports true.
	 */
	public static boolean is3GNetworkAvailable(Context context) {
	    boolean status = false;
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    if(connMgr == null){
	    	status = false;
	    }else{
	    	NetworkInfo info  = connMgr.getActiveNetworkInfo();
	    	if(info == null){
	    		status = false;
	    	}else{
	    		status = info.isAvailable();
	    	}
	    }
	    return status;
	}

	/**
	 * Wi-Fi with an assigned address counts first; otherwise the active-network check decides.
	 */
	public static boolean isNetworkAvailable(Context context){
		if(isWiFiActive(context)){
			return true;
		}else{
			return is3GNetworkAvailable(context);
		}
	}

	/**
	 * ネットワーク接続状態の取得
	 *                                               <br>
	 * @param context コンテキスト                   <br>
	 * @return true:接続状態、false:非接続状態       <br>
	 */
	public static boolean isWiFiActive(Context context) {
	    // Counts as connected only when Wi-Fi is enabled and the IPv4 address is nonzero; an
	    // enabled radio without an address gives 0 and therefore false.
	    WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    int ipAddress = 0;
	    WifiInfo info = manager.getConnectionInfo();
	    if(info==null){
	    	ipAddress = 0;
	    }else{
	    	ipAddress = info.getIpAddress();
	    }
	    return (manager.isWifiEnabled() && ipAddress != 0) ;
	}

	/**
	 * ダイアログ表示
	 */
	private void showNoInputDialog() {
		// The message is the same no-location string that applyLocation puts in locationText; the
		// key listener is attached to the dialog that show() returns.
		new AlertDialog.Builder(this)
			.setTitle(R.string.STR_01_06_03_ID_07)
			.setIcon(R.drawable.message_icon_error)
			.setMessage(R.string.STR_01_06_03_ID_08)
			.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_06),
					new CancelDialogListener(this)).show()
			.setOnKeyListener(new BackKeyDismissListener(this));
	}

	/**
	 * Shown when exactly one recipient was selected; each button has its own listener class bound
	 * to this activity.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.STR_01_06_03_ID_03)
			.setIcon(R.drawable.message_icon_check)
			.setMessage(R.string.STR_01_06_03_ID_09)
			.setNegativeButton(getResources().getString(R.string.STR_01_06_03_ID_05), new ConfirmDialogListener(this))
			.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_06), new ContactsSendConfirmListener(this)).show();
	}

	/**
	 * データリストリフリッシュ
	 */
	final void refreshList() {
		// Posts a runnable to the UI thread, so this can be called from a background thread.
		runOnUiThread( new NetworkCheckRunnable(this) );
	}

	/**
	 * 連絡先取得エラー表示
	 */
	final void showErrorDialog() {
		// Skipped while the activity is finishing, when its window may already be going away.
		if( !isFinishing() ) {
			showDialog(DIALOG_DDN_UNINSTALL_ERROR);
		}
	}

	/**
	 * Builds a new dialog for each known id; an unknown id leaves the builder empty and still
	 * returns a dialog.
	 */
	protected Dialog createDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		switch (id) {
		case DIALOG_DDN_UNINSTALL_ERROR:
			b.setTitle(R.string.STR_01_06_03_ID_22);
			b.setIcon(R.drawable.message_icon_error);
			b.setMessage(R.string.STR_01_06_03_ID_21);
			b.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_23), new ContactsInfoDismissListener(this));
			b.setOnKeyListener(new ContactsInfoBackKeyListener(this));
			break;

		case DIALOG_GEOCODING_ERROR:
			b.setTitle(R.string.STR_01_06_03_ID_25);
			b.setIcon(R.drawable.message_icon_error);
			b.setMessage(R.string.STR_01_06_03_ID_24);
			b.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_26), new ContactsInfoClickListener(this));
			b.setOnKeyListener(new ContactsInfoKeyDismissListener(this));
			break;

		case DIALOG_NETWORK_ERROR:
			b.setTitle(R.string.STR_01_06_03_ID_28);
			b.setIcon(R.drawable.message_icon_error);
			b.setMessage(R.string.STR_01_06_03_ID_27);
			b.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_29), new ContactsInfoDialogDismissListener(this));
			b.setOnKeyListener(new ContactsInfoCancelKeyListener(this));
			break;
		}
		
		return b.create();
	}

	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every branch passes its id to createDialog; the managed-dialog API calls this once per
		// id and then reuses the dialog it returned.
		switch (id) {
		case DIALOG_DDN_UNINSTALL_ERROR:
			return createDialog(id);

		case DIALOG_GEOCODING_ERROR:
			return createDialog(id);

		case DIALOG_NETWORK_ERROR:
			return createDialog(id);

		default:
			return createDialog(id);
		}
	}

	@Override
	public void onDestroy()
	{
		// Teardown order: unregister from the app, release location and both managers, stop the
		// mail thread, clear the static instance if it is still this one, then call super.
		if (app != null) {
            app.unregisterActivity(this);
        }

		releaseLocation();
		stopSendMailThread();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

    /**
     * [super]onResume拡張処理<br>
     */
    @Override
	protected void onResume()
	{
		super.onResume();
        // When the build is not the third-party variant, the debug menu does not request launcher
        // home, DeviceBridge status is 0 and no device is connected, this jumps to the connect
        // screen, clearing the activities above it, and finishes this one.
        if( !getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
        		&& App_Debug_MainMenu.isToLauncherHome() == false
        		&& DeviceBridge.getCurrentStatus() == 0
        		&& !DeviceBridge.isDeviceConnected() ){
        	Intent intent = new Intent();
        	intent.setClass(this, GateWayConnect.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
	}

	private Handler mailHandler = null;
	private HandlerThread mailThread = null;
	
	/**
	 * Creates the looper thread and its handler on first use, then posts sendMailTask with no
	 * delay; repeated calls reuse both and can queue the task more than once.
	 */
	public void startSendMailThread() {
		if( mailThread == null ) {
			mailThread = new HandlerThread("SendMailThread");
			mailThread.start();
		}
		
		if( mailHandler == null ) {
			mailHandler = new Handler(mailThread.getLooper());
		}
		mailHandler.postDelayed(sendMailTask, 0);
	}
	/**
	 * Removes only pending posts of sendMailTask, so a task already running keeps going; quit then
	 * discards any remaining messages and ends the looper.
	 */
	public void stopSendMailThread() {
		if( mailHandler !=null ) {
			mailHandler.removeCallbacks(sendMailTask);
			mailHandler = null;
		}
		if( mailThread != null ) {
			mailThread.quit();
			mailThread = null;
		}
	}

	/**
	 * Posted by startSendMailThread and removed by stopSendMailThread; the initializer runs at
	 * construction, before onCreate.
	 */
	private Runnable sendMailTask = new ContactsSendRunnable(this);

	@Override
	public void onGpsStatusChanged(int event) {
	    // When GPS starts, the manager is fetched again and GPS updates are requested every
	    // second; when it stops, updates are removed through the manager field as it was last set.
	    switch (event) {
	        case GpsStatus.GPS_EVENT_STARTED:
	        	locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        		//位置情報更新
        		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);

	            break;

	        case GpsStatus.GPS_EVENT_STOPPED:
	        	locationManager.removeUpdates(this);
	            break;

	    }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key straight to the superclass.
		return super.onKeyDown(keyCode, event);
	}
}
