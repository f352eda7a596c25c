/*
 * Screen that shows one place passed in as a serializable PlaceItem extra. The name goes into a
 * list header, and the single list row holds the address, or the name when the address is null.
 * The directions, show-on-map and pin buttons each get a listener built with this activity. A
 * static instance is set in onCreate and cleared in finish. installLayoutFactory opens an
 * add-bookmark dialog prefilled from pinItem, so it needs onCreate to have run. Back returns to
 * the search list if one is alive, otherwise changes the main map mode, and onResume may redirect
 * to the connection screen.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.map.bookmark.Bookmark;
import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;
import jp.selvedex.mbg.appradio.map.view.ListFooterView;
import jp.selvedex.mbg.appradio.map.view.ListHeaderView;

/**
 * Registers itself with the application object in onCreate and unregisters in onDestroy.
 */
public class MapPinInfoActivity extends BaseActivity {

	//PlaceItem を渡すキー値
	public static final String key_resutldata = "key_PinInfo_ItemData";
	//表示モードキー値
	public static final String key_rembtn = "key_PinInfo_show_remBtn";

	//Activity instance.
	private static MapPinInfoActivity instance = null;

	private int layoutRes;

	private PlaceItem itemData;

	private View dialogView;
	/**
	 * Name field inside the bookmark dialog; it is reassigned each time installLayoutFactory
	 * builds a new dialog.
	 */
	EditText nameEdit;
	/**
	 * Get Activity instance.
	 *
	 * @return MapPinInfoActivity instance.
	 */
	public static MapPinInfoActivity getInstance() {
		return instance;
	}

	/**
	 * Inflates map_add_bookmark_dialog and prefills nameEdit with pinItem's name, so pinItem must
	 * already be set by onCreate. The positive button gets CancelDialogListener and the negative
	 * button gets SaveBookmarkListener, both built with this activity.
	 */
	final void installLayoutFactory() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.STR_01_03_08_ID_03);
		LayoutInflater inflater = LayoutInflater.from(this);
		dialogView = inflater.inflate(R.layout.map_add_bookmark_dialog, null);
		nameEdit = (EditText) dialogView.findViewById(R.id.edit_text);
		nameEdit.setText(pinItem.getName());

		builder.setView(dialogView);
		builder.setPositiveButton(R.string.STR_01_03_08_ID_04, new CancelDialogListener(this));
		builder.setNegativeButton(R.string.STR_01_03_08_ID_05, new SaveBookmarkListener(this));
		builder.create().show();
	}


	@Override
	public void finish() {
		// Clearing the static reference before finishing keeps getInstance from handing out a
		// closing screen.
		instance = null;
		super.finish();

	}

	SQLiteDatabase database;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);

		// Published before the layout is built, so getInstance returns this activity from this
		// point on.
		instance = this;

		setContentView(R.layout.map_info);
		// Screen type 0, 2, 3 and 4 pick size-specific row layouts; any other value, including 1,
		// uses the default layout.
		if(0 == DeviceInfoLoader.screenType){
			layoutRes = R.layout.map_info_list_item_800;
		}else if(2 == DeviceInfoLoader.screenType){
			layoutRes = R.layout.map_info_list_item_960;
		}else if(3 == DeviceInfoLoader.screenType){
			layoutRes = R.layout.map_info_list_item_1280;
		}else if(4 == DeviceInfoLoader.screenType){
			layoutRes = R.layout.map_info_list_item_1184;
		}else{
			layoutRes = R.layout.map_info_list_item;
		}

		setTitle(R.string.STR_01_02_04_ID_01);

		// Get item data from bundle.
		itemData = (PlaceItem) getIntent().getSerializableExtra(key_resutldata);

		// The intent must carry a PlaceItem under key_resutldata, because getName and getAddress
		// are called on it without a null check.
		String name = itemData.getName();
		String address = itemData.getAddress();
		String[] infoItems = new String[1];
		// The list always has exactly one row. When the address is null, the name appears both in
		// the header and in that row.
		if (address != null)
			infoItems[0] = address;
		else
			infoItems[0] = name;

		ListView listView = (ListView) findViewById(R.id.info_listTest);
		listView.setClickable(false);

		ListHeaderView headView = new ListHeaderView(this);
		headView.setAddressText(name);
		listView.addHeaderView(headView);

		ListFooterView footView = new ListFooterView(this);
		listView.addFooterView(footView);

		listView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

		ArrayAdapter<String> listItemAdapter = new ArrayAdapter<String>(
				(Context)this,
				layoutRes,
				R.id.info_value,
				infoItems);

		listView.setAdapter(listItemAdapter);

		// Register click listeners to buttons.
		// Direction.
		Button s = (Button) findViewById(R.id.map_info_dir);
		s.setOnClickListener(new DirectionsClickListener(this));

		// Show on map.
		Button sm = (Button) findViewById(R.id.map_info_map);
		sm.setOnClickListener(new ShowOnMapClickListener(this));

		Button add = (Button)findViewById(R.id.map_info_add);
		add.setOnClickListener(new PinButtonClickListener(this));

		Bundle b = new Bundle();
		// Reads the same extra again into pinItem, this time with a null check. Example: latitude
		// 35.0 and longitude 139.0 make coordinates "35.0,139.0".
		pinItem = (PlaceItem) getIntent().getExtras().getSerializable(key_resutldata);
		if (pinItem != null) {
			coordinates = pinItem.getLatitude()+","+pinItem.getLongitude();
			latitude = pinItem.getLatitude();
			longitude = pinItem.getLongitude();
		}
	}
	/**
	 * Set in onCreate only when pinItem is non-null; otherwise they stay null and 0.0.
	 */
	String coordinates;
	double latitude;
	double longitude;
	PlaceItem pinItem;
	Bookmark bookmark;
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void onDestroy() {

		((AppRadiaoLauncherApp) getApplicationContext())
				.unregisterActivity(this);
		super.onDestroy();
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	switch(keyCode){
		case KeyEvent.KEYCODE_BACK :

			// When the search list screen is alive, it is brought forward with REORDER_TO_FRONT
			// rather than recreated, and this screen finishes. Otherwise the main map is switched
			// to mode 196608.
			if(searchlistActivity.getInstance() != null){
				//検索リスト画面に戻る
				Intent i = new Intent();
		        i.setClass(MapPinInfoActivity.this, searchlistActivity.class);
		        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(i);
		        finish();
			}else{
				//メイン地図画面に戻る
				AndroidStyleMainMapActivity.getInstance().changeMapMode(196608);
			}

			break;
		default:
			break;
		}
    	// The back key still goes to the base handling afterwards, whichever branch ran.
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped entirely when the third-party flag is set. Otherwise, with the debug
		// launcher-home switch off, bridge status 0 and no device connected, it starts the
		// connection screen with CLEAR_TOP and finishes.
		if (!getApplicationContext().getResources().getBoolean(
				R.bool.isForThirdParty)) {
			if( App_Debug_MainMenu.isToLauncherHome() == false &&
				DeviceBridge.getCurrentStatus() == 0 &&
				!DeviceBridge.isDeviceConnected()){
				Intent i = new Intent();
				i.setClass(this, GateWayConnect.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		}
	}

	public static final int VERSION = 1;
}
