/*
 * Shows an app catalogue in one activity with three tabs (new, recommended, category), and picks
 * every layout file and tab size from ScreenInfo.SCREEN_RESOULUTION. The compatible mode (1, 2 or
 * 3) and the sub status held by the ApplicationInfomation object decide what changeViewDisplay
 * puts into the ViewFlipper: either pages of six app icons built by initScrollLayout, or the
 * category ListView built by initCategoryListLayout. Tab content appears only after a region has
 * been stored; downloadDataHandle and showRegionChoiceDialog get one chosen, and wait for the XML
 * download when the country list is still empty. A progress dialog covers image and list
 * downloads, and it closes on the last image callback of the current task, on the download
 * listener, or on a 10-second handler message. A static instance reference lets the static
 * onScreenChange update the page indicator, and onOverScroll sizes the edge and glow images.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DensityUtil;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.SDKStateManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.PageIndicatorView;
import jp.selvedex.mbg.appradio.common.ScrollLayout;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/**
 * The activity is also the item click listener of the category ListView, so a tap on a category
 * arrives in onItemClick.
 */
public class CategoryListLocal extends BaseActivity implements AdapterView.OnItemClickListener {


	/**
	 * Set in onCreate and onResume and cleared in onPause, so onScreenChange and getInstance only
	 * reach an activity that has not been paused since its last resume.
	 */
	private static CategoryListLocal mCategoryList = null;

	private LayoutInflater applicationInflater;
	private LayoutInflater categoryInflater;
	private LayoutInflater sixApplicationInflater;
	private LayoutInflater app_itemInflater;

	/**
	 * Spinner shown while icons or the country list download; it can be closed by the handler
	 * timeout, by processTask, by a download listener or by onDestroy, which also sets it to null
	 * so late listeners can detect a destroyed activity.
	 */
	private ProgressDialog dialog;

	/**
	 * Dialog id passed to showDialog and matched in both onCreateDialog and createConfirmDialog;
	 * the two switches must keep the same cases.
	 */
	public final static int DIALOG_APPLIST_MSG = 0;

