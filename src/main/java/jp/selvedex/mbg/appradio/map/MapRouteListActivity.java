/*
 * Screen listing the steps of the first route in DirectionsFetcher.routes; this activity is both
 * the adapter's context and the list's click listener. A tap drives the live main map screen
 * through its static getInstance. Depending on the row, it zooms to the start or goal, shows the
 * route overview, or guides to one step. It then hides the route view, brings the main map forward
 * and switches it to mode 262144. A static instance is published in onCreate and cleared in
 * finish, and onResume may redirect to the connection screen.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;

/**
 * Route list activity.
 */
public class MapRouteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** リストレイアウト */
	int iconLayoutRes;
	/**
	 * Both row layouts are set together in onCreate from the same screen type code.
	 */
	int infoLayoutRes;

	//Route view.
	private ListView routeList;

	//Adapter for routeList
	private RouteListAdapter routeAdapter;

	//Activity instance.
	private static MapRouteListActivity instance = null;

	/**
	 * Get Activity instance.
	 *
	 * @return MapRouteListActivity instance.
	 */
	public static MapRouteListActivity getInstance() {
		return instance;
	}

	/**
	 * Empty; onCreate still calls it between finding the list view and creating the adapter.
	 */
	private void installLayoutFactory() {
	}

	/**
	 * finish.
	 *
	 */
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//レイアウト設定
		if(0 == DeviceInfoLoader.screenType){
			// Screen type 0, 2, 3 and 4 pick size-specific icon and info row layouts; any other
			// value uses the default pair.
			iconLayoutRes = R.layout.map_route_list_icon_item_800;
			infoLayoutRes = R.layout.map_route_list_info_item_800;
		}else if(2 == DeviceInfoLoader.screenType){
			iconLayoutRes = R.layout.map_route_list_icon_item_960;
			infoLayoutRes = R.layout.map_route_list_info_item_960;
		}else if(3 == DeviceInfoLoader.screenType){
			iconLayoutRes = R.layout.map_route_list_icon_item_1280;
			infoLayoutRes = R.layout.map_route_list_info_item_1280;
		}else if(4 == DeviceInfoLoader.screenType){
			iconLayoutRes = R.layout.map_route_list_icon_item_1184;
			infoLayoutRes = R.layout.map_route_list_info_item_1184;
		}else{
			iconLayoutRes = R.layout.map_route_list_icon_item;
			infoLayoutRes = R.layout.map_route_list_info_item;
		}

		setContentView(R.layout.map_route_list);

		setTitle(R.string.STR_01_03_06_ID_01);

		routeList = (ListView) findViewById(R.id.map_route_list_view);

		installLayoutFactory();

		routeAdapter = new RouteListAdapter(this, this);

		routeList.setAdapter(routeAdapter);

		((ListView) routeList).setOnItemClickListener(this);

		// Published last, so getInstance returns null while the earlier steps of onCreate run.
		instance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return false;
	}

	@Override
	protected void onDestroy() {

		((AppRadiaoLauncherApp) getApplicationContext())
				.unregisterActivity(this);
		super.onDestroy();
	}

	/**
	 * ListViewの項目を選択されたときに呼び出されるインターフェースメソッド.
	 *
	 * @param parent
	 *            この ListetView を含む AdapterView
	 * @param view
	 *            AdapterView の中でクリックされた View
	 * @param position
	 *            adapter の中で該当した view の位置
	 * @param id
	 *            クリックされ行の id
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Rows assumed by the branches: 0 is the overview, 1 the start point, 2 through routeCnt+1
		// the steps, and routeCnt+2 the goal. With 3 steps, the goal sits at position 5. Only the
		// first route is used, and it must exist.
		int routeCnt = DirectionsFetcher.routes.get(0).getSteps().size();

		// Coordinates become GeoPoint microdegrees by multiplying by 1E6 and truncating to int,
		// e.g. latitude 35.5 gives 35500000.
		if(position == 1){
			//スタートポイントを表示
			GeoPoint targetPoint = new GeoPoint((int)(DirectionsFetcher.routes.get(0).getStartLocation().getLat() * 1E6), (int)(DirectionsFetcher.routes.get(0).getStartLocation().getLng()* 1E6));
			//ルートの開始点に移動
			AndroidStyleMainMapActivity.getInstance().mapControl.animateTo(targetPoint);
			//スタートポイントのズーム
			AndroidStyleMainMapActivity.getInstance().mapControl.setZoom(17);
			//ズームコントロールの状況更新
			AndroidStyleMainMapActivity.getInstance().setZoomControlEnabled();
			//ルートの情報を表示
			AndroidStyleMainMapActivity.getInstance().showRouteInfo(true);
			//ルートビューを非表示
			AndroidStyleMainMapActivity.getInstance().showRouteView(false, false);
			//ルートの概要を非表示
			AndroidStyleMainMapActivity.getInstance().showRouteOverview(false);
			//スタートポイントの地名を取得
			String address = DirectionsFetcher.routes.get(0).getStartAddress();
			AndroidStyleMainMapActivity.getInstance().setGuideString(address);

			//ルート案内状態の設定
			AndroidStyleMainMapActivity.getInstance().bGuidence = true;
			// The start uses guide index -1 and the goal uses the step count. Together they
			// bracket the step indexes 0 to count-1 that step rows produce through position minus
			// 2.
			AndroidStyleMainMapActivity.getInstance().mGuidenceIndex = -1;
			//ルート案内画面の変更
			AndroidStyleMainMapActivity.getInstance().guideToNode(-1);
		} else if(position == routeCnt + 2){
			//ゴールのポイントを表示
			GeoPoint targetPoint = new GeoPoint((int)(DirectionsFetcher.routes.get(0).getEndLocation().getLat() * 1E6), (int)(DirectionsFetcher.routes.get(0).getEndLocation().getLng()* 1E6));
			//ゴールポイントに移動
			AndroidStyleMainMapActivity.getInstance().mapControl.animateTo(targetPoint);
			//ゴールポイントのズーム
			AndroidStyleMainMapActivity.getInstance().mapControl.setZoom(17);
			//ズームコントロールの状況更新
			AndroidStyleMainMapActivity.getInstance().setZoomControlEnabled();
			//ルートの情報を表示
			AndroidStyleMainMapActivity.getInstance().showRouteInfo(true);
			//ルートの概要を非表示
			AndroidStyleMainMapActivity.getInstance().showRouteOverview(false);
			//ゴールポイントの地名を取得
			String address = DirectionsFetcher.routes.get(0).getEndAddress();
			AndroidStyleMainMapActivity.getInstance().setGuideString(address);

			//ルート案内状態の設定
			AndroidStyleMainMapActivity.getInstance().bGuidence = true;
			// The goal index equals the step count; with 3 steps, tapping position 5 gives index
			// 3.
			AndroidStyleMainMapActivity.getInstance().mGuidenceIndex = DirectionsFetcher.routes.get(0).getSteps().size();
			//ルート案内画面の変更
			AndroidStyleMainMapActivity.getInstance().guideToNode(DirectionsFetcher.routes.get(0).getSteps().size());
		}else{
			// Reached for the overview row or any step row. Example: a step at position 4 gives
			// guide index 2.
			if(position == 0){
				//ルート概要表示
				//ルートの情報を非表示
				AndroidStyleMainMapActivity.getInstance().showRouteInfo(false);
				//ルートの概要を表示
				AndroidStyleMainMapActivity.getInstance().showRouteOverview(true);
			}else{
				//選択されたポイントで案内画面を開く
				//mGuidenceIndex 通知先設定
				AndroidStyleMainMapActivity.getInstance().mGuidenceIndex = position -2;
				//ルートの情報を表示
				AndroidStyleMainMapActivity.getInstance().showRouteInfo(true);
				//ルートの概要を非表示
				AndroidStyleMainMapActivity.getInstance().showRouteOverview(false);
				//ルート案内画面表示
				AndroidStyleMainMapActivity.getInstance().guideToNode(position -2);
			}
		}

		//ルートビューを非表示
		AndroidStyleMainMapActivity.getInstance().showRouteView(false, false);
		// After every branch, the main map is brought forward with REORDER_TO_FRONT, reusing its
		// running instance, and then switched to mode 262144 through getInstance.
		Intent i = new Intent();
        i.setClass(this, AndroidStyleMainMapActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
		//ルートモードへの変更
		AndroidStyleMainMapActivity.getInstance().changeMapMode(262144);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!getApplicationContext().getResources().getBoolean(
				R.bool.isForThirdParty)) {
			// Outside the third-party build, with the debug home switch off, bridge status 0 and
			// no device connected, it starts the connection screen with CLEAR_TOP and finishes.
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
}