	/**
	 * Cleared with recycle() at the start of every page rebuild and again in onDestroy.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	protected IntentFilter mFilter;
	protected BroadcastReceiver mReceiver;

	/**
	 * Every mode, region, category, list and download call in this activity goes through this one
	 * object.
	 */
	ApplicationInfomation appInfo = ApplicationInfomation.access();
	private List<ImageAndText> applicationList = null;
	private List<String> categoryList = null;
	private ListView categoryListView = null;
	/**
	 * Kept as a float so that size / APP_PAGE_SIZE is float division and Math.ceil counts a partly
	 * filled page: 13 apps give 13 / 6 = 2.17, rounded up to 3 pages.
	 */
	private final float APP_PAGE_SIZE = 6;
	private TabHost tabHost;
	/**
	 * Any message only dismisses the progress dialog; the code posts what == 0 with a 10000 ms
	 * delay as a timeout, and onDestroy removes what == 0 so it cannot run after the activity is
	 * gone.
	 */
	final Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		}
	};
	private LinearLayout l1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.STR_01_01_01_ID_01);
		// Stored before any layout work so that onScreenChange can already reach this instance.
		CategoryListLocal.mCategoryList = this;
		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) this.getApplicationContext();
		// Paired with app.remove(this) in onDestroy.
		app.add(this);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Cases 5 and 6 share the 1920x1080 layout, and any value not listed falls back to the
		// 2560x1440 layout; initScrollLayout repeats this same mapping for its own layouts.
		switch (ScreenInfo.SCREEN_RESOULUTION) {
			case 0:
			{
				setContentView(R.layout.recommended_application_list_800x480_port);
				break;
			}
			
			case 1:
			{
				setContentView(R.layout.recommended_application_list_854x480_port);
				break;
			}
			
			case 2:
			{
				setContentView(R.layout.recommended_application_list_960x540_port);
				break;
			}
			
			case 3:
			{
				setContentView(R.layout.recommended_application_list_1280x720_port);
				break;
			}
			case 4:
			{
				setContentView(R.layout.recommended_application_list_1184x720_port);
				break;
			}
			case 5:
			case 6:
			{
				setContentView(R.layout.recommended_application_list_1920x1080_port);
				break;
			}
			
			
			default:
			{
				setContentView(R.layout.recommended_application_list_2560x1440_port);
				break;
			}
		}
		mIsLandscape = false;
		
		tabHost = (TabHost) findViewById(R.id.tabhost);
		TabWidget tabwidget = null;
		TabHost.TabSpec spec, spec2, spec3;
		// setup() is required before addTab when the TabHost comes from findViewById instead of a
		// TabActivity.
		tabHost.setup();

        // Each tab's tag is its localized title, and onTabChanged compares tabId with the same
        // strings, so tag and title must come from the same resource. All three tabs share R.id.t1
        // as content; the real content is swapped inside the ViewFlipper.
        String str = getString(R.string.STR_01_02_01_ID_12);
        spec = tabHost.newTabSpec(str);
        spec.setContent(R.id.t1);
        spec.setIndicator(str, getResources().getDrawable(R.drawable.tab_new));
        str = getString(R.string.STR_01_02_01_ID_01);
        spec2 = tabHost.newTabSpec(str);
        spec2.setContent(R.id.t1);
        spec2.setIndicator(str, getResources().getDrawable(R.drawable.tab_recommend));
        str = getString(R.string.STR_01_02_01_ID_03);
        spec3 = tabHost.newTabSpec(str);
        spec3.setContent(R.id.t1);
        spec3.setIndicator(str, getResources().getDrawable(R.drawable.tab_category));

		// The add order fixes the indices used by changeViewDisplay: 0 is new apps, 1 is
		// recommended, 2 is category.
		tabHost.addTab(spec);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabwidget = tabHost.getTabWidget();
		// Per resolution, sets each tab's height in raw pixels, resizes its icon to a fixed pixel
		// box centred horizontally, where a negative top margin lifts the icon, and sets the title
		// text size.
		switch(ScreenInfo.SCREEN_RESOULUTION) {
			case 0:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {

					View v = tabwidget.getChildAt(i);

					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 95;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);

					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(92,60);
					mm.setMargins(0, -5, 0, 0);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);


					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(12);
				}
				
				break;
			}
			case 1:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 98;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(92,60);
					mm.setMargins(0, -7, 0, 0);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(14);
				}
				break;
			}
			case 2:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 107;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(92,60);
					mm.setMargins(0, -5, 0, 0);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(15);
				}
				break;
			}
			case 3:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 143;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(138,86);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(16);
				}
				break;
			}
			
			case 4:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {

					View v = tabwidget.getChildAt(i);

					ViewGroup.LayoutParams lp = v.getLayoutParams();

					lp.height = 133;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);

					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(138,86);

					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);


					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(16);
				}
				break;
			}
			case 5:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 216;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(207,135);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mm.setMargins(0, -13, 0, 0);
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(14);
				}
				break;
			}

			case 6:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = 216;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(207,135);
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mm.setMargins(0, -13, 0, 0);
					
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(12);
				}
				break;
			}
			
			// Only this branch converts density-independent sizes to pixels with DensityUtil, so
			// it scales with the screen density; the listed cases use fixed pixel values.
			default:
			{
				for (int i = 0; i < tabwidget.getChildCount(); i++) {
					
					int iheight = DensityUtil.dip2px(this, 71.5f);
					
					View v = tabwidget.getChildAt(i);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					
					lp.height = iheight;
					v.setLayoutParams(lp);
					View tv = (TextView) v.findViewById(android.R.id.title);
					View tImage = (ImageView) v.findViewById(android.R.id.icon);
					
					RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(
																					 DensityUtil
																							 .dip2px(
																									 this,
																									 69),
																					 DensityUtil
																							 .dip2px(
																									 this,
																									 43));
					
					mm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mm.setMargins(0, -13, 0, 0);
					
					
					tImage.setLayoutParams(mm);
					((TextView) tv).setTextSize(12);
				}
				break;
			}
		}


		// Also runs when changeViewDisplay changes the current tab index; goRecommend and goNewApp
		// then see that the mode already matches and skip rebuilding, while goCategory always
		// rebuilds.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {


			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(getString(R.string.STR_01_02_01_ID_01))) {

					goRecommend();
				} else if (tabId.equals(getString(R.string.STR_01_02_01_ID_03))) {

					goCategory();
				} else if (tabId.equals(getString(R.string.STR_01_02_01_ID_12)))
				{
					goNewApp();
				}
			}

		});

		// The dialog is built once here and reused by every later show() call in this activity.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getString(R.string.STR_01_02_01_ID_04));
		dialog.setProgress(100);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true); // 如果为true，那么用户可以用BACK 键取消这个对话框。

		// Each overscroll image is decoded with readBitMap; if decoding gives null or a recycled
		// bitmap, the resource is set directly instead. All four start invisible until
		// onOverScroll shows them.
		overscrollGlow = (ImageView) findViewById(R.id.overscroll_glow_l);
		Bitmap mBitMap = readBitMap(getApplicationContext(), R.drawable.overscroll_glow_l);
		if ((mBitMap == null) || mBitMap.isRecycled()) {
			overscrollGlow.setBackgroundResource(R.drawable.overscroll_glow_l);
		} else {
			Drawable mDrawable = bitmapToDrawable(mBitMap);
			overscrollGlow.setBackgroundDrawable(mDrawable);
		}
		overscrollGlow.setVisibility(ImageView.INVISIBLE);

		overscrollEdge = (ImageView) findViewById(R.id.overscroll_edge_l);
		mBitMap = readBitMap(getApplicationContext(),
							 R.drawable.overscroll_edge_l);
		if ((mBitMap == null) || mBitMap.isRecycled()) {
			overscrollEdge.setBackgroundResource(R.drawable.overscroll_edge_l);
		} else {
			Drawable mDrawable = bitmapToDrawable(mBitMap);
			overscrollEdge.setBackgroundDrawable(mDrawable);
		}
		overscrollEdge.setVisibility(ImageView.INVISIBLE);

		underscrollEdge = (ImageView) findViewById(R.id.overscroll_edge_r);
		mBitMap = readBitMap(getApplicationContext(),
							 R.drawable.overscroll_edge_r);
		if ((mBitMap == null) || mBitMap.isRecycled()) {
			underscrollEdge.setBackgroundResource(R.drawable.overscroll_edge_r);
		} else {
			Drawable mDrawable = bitmapToDrawable(mBitMap);
			underscrollEdge.setBackgroundDrawable(mDrawable);
		}
		underscrollEdge.setVisibility(ImageView.INVISIBLE);

		underscrollGlow = (ImageView) findViewById(R.id.overscroll_glow_r);
		mBitMap = readBitMap(getApplicationContext(),
							 R.drawable.overscroll_glow_r);
		if ((mBitMap == null) || mBitMap.isRecycled()) {
			underscrollGlow.setBackgroundResource(R.drawable.overscroll_glow_r);
		} else {
			Drawable mDrawable = bitmapToDrawable(mBitMap);
			underscrollGlow.setBackgroundDrawable(mDrawable);
		}
		underscrollGlow.setVisibility(ImageView.INVISIBLE);

		

		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired or unregisterReceiver throws.
		mFilter = new IntentFilter();
		mFilter.addAction("com.pset.extscreenevent.app.AppsChanged");
		mFilter.addCategory("android.intent.category.AppsChanged");

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
			}
		};

		registerReceiver(mReceiver, mFilter);

		// Every content view (app pages or category list) is placed in this flipper, which is
		// emptied before each rebuild.
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper123);

		// The new-app list is loaded here and saved in onDestroy.
		appInfo.loadNewAppList();

        // While mIsShowAppListModeDialog is true, onResume skips downloadDataHandle,
        // showRegionChoiceDialog returns early and initScrollLayout shows no progress; the dismiss
        // listener set in onCreateDialog clears the flag and starts the download handling.
        if (AppRadiaoLauncherApp.isDOP())
        {
            mIsShowAppListModeDialog = false;
        }
        else if (appInfo.getAppListModeSet() == false)
        {
            mIsShowAppListModeDialog = true;
            showDialog(DIALOG_APPLIST_MSG);
        }
        else
        {
            mIsShowAppListModeDialog = false;
        }

        // Opens the same bottom popup as the menu key.
        ImageView buttonMenu = (ImageView)findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                initPopWindow();
            }
        });
	}

	/**
	 * showDialog calls this once per id and keeps the result, so the dismiss listener is attached
	 * once; it fires whether the user taps the button or cancels.
	 */
	@Override
	protected Dialog onCreateDialog(int msg) {
		Dialog dialog = createConfirmDialog(msg);

        switch (msg)
        {
            case DIALOG_APPLIST_MSG:
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        mIsShowAppListModeDialog = false;
                        downloadDataHandle();
                    }
                });
                break;
        }

		return dialog;
	}

	protected Dialog createConfirmDialog(int msg) {
		AlertDialog.Builder builder = null;
		// From API level 28 the builder uses R.style.AlertDialogTheme; older versions use the
		// default theme. showRegionChoiceDialog makes the same choice.
		if (Build.VERSION.SDK_INT >= 28) {
			 builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
		} else {
			 builder = new AlertDialog.Builder(this);
		}

		switch (msg) {
			case DIALOG_APPLIST_MSG:
				builder.setMessage(R.string.STR_01_02_01_ID_13);
				// The button only dismisses; all further work happens in the dismiss listener
				// added by onCreateDialog.
				builder.setPositiveButton(R.string.STR_01_02_01_ID_14,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				break;
		}

		// For an id other than DIALOG_APPLIST_MSG the builder has no content set.
		return builder.create();
	}

	// 根据存储的Tag，显示想要显示的界面
	private void changeViewDisplay() {
		// Mode 3 shows the category tab (index 2), with app pages when the sub status is true and
		// the category list otherwise; mode 2 shows the recommended tab (index 1); mode 1 and any
		// other state show the new-apps tab (index 0). The view is built before setCurrentTab, so
		// a tab change that triggers onTabChanged works on an already built screen.
		if (appInfo.isCompatibleMode(3)) {
			// 让界面显示 VARIETYSCREE中的第一页
			if (appInfo.getSubStatus()) {
				initScrollLayout();
			} else {
				// 显示分类ListView
				initCategoryListLayout();
			}
			tabHost.setCurrentTab(2);
		} else if (appInfo.isCompatibleMode(2)) {
			// 让界面显示recomdApp的第一页
			initScrollLayout();

			tabHost.setCurrentTab(1);

		} else if (appInfo.isCompatibleMode(1)) {
			// 显示最新的app
			initScrollLayout();
			tabHost.setCurrentTab(0);
		} else {
			initScrollLayout();
			tabHost.setCurrentTab(0);
		}
	}

	// 显示分类列表
	private void initCategoryListLayout() {
		// The category view is inflated only on first use and reused afterwards, while the list
		// and its adapter are renewed on every call from appInfo.getCategoryList().
		categoryList = appInfo.getCategoryList();
		if (mCategoryView == null) {
			categoryInflater = LayoutInflater.from(this);
			mCategoryView = categoryInflater.inflate(R.layout.category_view, null);
		}
		categoryListView = (ListView) mCategoryView.findViewById(R.id.category_listview);

		// The flipper holds one content view at a time, so the old app pages are removed before
		// the list is added.
		viewFlipper.removeAllViews();
		viewFlipper.addView(mCategoryView);

		CategoryListAdapter adapter = new CategoryListAdapter(categoryList);
		categoryListView.setAdapter(adapter);
		categoryListView.setOnItemClickListener(this);
		categoryListView.invalidate();
		mCategoryView.invalidate();
		viewFlipper.invalidate();
	}

	// 显示应用列表，每页6个应用
	private void initScrollLayout() {
		// Starts from an empty flipper and a recycled image loader before inflating fresh pages;
		// nothing from the previous build is reused.
		viewFlipper.removeAllViews();
		asyncImageLoader.recycle();
		applicationInflater = LayoutInflater.from(this);
		View view = new View(this);
		switch (ScreenInfo.SCREEN_RESOULUTION) {
			case 0:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_800x480_port, null);
				break;
			}
			case 1:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_854x480_port, null);
				break;
			}
			case 2:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_960x540_port, null);
				break;
			}
			case 3:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_1280x720_port, null);
				break;
			}
			case 4:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_1184x720_port, null);
				break;
			}
			case 5:
			case 6:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_1920x1080_port, null);
				break;
			}
			default:
			{
				view = applicationInflater.inflate(R.layout.recommended_application_view_2560x1440_port, null);
				break;
			}
		}

		// Both views come from the freshly inflated layout, so onScreenChange and goRecommend
		// always reach the current indicator.
		mScrollLayout = (ScrollLayout) view.findViewById(R.id.ScrollLayoutTest);
		mPageView = (PageIndicatorView) view.findViewById(R.id.page);
		applicationList = appInfo.getApplicationList();
		mScrollLayout.setCurrentScreen(1);
		mScrollLayout.removeAllViews();

		// Each page holds APP_PAGE_SIZE items; an empty list gives 0 pages, handled after the
		// loop.
		int pageNo = (int) Math.ceil(applicationList.size() / APP_PAGE_SIZE);
		// 每次刷新使用新的任务编号，旧任务的图片回调不再计数
		currentTask++;
		// The count starts at the full list size, and processTask lowers it by one for each image
		// callback carrying the current task number; the progress dialog closes when it reaches
		// zero.
		taskCount = applicationList.size();
		// Set when any item lacks a ready image, which decides whether the progress dialog is
		// shown at the end.
		boolean showProgress = false;
		for (int page = 0; page < pageNo; page++) {
			sixApplicationInflater = LayoutInflater.from(this);
			RelativeLayout pageLayout;
			switch (ScreenInfo.SCREEN_RESOULUTION) {
				case 0:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_800x480_port, null);
					break;
				}
				case 1:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_854x480_port, null);
					break;
				}
				case 2:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_960x540_port, null);
					break;
				}
				case 3:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_1280x720_port, null);
					break;
				}
				case 4:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_1184x720_port, null);
					break;
				}
				case 5:
				case 6:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_1920x1080_port, null);
					break;
				}
				default:
				{
					pageLayout = (RelativeLayout) sixApplicationInflater.inflate(R.layout.recommended_six_application_2560x1440_port, null);
					break;
				}
			}

			// Fills the six slots relativeLayout1 to relativeLayout6 of the page in order; the
			// list index is page * 6 + j, so page 2, slot 3 is index 15. With 13 apps, page 2
			// fills only slot 0 (index 12) and leaves the other five slots empty.
			for (int j = 0; j < 6; j++) {
				RelativeLayout itemContainer;
				switch (j) {
					case 0:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout1);
						break;
					case 1:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout2);
						break;
					case 2:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout3);
						break;
					case 3:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout4);
						break;
					case 4:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout5);
						break;
					case 5:
						itemContainer = (RelativeLayout) pageLayout.findViewById(R.id.relativeLayout6);
						break;
					default:
						itemContainer = null;
						break;
				}

				int index = page * 6 + j;
				if (index < applicationList.size()) {
					app_itemInflater = LayoutInflater.from(this);
					RelativeLayout itemLayout;
					switch (ScreenInfo.SCREEN_RESOULUTION) {
						case 0:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_800x480_port, null);
							break;
						}
						case 1:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_854x480_port, null);
							break;
						}
						case 2:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_960x540_port, null);
							break;
						}
						case 3:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_1280x720_port, null);
							break;
						}
						case 4:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_1184x720_port, null);
							break;
						}
						case 5:
						case 6:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_1920x1080_port, null);
							break;
						}
						default:
						{
							itemLayout = (RelativeLayout) app_itemInflater.inflate(R.layout.recommended_application_item_2560x1440_port, null);
							break;
						}
					}

					// The item first gets the default image, and it is replaced by a loaded icon
					// when one is available.
					final ImageView appImage = (ImageView) itemLayout.findViewById(R.id.app_image);
					Bitmap imageBitmap = readBitMap(getApplicationContext(), R.drawable.default_image);
					if ((imageBitmap == null) || imageBitmap.isRecycled()) {
						appImage.setBackgroundResource(R.drawable.default_image);
					} else {
						appImage.setBackgroundDrawable(bitmapToDrawable(imageBitmap));
					}

					ImageView appMark = (ImageView) itemLayout.findViewById(R.id.app_mark);
					Bitmap markBitmap = readBitMap(getApplicationContext(), R.drawable.recommended_installed_mark);
					if ((markBitmap == null) || markBitmap.isRecycled()) {
						appMark.setBackgroundResource(R.drawable.recommended_installed_mark);
					} else {
						appMark.setBackgroundDrawable(bitmapToDrawable(markBitmap));
					}

					UnderLineTextView appName = (UnderLineTextView) itemLayout.findViewById(R.id.app_name);
					AppStringInfo appStringInfo = applicationList.get(index).getAppStingInfo();
					if (appStringInfo != null) {
						appName.setText(appStringInfo.getAppName());
					}
					String packageName = applicationList.get(index).getPackageName();
					// The underline marks an app that appInfo reports as needing the new tag.
					if (appInfo.isNeedShowNewTagApp(packageName)) {
						appName.setmIsUnderLine(true);
					} else {
						appName.setmIsUnderLine(false);
					}
					// 未安装的应用不显示已安装标记
					if (!appInfo.is_install(this, packageName, 0)) {
						appMark.setVisibility(View.GONE);
					}

					// The tag carries the list index, which item_listener reads back to select the
					// app for the detail screen.
					appImage.setTag(index);
					appImage.setOnClickListener(item_listener);
					// Dims the icon to alpha 150 on press and restores 255 on release, on any
					// other action, or when the finger moves outside the icon; it also stores the
					// press X in the ScrollLayout fields. Returning false lets the click and the
					// page scroll still handle the event.
					appImage.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.getBackground().setAlpha(150);
									v.invalidate();
									mScrollLayout.mTouchDownPiont = event.getRawX();
									mScrollLayout.mLastMotionX = event.getRawX();
									break;
								case MotionEvent.ACTION_UP:
									v.getBackground().setAlpha(255);
									v.invalidate();
									break;
								case MotionEvent.ACTION_MOVE:
								{
									// 手指移出图标范围时恢复透明度
									Point point = new Point();
									Rect rect = new Rect();
									// getGlobalVisibleRect gives screen coordinates, which are
									// compared with the raw (screen) touch position.
									v.getGlobalVisibleRect(rect, point);
									if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
										v.getBackground().setAlpha(255);
										v.invalidate();
									}
									break;
								}
								default:
									v.getBackground().setAlpha(255);
									v.invalidate();
									break;
							}
							return false;
						}
					});

					String imageUrl = applicationList.get(index).getImageUrl();
					// The loader gets currentTask and hands it back in the callback, so
					// processTask can ignore callbacks from earlier builds. A non-null return is
					// used at once, and a null return keeps the default image and asks for the
					// progress dialog.
					Drawable cachedImage = asyncImageLoader.loadDrawable(false, currentTask, this,
							appInfo.getPath() + imageUrl, new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable, String url, int task) {
									// A null drawable keeps the default image, but the callback
									// still counts toward processTask.
									if (imageDrawable != null) {
										appImage.setBackgroundDrawable(imageDrawable);
									}
									ExtScreenHelper.ExtLog_Debug("imageLoaded imageUrl:" + url + ",task" + task
											+ ",imageDrawable:" + imageDrawable);
									processTask(task);
								}
							});
					if (cachedImage != null) {
						appImage.setBackgroundDrawable(cachedImage);
					} else {
						Bitmap defaultBitmap = readBitMap(getApplicationContext(), R.drawable.default_image);
						if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
							appImage.setBackgroundDrawable(bitmapToDrawable(defaultBitmap));
						} else {
							appImage.setBackgroundResource(R.drawable.default_image);
						}
						// 有图片需要下载，显示进度框
						showProgress = true;
					}
					// itemContainer is null only for j outside 0 to 5, which the loop never
					// produces.
					itemContainer.addView(itemLayout);
				}
			}
			mScrollLayout.addView(pageLayout);
		}

		// With an empty list no page was built, so a GridView backed by the same list is added to
		// give the ScrollLayout a child.
		if (pageNo == 0) {
			GridView gridView = new GridView(this);
			gridView.setAdapter(new AppAdapter(this, applicationList, 0, gridView));
			mScrollLayout.addView(gridView);
		}

		viewFlipper.addView(view);
		// Resets the indicator to the first of the new page count.
		mPageView.setTotalPage(pageNo);
		mPageView.setCurrentPage(0);
		mPageView.invalidate();

		// The 10-second message closes the dialog even if some image callbacks never arrive.
		if (showProgress && !mIsShowAppListModeDialog) {
			dialog.show();
			handler.sendEmptyMessageDelayed(0, 10000L);
		}
	}

	protected void onPause() {
		super.onPause();
		// From now on onScreenChange and getInstance see null until onResume sets the reference
		// again.
		CategoryListLocal.mCategoryList = null;

	}

	/**
	 * Stops pending work before tearing down views: the loader, the app registration, the timeout
	 * message and the dialog. Setting dialog to null makes late download listeners return early.
	 * The receiver is unregistered and the new-app list saved before super.onDestroy.
	 */
	protected void onDestroy() {
		asyncImageLoader.recycle();
		
		
		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) this.getApplicationContext();
		app.remove(this);
		handler.removeMessages(0);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		if (tabHost != null) {
			tabHost.removeAllViews();
		}
		if (mScrollLayout != null) {
			mScrollLayout.removeAllViews();
		}
		unregisterReceiver(mReceiver);
		appInfo.saveNewAppList();
		super.onDestroy();
	}

	private final int REGION_SETTING = 1;

	/** 得到的国家code列表 */
	private List<Country> countryList = null;
	private List<String> countryNameList = new ArrayList<String>();

	/**
	 * Number of the current page build; each initScrollLayout increments it, so callbacks from
	 * older builds no longer match.
	 */
	private int currentTask = 0;
	/**
	 * Remaining image callbacks of the current task, counted down by processTask.
	 */
	private int taskCount = 0;

	private ScrollLayout mScrollLayout;// 自定义ViewGroup

	private PageIndicatorView mPageView;// 自定义view
	private View mCategoryView;

	private ViewFlipper viewFlipper;


    /**
     * True while the app list mode dialog is up; other paths check it so that no region or
     * progress dialog appears over it.
     */
    private boolean mIsShowAppListModeDialog;
    /**
     * Blocks a second launch of the detail screen from quick repeated taps; onResume sets it back
     * to false.
     */
    private boolean mIsBtnClicked = false;
    private boolean mIsLandscape = false;

	/**
	 * Reads the list index from the icon's tag, stores it as the current position in appInfo and
	 * opens ApplicationDetailLocal, which reads that position.
	 */
	private View.OnClickListener item_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

            if (!mIsBtnClicked)
            {
                mIsBtnClicked = true;
                // 获取pos
                int pos = (Integer) v.getTag(); // 通过控件上绑定的tag来获取到position
                appInfo.setCurrentApplicationPosition(pos);
                Intent intent = new Intent(getApplicationContext(), ApplicationDetailLocal.class);
                startActivity(intent);
            }
		}
	};

	/**
	 * Only callbacks whose task equals currentTask are counted, so images from an earlier build
	 * cannot close the dialog of the current one. With 8 apps, the eighth matching callback brings
	 * taskCount to 0 and dismisses the dialog.
	 */
	public void processTask(int task) {
		if (task == currentTask) {
			taskCount--;
			if (taskCount == 0) {
				if (this.dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // In advanced app mode with a non-landscape request, OpeningActivity is started and the
        // rest of onResume is skipped, so the screen is not rebuilt and the static reference is
        // not set.
        if (SDKStateManager.pIsAdvancedAppMode()
                && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))
        {
            Intent intent = new Intent();
            intent.setClass(this, OpeningActivity.class);
            startActivity(intent);
            return;
        }
        else if (mIsLandscape
                 && !getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
                 && (App_Debug_MainMenu.isToLauncherHome() == false)
                 && (SDKStateManager.getConnectedMode() == 0)
                 && (SDKStateManager.pIsAdvancedAppMode() == false))
        {
            Intent intent = new Intent();
            intent.setClass(this, GateWayConnect.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Lets item_listener open the detail screen again after returning from it.
        mIsBtnClicked = false;
		// The screen is rebuilt on every resume from the stored mode and sub status.
		refreshScreen();
		
		if(!mIsShowAppListModeDialog)
		{
            downloadDataHandle();
		}

		// Restores the reference cleared in onPause.
		CategoryListLocal.mCategoryList = this;
	}

	private void refreshScreen() {
		changeViewDisplay();
	}
	
    /**
     * With a stored region that matches the country list, only the screen is rebuilt. Otherwise a
     * loaded country list leads straight to the region dialog, and an empty one shows the progress
     * dialog with a 10-second timeout and waits for the XML download listener.
     */
    public void downloadDataHandle() {
        // isRegionValuable also clears the stored region when it matches no country, so an unknown
        // region leads to the region dialog.
        if ((appInfo.getRegion().equals("") == false) && (isRegionValuable(appInfo.getRegion()) == true)) {
            refreshScreen();
        } else {
            countryList = appInfo.getCountryList();
            if (countryList.size() > 0) {
                if (appInfo.isCanCloneList()) {
                    appInfo.cloneList();
                }
                showRegionChoiceDialog();

            } else {
                // The timeout is posted before show() so the spinner closes even if the download
                // never finishes.
                handler.sendEmptyMessageDelayed(0, 10000L);
                dialog.show();
                appInfo.setXmlDownloadListener(new ApplicationInfomation.XmlDownloadListener() {

                    @Override
                    public void onDownloadFinish() {
                        // The download can finish after the activity has started finishing or
                        // onDestroy has cleared the dialog; touching the dialog or the screen then
                        // is skipped.
                        if (isFinishing() || dialog == null)
                        {
                            return;
                        }
                        // Closing the dialog and removing the timeout message keep the pending
                        // handler message from acting later.
                        dialog.dismiss();
                        handler.removeMessages(0);
                        // Repeats the region check on the now downloaded list: a valid region
                        // rebuilds the screen, anything else asks for a choice.
                        if ((appInfo.getRegion().equals("") == false)
                                && (isRegionValuable(appInfo.getRegion()) == true)) {
                            refreshScreen();
                        } else {
                            if (appInfo.isCanCloneList()) {
                                appInfo.cloneList();
                            }
                            showRegionChoiceDialog();
                        }
                    }

                });
            }
        }
    }

    /**
     * Returns true only when some country's ISO code equals strRegion; it also writes the result
     * back, storing strRegion when found and an empty region otherwise. The country name list is
     * rebuilt as a side effect.
     */
    private boolean isRegionValuable(String strRegion) {
        countryList = appInfo.getCountryList();
        boolean isValuable = false;
        countryNameList.clear();
        for (int i = 0; i < countryList.size(); i++) {
            countryNameList.add(countryList.get(i).getCountryName());
        }
        String[] countryItems = new String[countryNameList.size()];
        int position = -1;
        for (int i = 0; i < countryNameList.size(); i++) {
            countryItems[i] = countryNameList.get(i);
            if ((countryList.get(i).getISOcountryCode() != null)
                    && countryList.get(i).getISOcountryCode().equals(strRegion)) {
                position = i;
            }

        }

        if (position != -1) {
            appInfo.setRegion(strRegion);
            isValuable = true;
        } else {
            appInfo.setRegion("");
        }

        return isValuable;
    }

    /**
     * A tap stores the chosen category only when it differs, builds that category's app pages, and
     * sets the sub status so the back key and goCategory return to the pages rather than the list.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		String selectStr = categoryList.get(position);

		if (!selectStr.equals(appInfo.getCategory())) {
			appInfo.setCategory(selectStr);
		}
		initScrollLayout();
		appInfo.setSubStatus(true);

	}
  
//***********************小方法***************************
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled; held-key repeats are ignored. Returning
		// false without calling super leaves the default back action undone, so backKeyDown
		// decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyDown();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && popupFirst == true) {
			initPopWindow();
		}
		return false;
	}

	/**
	 * In category mode with app pages shown, back returns to the category list; in every other
	 * state it finishes the activity.
	 */
	private void backKeyDown() {
		if (appInfo.isCompatibleMode(1)
				|| appInfo.isCompatibleMode(2)) {
			finish();
		} else if (appInfo.isCompatibleMode(3)) {
			// 判断当前是app不是category状态
			if (appInfo.getSubStatus()) {
				appInfo.setSubStatus(false);
				refreshScreen();
			} else {
				finish();
			}
		} else {
			finish();
		}

	}


		// 跳转到大家都在玩的app层
	private void goRecommend() {
		
		// Tabs do nothing until a region has been stored under region_value, and the pages are
		// rebuilt only when the mode actually changes.
		if (!Recommend.getKeyValue(this, "region_value").equals("")) {
			if (!appInfo.isCompatibleMode(2)) {
				appInfo.setCompatibleMode(2);
				initScrollLayout();
				mPageView.setVisibility(PageIndicatorView.VISIBLE);
				mPageView.invalidate();
			}
		}

	}
	private void goNewApp() {
		
		// Same rule as goRecommend, for mode 1.
		if (!Recommend.getKeyValue(this, "region_value").equals("")) {
			if (!appInfo.isCompatibleMode(1)) {
				appInfo.setCompatibleMode(1);
				initScrollLayout();
				mPageView.setVisibility(PageIndicatorView.VISIBLE);
				mPageView.invalidate();
			}
		}
	}


	// 跳转到分类app层
	private void goCategory() {
		
		// The mode is set on every call, and the view is rebuilt without checking the old mode.
		// The page indicator is null-checked because the category list can be shown before any app
		// pages were built.
		if (!Recommend.getKeyValue(this, "region_value").equals("")) {
				appInfo.setCompatibleMode(3);
			if (appInfo.getSubStatus()) {
				initScrollLayout();
			} else {
				if (mPageView != null) {
					mPageView.setVisibility(PageIndicatorView.GONE);
					mPageView.invalidate();
				}
				initCategoryListLayout();
			}
		}

	}

	/**
	 * Moves the page indicator to whichScreen, doing nothing while no resumed instance or
	 * indicator exists.
	 */
	static public void onScreenChange(int whichScreen, int pageCount) {
		if (mCategoryList != null && mCategoryList.mPageView != null) {
			mCategoryList.mPageView.setCurrentPage(whichScreen);
			mCategoryList.mPageView.invalidate();
		}
	}

	private ImageView overscrollGlow;
	private ImageView overscrollEdge;
	private ImageView underscrollGlow;
	private ImageView underscrollEdge;
	/**
	 * Upper limits in pixels for the glow and edge widths that scaleEdges computes.
	 */
	private final static float MAX_GLOW_SIZE = 93;
	private final static float MAX_EDGE_SIZE = 11;

	/**
	 * A positive distance shows and sizes the left pair and a negative one the right pair, using
	 * the absolute value; bringToFront keeps them drawn above the pages. A false flag hides all
	 * four images.
	 */
	public void onOverScroll(boolean isOverScroll, float overDis) {
		if (isOverScroll == false) {
			overscrollGlow.setVisibility(ImageView.INVISIBLE);
			overscrollEdge.setVisibility(ImageView.INVISIBLE);
			underscrollEdge.setVisibility(ImageView.INVISIBLE);
			underscrollGlow.setVisibility(ImageView.INVISIBLE);
		} else {
			if (overDis > 0) {
				scaleEdges(overscrollEdge, overscrollGlow, overDis);
				overscrollGlow.setVisibility(ImageView.VISIBLE);
				overscrollEdge.setVisibility(ImageView.VISIBLE);

				overscrollGlow.bringToFront();
				overscrollEdge.bringToFront();
			} else {
				scaleEdges(underscrollEdge, underscrollGlow, -overDis);
				underscrollEdge.setVisibility(ImageView.VISIBLE);
				underscrollGlow.setVisibility(ImageView.VISIBLE);

				underscrollEdge.bringToFront();
				underscrollGlow.bringToFront();
			}
		}
	}

	/**
	 * The edge grows at 1/20 and the glow at 1/2 of the distance, each capped: 100 px gives edge 5
	 * and glow 50, while 400 px gives edge 20 capped to 11 and glow 200 capped to 93.
	 */
	private static void scaleEdges(ImageView edge, ImageView glow, float dis) {

		float edgewidth = dis / 20;
		float glowWidth = dis / 2;
		if (glowWidth > MAX_GLOW_SIZE) {
			glowWidth = MAX_GLOW_SIZE;
		}
		if (edgewidth > MAX_EDGE_SIZE) {
			edgewidth = MAX_EDGE_SIZE;
		}
		setwidth(edge, edgewidth);
		setwidth(glow, glowWidth);

	}

	private static void setwidth(ImageView view, float width) {
		ViewGroup.LayoutParams lp;
		lp = view.getLayoutParams();

		// The cast truncates, so a width of 5.9 becomes 5.
		lp.width = (int) width;
		view.setLayoutParams(lp);

	}

	static public CategoryListLocal getInstance() {
		return mCategoryList;
	}

	// 获取region 的dialog 方法
	private Dialog mRegionChoiceDialog = null;

	/**
	 * Builds a single-choice list of country names with the current region preselected, or none
	 * when it matches no entry (position -1). A pick stores the ISO code under region_value, sets
	 * region_flag and updates appInfo; when the code differs from the old region, the mode is
	 * reset to recommended, the sub status cleared and the screen rebuilt.
	 */
	private void showRegionChoiceDialog() {
	    if (mIsShowAppListModeDialog)
	    {
	        return;//当模式选择对话框显示时，不能显示地区
	    }
		Toast.makeText(getBaseContext(), R.string.STR_01_02_03_ID_06, Toast.LENGTH_SHORT).show();
		countryList = appInfo.getCountryList();
		countryNameList.clear();
		for (int i = 0; i < countryList.size(); i++) {
			countryNameList.add(countryList.get(i).getCountryName());
		}
		String[] countryItems = new String[countryNameList.size()];
		int position = -1;
		for (int i = 0; i < countryNameList.size(); i++) {
			countryItems[i] = countryNameList.get(i);
			if ((countryList.get(i).getISOcountryCode() != null)
					&& countryList.get(i).getISOcountryCode()
							.equals(appInfo.getRegion())) {
				position = i;
			}
		}

		// An already showing region dialog is closed first, so repeated calls leave one on screen.
		if (mRegionChoiceDialog != null && mRegionChoiceDialog.isShowing()) {
			mRegionChoiceDialog.dismiss();
		}
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= 28) {
			 builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
		} else {
			 builder = new AlertDialog.Builder(this);
		}
		mRegionChoiceDialog = builder
				.setTitle(R.string.STR_01_02_01_ID_05)
				.setSingleChoiceItems(countryItems, position,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String oldRegion = appInfo.getRegion();
								Recommend.setKeyValue(CategoryListLocal.this,
										"region_value", countryList
												.get(which).getISOcountryCode());
								Recommend.setKeyFlag(CategoryListLocal.this,
										"region_flag", true);
								appInfo.setRegion(countryList.get(which)
										.getISOcountryCode());
								if (!oldRegion
										.equals(countryList.get(which)
												.getISOcountryCode())) {
									appInfo.setCompatibleMode(2);
									appInfo.setSubStatus(false);
									refreshScreen();
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.STR_01_02_01_ID_06,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();

		// Showing a dialog on a finishing activity fails, so the show is skipped then.
		if (!isFinishing()) {
			mRegionChoiceDialog.show();
		}
	}

	// 读取图片的方法
	public Bitmap readBitMap(Context context, int resId) {

		// Decodes a resource at 2 bytes per pixel with RGB_565, dropping alpha, instead of 4 with
		// ARGB_8888. decodeStream returns null when decoding fails, and every caller then falls
		// back to setting the resource directly. A failure to close the stream is ignored.
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;

		opt.inInputShareable = true;
		BitmapFactory.Options op = opt;

		// 获取资源图片

		InputStream is = context.getResources().openRawResource(resId);

		Bitmap bm = BitmapFactory.decodeStream(is,null,op);
		try {
			is.close();
		} catch (IOException e) {
		}

		return bm;

	}

	/**
	 * Passing the resources lets the drawable use the display density for its size.
	 */
	public Drawable bitmapToDrawable(Bitmap bitmap) {
		BitmapDrawable bd = new BitmapDrawable(getResources(),bitmap);
		return bd;

	}
	
	// 底部弹出框
		PopupWindow window;
		private View popView;
		/**
		 * Toggled by menu key events inside the popup and set back to true when the popup is
		 * dismissed; onKeyDown opens the popup only while it is true.
		 */
		private boolean popupFirst = true;
		
		/**
		 * Each call inflates a new menu view and a new PopupWindow and shows it at once at the
		 * bottom of the screen, anchored to the menu button's window.
		 */
		private void initPopWindow() {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popView = inflater.inflate(R.layout.menulayout, null);
			popView.setFocusable(true);
			popView.setFocusableInTouchMode(true);
			popView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// onKey is not filtered by action, so one menu press delivers both a down and
					// an up event: the first sets popupFirst to false, the second dismisses the
					// popup.
					if (keyCode == KeyEvent.KEYCODE_MENU
							&& window.isShowing()) {
						if (popupFirst == false) {
							window.dismiss();
							popupFirst = true;
						} else {
							popupFirst = false;
						}
					} else if (keyCode == KeyEvent.KEYCODE_MENU
							&& window.isShowing() == false) {
						window.setAnimationStyle(R.style.mypopwindow_anim_style);
						window.showAtLocation(findViewById(R.id.buttonMenu), Gravity.BOTTOM, 0, 0);
					}
					return false;
				}
			});

			TextView tv1 = (TextView) popView.findViewById(R.id.textview1);
			tv1.setText(R.string.STR_01_02_01_ID_05);
			ImageView img1 = (ImageView) popView.findViewById(R.id.imageview1);
			img1.setBackgroundResource(R.drawable.icon_region);
			
			
			// The option row starts black at alpha 200; the touch interceptor greys it on press
			// and restores it on release.
			l1 = (LinearLayout) popView.findViewById(R.id.linerlayout1);
			l1.setBackground(new ColorDrawable(Color.BLACK));
			l1.getBackground().setAlpha(200);


			
			window = new PopupWindow(popView,
					LinearLayout.LayoutParams.MATCH_PARENT, // 设置弹出window是横向满屏的
					LinearLayout.LayoutParams.WRAP_CONTENT); // 弹出宽度为自适应wrap_content，不需要自己设置，弹出的window只有一个选项，因此高度是自适应的即可
			window.setFocusable(true);

			// A transparent background drawable is set so that outside touches can dismiss the
			// popup on older platform versions.
			window.setBackgroundDrawable(new ColorDrawable(0));
			// 设置单和动画显示
			window.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出动画
			window.showAtLocation(findViewById(R.id.buttonMenu),
					Gravity.BOTTOM, 0, 0); // 设置PopupWindow显示的位置，跟随布局显示

			// 设置窗口是否能够点击
			window .setTouchable(true);
			// 点击外部空白部分是否可以消失
			window.setOutsideTouchable(true);
			// 拦截弹出窗口的触摸事件
			window .setTouchInterceptor(new View.OnTouchListener() {
									
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// A release on the popup closes it and opens the region
									// dialog: at once when the XML download is done, otherwise
									// after the download listener fires, with the progress dialog
									// and a 10-second timeout meanwhile.
									if (event.getAction() == MotionEvent.ACTION_UP) {
										
									    l1.setBackground(new ColorDrawable(Color.BLACK));
									    l1.getBackground().setAlpha(200);
										window.dismiss();
										// 在ApplicationInfomation类中实现监听，当联网完成，show出dialog
									   if (appInfo.getXmlDownloadState()== true) {

											if (appInfo.isCanCloneList()) {
												appInfo.cloneList();
											}
											showRegionChoiceDialog();
										} else {
											// 还没下载完成
											handler.sendEmptyMessageDelayed(0, 10000L);
											dialog.show();
											appInfo.setXmlDownloadListener(new ApplicationInfomation.XmlDownloadListener() {
																	

																	@Override
																	public void onDownloadFinish() {
																		// Skips all work when the activity is finishing or
																		// onDestroy has already cleared the dialog.
																		if (isFinishing() || dialog == null) {
																			return;
																		}
																		// 现在数据已经下载完成
																		if (appInfo.isCanCloneList()) {
																			appInfo.cloneList();
																		}
																		showRegionChoiceDialog();
																		dialog.dismiss();
																		handler.removeMessages(0);
																	}
																	
															});
										}
									}

									// 触摸选项背景变灰
									if (event.getAction() == MotionEvent.ACTION_DOWN) {

									    l1.setBackground(new ColorDrawable(Color.DKGRAY));
									    l1.getBackground().setAlpha(200);
									}

									// Returning false passes the touch on to the popup's normal
									// handling.
									return false;
								}
							});

			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
							@Override
							public void onDismiss() {
									// The next menu key press in onKeyDown can open the popup
									// again.
									popupFirst = true;
							}
					});


	}


}
