/*
 * An Android activity that lists recommended apps under three tabs, either as pages of six app
 * slots or as a list of categories. Every layout is chosen by whether DeviceBridge reports a
 * connected device (landscape) or not (portrait), and by DeviceInfoLoader.screenType.
 * installLayoutFactory reads the manager's list mode and picks a view and a tab.
 * showRecommendedView builds the pages and starts icon loads tagged with a generation number, and
 * processTask counts finished loads down to dismiss the progress dialog. The static instance is
 * set in onCreate and onResume and cleared in onPause, so the static onScreenChange can reach the
 * live page indicator.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.AppHistoryActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.PageIndicatorView;
import jp.selvedex.mbg.appradio.common.ScrollLayout;

/**
 * Also serves as the item-click listener of the category ListView; showCategoryView attaches it,
 * and onItemClick handles the clicks.
 */
public class CategoryList extends BaseActivity implements AdapterView.OnItemClickListener
{
  
  // ---- static fields ----
  // message ID of dialog
  public static final int DIALOG_APPLIST_MSG  = 0;

  // 自分
  private static CategoryList instance = null;
  
  /** Bitmap for over scroll glow left */
  private ImageView                  overscrollGlowLeft  = null;
  /** Bitmap for over scroll edge left */
  private ImageView                  overscrollEdgeLeft  = null;
  /** Tab selector */
  private TabHost                    tabHost             = null;
  /** View of category tab */
  private View                       categoryView        = null;

  // broadcast reciever IntentFilter
  protected IntentFilter             intentFilter;
  /** broadcast reciever */
  protected BroadcastReceiver        appsChangedReceiver;

  /** view of page turner */
  private PageIndicatorView          pageIndicator;

  /** view of download process */
  ProgressDialog                     progressDialog      = null;
  /** flipper view */
  private ViewFlipper                pageFlipper         = null;
  /** layoutInflater for category view */
  private LayoutInflater             categoryInflater    = null;
  /** layoutInflater for item of recommendate tab view*/
  private LayoutInflater             recommendedInflater = null;
  /** layoutInflater for item of 6 application view */
  private LayoutInflater             sixAppInflater      = null;
  /** layoutInflater for item view */
  private LayoutInflater             itemInflater        = null;
  /** scroll layout of the pages */
  ScrollLayout                       scrollLayout        = null;
  /** app list */
  private ListView                   categoryListView    = null;
  /** Bitmap for over scroll edge right */
  private ImageView                  overscrollEdgeRight = null;
  /** Bitmap for over scroll glow right */
  private ImageView                  overscrollGlowRight = null;

  /** initial display mode
  *
  */
  private final int                  startMode             = 1;

  /** generation of async loading */
  private int                        generation          = 0;
  /** pending loads */
  private int                        pendingLoads        = 0;

  /** image loader */
  private ImageLoader                 imageLoader         = new ImageLoader();;

  /** AppRecommendManager */
  AppRecommendManager                 recommendManager    = AppRecommendManager.getInstance();
  /** app list */
  private List                       recommendedApps     = null;
  /** category name list */
  private List                       categoryNames       = null;
  /** app num in one page */
  private final float                itemsPerPage        = 6;

  /** country list for select */
  List                               regionList          = null;
  /** country name list for select */
  private List                       regionNames         = new ArrayList(); //国名リスト
  /** pending refresh?*/
  boolean                            pendingRefresh      = false;
  /** Horizontal? */
  private boolean                    landscape           = false;
  /** Dialog when choice country for select */
  private Dialog                     regionDialog        = null;
  /** app list message dialog shown at start? */
  boolean                            regionPromptShown   = false;

  /** handler for the progress timeout */
  final Handler                      handler             = new DismissHandler(this);
  /** click listener of app items */
  private View.OnClickListener       itemClickListener   = new CategoryItemClickListener(this);
  
  /**
   * Truncates the float width to int pixels: 10.9 becomes 10. The view's own params object is
   * edited and then set again, so the new width applies at the next layout pass.
   */
  private static void setViewWidth(ImageView view, float newWidth)
  {
    // getLayoutParams returns null for a view that was never given params, so this expects a view
    // that is already placed in a layout, as the overscroll images found in onCreate are.
    ViewGroup.LayoutParams temp = view.getLayoutParams();
    //设置新的宽
    temp.width = (int)newWidth;
    //使配置生效
    view.setLayoutParams(temp); 
  }
  
  /**
   * Sizes the overscroll edge and glow to the drag distance. The edge is distance/20 capped at 11
   * px, and the glow is distance/2 capped at 93 px. For example, 100 gives an edge of 5 and a glow
   * of 50; 400 gives 20, capped to 11, and 200, capped to 93.
   */
  private static void applyOverScrollWidths(ImageView overscrollEdge, ImageView overscrollGlow, float widthFactor) {
    final float WIDE_MAX_WIDTH = 93;
    final float NARROW_MAX_WIDTH = 11;
        float narrowWidth = widthFactor/20;
        // The edge reaches its cap once widthFactor passes 220 (11 × 20).
        final float narrowWidthFactor = ((narrowWidth > NARROW_MAX_WIDTH) ? NARROW_MAX_WIDTH: narrowWidth );
        float wideWidth = widthFactor/2;
        // The glow reaches its cap once widthFactor passes 186 (93 × 2).
        final float wideWidthFactor = ((wideWidth > WIDE_MAX_WIDTH) ? WIDE_MAX_WIDTH: wideWidth );
        setViewWidth(overscrollEdge, narrowWidthFactor);
        setViewWidth(overscrollGlow, wideWidthFactor);
    }

  /**
  * 地域選択
  * @param countryId 地域ID
  * @return true：成功　false:失敗
  */
  boolean selectRegion(String countryId)
  {
    //地域リスト取得
    regionList = recommendManager.copyCountryList();

    //リスト準備
    regionNames.clear();
    // Rebuilds regionList and regionNames from a fresh copy of the manager's country list. A
    // region matches when an entry's getIconPath equals countryId; entry names play no part in the
    // match.
    for (int i = 0; i < regionList.size(); i++)
    {
      regionNames.add(((AppInfo) regionList.get(i)).getName());
    }

    String[] countrys = new String[regionNames.size()];
    int selected = -1;
    for (int i = 0; i < regionNames.size(); i++)
    {
      countrys[i] = (String) regionNames.get(i);
      // Entries without an icon path are skipped, so equals is never called on null.
      if (((AppInfo) regionList.get(i)).getIconPath() != null)
      {
        if (((AppInfo) regionList.get(i)).getIconPath().equals(countryId))
        {
          // A later match overwrites an earlier one. Only whether any entry matched matters for
          // the result.
          selected = i;
        }
      }
    }

    //選択が存在しない場合
    if (selected == -1)
    {
      // If nothing matched, the stored region is cleared to an empty string. downloadDataHandle
      // then sees an empty region on its next run and opens the region dialog instead of calling
      // this again.
      recommendManager.setCountryRegion("");
      return false;
    }

    //地域選択
    recommendManager.setCountryRegion(countryId);
    // The region is stored only after it has been found in the current country list.
    return true;
  }

  /**
   * show view of category or recommendate
   *
   */
  private void installLayoutFactory()
  {
    // Maps the list mode to a view and a tab. Mode 3 uses tab 2 and shows the app pages when the
    // enabled flag is set, or else the category list. Mode 2 uses tab 1. Mode 1, and any other
    // mode, uses tab 0. Modes 1 and 2 always show the app pages.
    if (recommendManager.isListMode(3))
    {
      if (recommendManager.isEnabledFlag())
      {
        showRecommendedView();
        // The view is built before the tab switch. setCurrentTab notifies the CategoryTabListener
        // set in onCreate only when the index actually changes.
        tabHost.setCurrentTab(2);
      }
      else
      {
        showCategoryView();
        tabHost.setCurrentTab(2);
      }
    }
    else if (recommendManager.isListMode(2))
    {
      showRecommendedView();
      tabHost.setCurrentTab(1);
    }
    else if (recommendManager.isListMode(1))
    {
      showRecommendedView();
      tabHost.setCurrentTab(0);
    }
    else
    {
      // Unknown modes fall back to the same view and tab as mode 1.
      showRecommendedView();
      tabHost.setCurrentTab(0);
    }
  }

  /**
   * show view of category
   *
   */
  private void showCategoryView()
  {
    // カテゴリリスト取得
    categoryNames = recommendManager.getLanguageList();

    // キャッシュがないときだけ、Inflateして作成。
    if (categoryView != null)
    {
      // The category view is inflated only once and then reused; later calls only look up its
      // ListView again.
      categoryListView = (ListView) categoryView.findViewById(R.id.category_listview);
    }
    else
    {
      // カテゴリ表示するためのビューを生成
      categoryInflater = LayoutInflater.from(this);
      // Inflated with a null root, so it gets no parent layout params until pageFlipper.addView
      // gives it some.
      categoryView = categoryInflater.inflate(R.layout.category_view, null);

      // CategoryListコントロールを取得
      categoryListView = (ListView) categoryView.findViewById(R.id.category_listview);
    }

    // 子Viewを一度、削除
    pageFlipper.removeAllViews();

    // 作成した画面をPageFlipperに追加
    pageFlipper.addView(categoryView);

    // アプリリスト表示
    CategoryListAdapter categoryAdapter = new CategoryListAdapter(categoryNames);
    // A new adapter is built on every call from the manager's language list, which serves as the
    // category names. onItemClick reads categoryNames by the clicked position, so the adapter's
    // rows are expected to follow the list's order.
    categoryListView.setAdapter(categoryAdapter);
    // Clicks come back to onItemClick, which applies the category filter and switches to the app
    // pages.
    categoryListView.setOnItemClickListener(this);

    // 再描画
    categoryListView.invalidate();
    categoryView.invalidate();
    // The flipper holds only this view now, because all other children were removed just above.
    pageFlipper.invalidate();
  }

  /**
   * show view of recommendate
   */
  private void showRecommendedView()
  {
    // needProgress becomes true when any icon is not returned at once by loadAsync. It decides
    // whether the progress dialog opens at the end.
    boolean needProgress = false;

    // Leaves the flipper empty, so only the view built here is added at the end.
    pageFlipper.removeAllViews();

    // 画像ローダーを解放
    imageLoader.release();

    // 推薦を表示するためのビューを生成
    recommendedInflater = LayoutInflater.from(this);
    View recommendedView = new View(this);

    // A connected device gets the landscape layouts and a disconnected one gets the _port layouts.
    // In both sets, screen types 5 and 6 share the 1920x1080 layout, and any unlisted type falls
    // to 2560x1440.
    if (DeviceBridge.isDeviceConnected())
    {
      // The requested orientation is set again on every rebuild. onResume compares it with the
      // connection state to decide whether to leave this screen.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      switch (DeviceInfoLoader.screenType)
      {
        case 0:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_800x480, null);
          break;
        case 1:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_854x480, null);
          break;
        case 2:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_960x540, null);
          break;
        case 3:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1280x720, null);
          break;
        case 4:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1184x720, null);
          break;
        case 5:
        case 6:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1920x1080, null);
          break;
        default:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_2560x1440, null);
          break;

      }
    }
    else
    {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      switch (DeviceInfoLoader.screenType)
      {
        case 0:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_800x480_port, null);
          break;
        case 1:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_854x480_port, null);
          break;
        case 2:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_960x540_port, null);
          break;
        case 3:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1280x720_port, null);
          break;
        case 4:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1184x720_port, null);
          break;
        case 5:
        case 6:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_1920x1080_port, null);
          break;
        default:
          recommendedView = (View) recommendedInflater.inflate(
            R.layout.recommended_application_view_2560x1440_port, null);
          break;

      }

    }

    RelativeLayout slotLayout = null;
    
    // The chosen layout must contain the ScrollLayoutTest and page ids; otherwise findViewById
    // returns null and the calls below throw NullPointerException.
    scrollLayout = (ScrollLayout) recommendedView.findViewById(R.id.ScrollLayoutTest);
    pageIndicator = (PageIndicatorView) recommendedView.findViewById(R.id.page);

    // 表示が2重にならないようにクリアする
    recommendedApps = recommendManager.refreshSelectedApps();
    scrollLayout.setOverscrollSide(1);
    scrollLayout.removeAllViews();

    // itemsPerPage is a float, so the division is not integer division. For example, 13 apps give
    // 13 / 6 = 2.17, which rounds up to 3 pages; 12 apps give exactly 2; an empty list gives 0.
    int pages = (int) Math.ceil(recommendedApps.size() / itemsPerPage);

    // 以降の画像ロード結果は、リロード前のアプリのものであるので
    // ロード結果を無視する
    generation++;
    // pendingLoads counts every app on the pages, whether or not loadAsync returns its icon at
    // once. processTask decrements it for each load of the current generation.
    pendingLoads = recommendedApps.size();

    // ページ数繰り返し
    for (int i = 0; i < pages; i++)
    {
      RelativeLayout recommendedSixApp = null;

      // 推薦アプリを表示するためのビューを生成
      sixAppInflater = LayoutInflater.from(this);
      // Per-page frame. Unlike the outer view, the landscape set has a separate 1794x1080 layout
      // for screen type 6, while portrait maps types 5 and 6 to 1920x1080.
      if (DeviceBridge.isDeviceConnected())
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        switch (DeviceInfoLoader.screenType)
        {
          case 0:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_800x480, null);
            break;
          case 1:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_854x480, null);
            break;
          case 2:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_960x540, null);
            break;
          case 3:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1280x720, null);
            break;
          case 4:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1184x720, null);
            break;
          case 5:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1920x1080, null);
            break;
          case 6:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1794x1080, null);
            break;
          default:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_2560x1440, null);
            break;
        }
      }
      else
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        switch (DeviceInfoLoader.screenType)
        {
          case 0:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_800x480_port, null);
            break;
          case 1:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_854x480_port, null);
            break;
          case 2:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_960x540_port, null);
            break;
          case 3:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1280x720_port, null);
            break;
          case 4:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1184x720_port, null);
            break;
          case 5:
          case 6:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_1920x1080_port, null);
            break;            
          default:
            recommendedSixApp = (RelativeLayout) sixAppInflater.inflate(
              R.layout.recommended_six_application_2560x1440_port, null);
            break;
        }
      }

      // 1ページ6枠
      for (int j = 0; j < 6; j++)
      {
        // Slot j is looked up by fixed ids relativeLayout1 to relativeLayout6, so every page
        // layout must define all six. The default branch cannot be reached while j stays below 6.
        switch (j)
        {
          case 0:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout1);
            break;
          case 1:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout2);
            break;
          case 2:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout3);
            break;
          case 3:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout4);
            break;
          case 4:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout5);
            break;
          case 5:
            slotLayout = (RelativeLayout) recommendedSixApp.findViewById(R.id.relativeLayout6);
            break;

          default:
            slotLayout = null;
            break;
        }

        // This is the app's index in recommendedApps. For example, page i = 1, slot j = 3 gives 1
        // × 6 + 3 = 9.
        int num = i * 6 + j;
        // Slots past the end of the list stay empty. With 13 apps, the third page fills slot 0
        // with app 12 and skips slots 1 to 5.
        if (num >= recommendedApps.size())
        {
          continue;
        }

        // 推薦アプリアイテムを表示するためのビュー生成
        itemInflater = LayoutInflater.from(this);
        RelativeLayout recommendItem = null;
        // The item layout follows the same connection and screen-type choice as the page frame,
        // including the landscape-only 1794x1080 case.
        if (DeviceBridge.isDeviceConnected())
        {
          switch (DeviceInfoLoader.screenType)
          {
            case 0:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_800x480, null);
              break;
            case 1:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_854x480, null);
              break;
            case 2:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_960x540, null);
              break;
            case 3:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1280x720, null);
              break;
            case 4:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1184x720, null);
              break;
            case 5:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1920x1080, null);
              break;
            case 6:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1794x1080, null);
              break;
            default:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_2560x1440, null);
              break;
          }
        }
        else
        {
          switch (DeviceInfoLoader.screenType)
          {
            case 0:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_800x480_port, null);
              break;
            case 1:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_854x480_port, null);
              break;
            case 2:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_960x540_port, null);
              break;
            case 3:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1280x720_port, null);
              break;
            case 4:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1184x720_port, null);
              break;
            case 5:
            case 6:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_1920x1080_port, null);
              break;
            default:
              recommendItem = (RelativeLayout) itemInflater.inflate(
                R.layout.recommended_application_item_2560x1440_port, null);
              break;
          }
        }

        // デフォルトイメージ
        ImageView imageView = (ImageView) recommendItem.findViewById(R.id.app_image);
        // Shows the default image until the real icon arrives. If decoding fails or the bitmap is
        // already recycled, the drawable resource is set directly instead.
        Bitmap bm = readBitMap(getApplicationContext(), R.drawable.default_image);
        if(bm != null && !bm.isRecycled()) {
            imageView.setBackgroundDrawable(bitmapToDrawable(bm));
        } else {
            imageView.setBackgroundResource(R.drawable.default_image);
        }

        // インストール済みなら、チェックマークをつける
        ImageView checkMarkView = (ImageView) recommendItem.findViewById(R.id.app_mark);

        // The installed mark is always drawn first and then hidden below if the package is not
        // installed.
        Bitmap bShare = readBitMap(getApplicationContext(), R.drawable.recommended_installed_mark);
        if(bShare != null && !bShare.isRecycled()) {
            checkMarkView.setBackgroundDrawable(bitmapToDrawable(bShare));
        } else {
            checkMarkView.setBackgroundResource(R.drawable.recommended_installed_mark);
        }

        // アプリ名をセット
        UnderLineTextView name = (UnderLineTextView) recommendItem.findViewById(R.id.app_name);
        AppDetail detail = (AppDetail) recommendedApps.get(num);
        // findLocalized can return null. In that case the label keeps whatever text the item
        // layout gives it; otherwise it shows the localized item's getThumbnailUrl value.
        RecommendItem item = detail.findLocalized();
        if (null != item) {
          name.setText(item.getThumbnailUrl());
        }
        String packageName = detail.getPackageName();
        // The underline is set explicitly either way, because the item view is freshly inflated
        // and holds no earlier state.
        if ( recommendManager.isNewAppEnabled(packageName) ) {
          name.setUnderline(true);
        }
        else {
          name.setUnderline(false);
        }

        // アプリケーションインストール済みか判定。インストールされていなかったら、インストールマークを消す
        if (!recommendManager.isPackageInstalled(this, packageName, 0))
        {
          // 8 is View.GONE, so the hidden mark also takes no layout space.
          checkMarkView.setVisibility(8);
        }

        // アプリ画像をImageViewにセット
        imageView.setTag(num);
        // The tag set just above holds this app's index into recommendedApps as built in this
        // pass.
        imageView.setOnClickListener(itemClickListener);
        imageView.setOnTouchListener(new CategoryTouchListener(this));

        String path = ((AppDetail) recommendedApps.get(num)).getIconPath();
        // The icon URL is the manager's base URL joined directly to the app's icon path. The
        // current generation travels with the request, so the result of a load started before a
        // later rebuild is ignored by processTask.
        Drawable dr = imageLoader
            .loadAsync(false,
                       generation,
                       this,
                       recommendManager.getBaseUrl() + path,
                       new CategoryImageCallback(this,
                                                 imageView));

        // A non-null result means the icon was available at once and replaces the default image
        // right away.
        if (dr != null)
        {
          imageView.setBackgroundDrawable(dr);
        }
        else
        {
          // Without an icon yet, the default image is set again and the progress dialog is
          // requested for the end of the build.
          Bitmap defaultBM = readBitMap(getApplicationContext(), R.drawable.default_image);
          if(defaultBM != null && !defaultBM.isRecycled()) {
              imageView.setBackgroundDrawable(bitmapToDrawable(defaultBM));
          } else {
              imageView.setBackgroundResource(R.drawable.default_image);
          }
          // フラグ更新
          needProgress = true;
        }

        // ビューに追加
        slotLayout.addView(recommendItem);
      }


      // 作成したアプリを表示するためのビューに追加
      scrollLayout.addView(recommendedSixApp);
    }

    // With no apps there are no pages, so a single GridView backed by AppGridAdapter is added to
    // give the scroll layout a child.
    if (0 == pages)
    {
      // アプリがない場合の処理。this と、 ラップされた ListAdapter
      // を渡すだけ。
      final GridView gridView = new GridView(this);
      // The adapter receives the same (empty) recommendedApps list and its own GridView.
      gridView.setAdapter(new AppGridAdapter(this, recommendedApps, 0, gridView));
      scrollLayout.addView(gridView);
    }

    // 推薦アプリを表示するためのビューに追加
    pageFlipper.addView(recommendedView);

    // ページインジケータを更新
    pageIndicator.setPageCount(pages);
    // Every rebuild starts the indicator on page 0, with one mark per page counted above.
    pageIndicator.setSelectedPage(0);
    pageIndicator.invalidate();

    // プログレスを表示
    if (needProgress)
    {
      // While the startup app-list message is pending (regionPromptShown true), no progress dialog
      // is opened.
      if( ! regionPromptShown) {
        progressDialog.show();
        // Posts message 0 to the handler after 10 seconds. onDestroy removes any pending message
        // 0.
        handler.sendEmptyMessageDelayed(0, 10000);
      }
    }
  }

  /**
   * Returns null before onCreate runs, while the activity is paused, and after onPause until
   * onResume reaches its refresh branch.
   */
  public static CategoryList getInstance()
  {
    return instance;
  }

  /**
   * A package-visible wrapper around installLayoutFactory. In this class it is called from
   * handleBackKey and onResume.
   */
  final void refreshTabs()
  {
    installLayoutFactory();
  }

  /**
   * when pressed BACK button, leave the category result view or finish.
   *
   */
  private void handleBackKey()
  {
    // Only mode 3 with the enabled flag set does not finish. It clears the flag and rebuilds,
    // which takes Back from a category's apps to the category list. Every other mode finishes the
    // activity.
    if(recommendManager.isListMode(2))
    {
      finish();
    }
    else if (recommendManager.isListMode(1))
    {
      finish();
    }
    else if (recommendManager.isListMode(3))
    {
      if(recommendManager.isEnabledFlag())
      {
        recommendManager.setEnabled(false);
        refreshTabs();
      }
      else
      {
        finish();
      }
    }
    else
    {
      finish();
    }
  }

  ///2ページ目有効
  final void enableSecondPage()
  {
    // 地域選択されているか
    String regionValue = RecommendFileUtil.getPrefString(this, "region_value");

    // Switches only when a non-empty region_value preference exists and the mode is not already 2,
    // so selecting the same tab again does not rebuild the pages.
    if(!regionValue.equals(""))
    {
      if(!recommendManager.isListMode(2))
      {
        recommendManager.setListMode(2);
        showRecommendedView();
        // The indicator is made visible again because enableThirdPage hides it for the category
        // list.
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.invalidate();
      }
    }
  }

  ///1ページ目有効
  final void enableFirstPage()
  {
    // 地域選択されているか
    String regionValue = RecommendFileUtil.getPrefString(this, "region_value");

    // Same rule as enableSecondPage, for mode 1: a region must be chosen, and an unchanged mode
    // does not rebuild.
    if(!regionValue.equals(""))
    {
      if(!recommendManager.isListMode(1))
      {
        recommendManager.setListMode(1);
        showRecommendedView();
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.invalidate();
      }
    }
  }

  ///3ページ目有効
  final void enableThirdPage()
  {

    // 地域選択されているか
    String regionValue = RecommendFileUtil.getPrefString(this, "region_value");

    // Unlike modes 1 and 2, mode 3 is set and the view rebuilt even when it is already current.
    if(!regionValue.equals(""))
    {
      recommendManager.setListMode(3);
      if(recommendManager.isEnabledFlag())
      {
        showRecommendedView();
      }
      else
      {
        // pageIndicator is assigned only in showRecommendedView, so it can still be null here when
        // no app pages have been built yet.
        if (pageIndicator != null)
        {
          pageIndicator.setVisibility(View.GONE);
          pageIndicator.invalidate();
        }

        showCategoryView();
      }
    }
  }

  /**
   * show country list to choice country.
   *
   */
  final void showRegionDialog()
  {
    // 起動直後のリクエストは無視する
    if( ! regionPromptShown) {

      //ダイアログ用Toast表示
      Toast.makeText(getBaseContext(), R.string.STR_01_02_03_ID_06, Toast.LENGTH_SHORT).show();

      //国リスト取得
      regionList = recommendManager.copyCountryList();

      //国リスト作成
      regionNames.clear();
      // Ignored entirely while regionPromptShown is true. Otherwise it rebuilds the country lists
      // the same way selectRegion does, after showing a toast.
      for (int i = 0; i < regionList.size(); i++)
      {
        regionNames.add(((AppInfo) regionList.get(i)).getName());
      }

      //国リストから配列作成、現在選択中の国チェック
      String[] countrys = new String[regionNames.size()];
      // The entry whose icon path equals the stored region is preselected. -1 means no entry,
      // which setSingleChoiceItems shows with nothing checked.
      int selected = -1;
      for (int i = 0; i < regionNames.size(); i++)
      {
        countrys[i] = (String) regionNames.get(i);
        if (((AppInfo) regionList.get(i)).getIconPath() != null)
        {
          if (((AppInfo) regionList.get(i)).getIconPath().equals(
              recommendManager.getCountryRegion()))
          {
            selected = i;
          }
        }
      }

      //ダイアログ表示
      if (null != regionDialog && regionDialog.isShowing()) {
        // An open earlier dialog is closed first, so repeated calls never leave two region dialogs
        // on screen.
        regionDialog.dismiss();
      }
      // Picks are handled by RegionSelectListener and the negative button by DismissClickListener,
      // both given this activity.
      regionDialog = new AlertDialog.Builder(this).setTitle
                                                  (R.string.STR_01_02_01_ID_05)
          .setSingleChoiceItems(countrys, selected, new RegionSelectListener(this))
          .setNegativeButton(R.string.STR_01_02_01_ID_06, new DismissClickListener(this)).create();
      // Not shown once the activity is finishing, so no dialog is attached to a screen on its way
      // out.
      if ( ! isFinishing()) {
        regionDialog.show();
      }
    }

  }

  /**
   * ページインジケータの選択ページを更新する
   */
  public static void onScreenChange(int eventLocationID, int currentID)
  {
    // Static, so it uses the saved instance. It does nothing while paused (instance null) or
    // before any app pages were built (indicator null). eventLocationID becomes the selected page.
    if (null != instance && null != instance.pageIndicator)
    {
      instance.pageIndicator.setSelectedPage(eventLocationID);
      instance.pageIndicator.invalidate();
    }
  }

  /**
   * Build the dialog for the given id
   */
  protected Dialog createDialog(int id)
  {
    // Only DIALOG_APPLIST_MSG gets a message and a button; any other id yields an empty
    // AlertDialog.
    AlertDialog.Builder type = new AlertDialog.Builder(this);
    switch (id)
    {

      case DIALOG_APPLIST_MSG:
        type.setMessage(R.string.STR_01_02_01_ID_13);
        type.setPositiveButton(R.string.STR_01_02_01_ID_14, new DialogDismissListener(this));
        break;
    }
    return type.create();
  }

  public Drawable bitmapToDrawable(Bitmap bitmap)
  {
    // Built with the activity's resources, so the drawable takes the display density from them.
    BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
    return bd;
  }

  /**
   * Download data from server.
   *
   */
  public void downloadDataHandle()
  {

    /* 1st time without any existing data? */
    if (!recommendManager.isProcessed())
    {
      // 10秒数えても、処理完了しなかったらtimeOut
      handler.sendEmptyMessageDelayed(0, 10000);

      // When the manager has not processed its data yet, a 10-second timeout and a spinner are
      // started and CategoryDataReadyListener is registered. Otherwise a stored, non-empty region
      // that is still in the country list leads straight to refreshTabs, and anything else opens
      // the region dialog. selectRegion runs only for a non-empty region, because of the &&
      // short-circuit.
      progressDialog.show();
      recommendManager.setListener(new CategoryDataReadyListener(this));
    } else {

      // 地域選択されているか
      String regionValue = recommendManager.getCountryRegion();
      
      if (!regionValue.equals("") && selectRegion(regionValue)) {
        refreshTabs();
      } else  {
        showRegionDialog();
      }
    }

  }
    
  // Override methods
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Runs before onResume, which calls refreshTabs and so relies on tabHost, pageFlipper and
    // progressDialog all being set here.
    super.onCreate(savedInstanceState);

    // タイトル表示
    setTitle(R.string.STR_01_01_01_ID_01);
    // Makes the activity reachable through getInstance and onScreenChange from creation on.
    instance = this;

    // 自分をセット
    ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);

    // レイアウト生成
    if (DeviceBridge.isDeviceConnected())
    {
      // ステータスバー非表示
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // レイアウト識別、アプリリスト画面の縦横はContentViewによって決定する
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      // The connected layouts are full screen and landscape. landscape records this choice for
      // onResume, which uses it to detect a later disconnect.
      switch (DeviceInfoLoader.screenType)
      {
        case 0:
          setContentView(R.layout.recommended_application_list_800x480);
          break;
        case 1:
          setContentView(R.layout.recommended_application_list_854x480);
          break;
        case 2:
          setContentView(R.layout.recommended_application_list_960x540);
          break;
        case 3:
          setContentView(R.layout.recommended_application_list_1280x720);
          break;
        case 4:
          setContentView(R.layout.recommended_application_list_1184x720);
          break;
        case 5:
        case 6:
          setContentView(R.layout.recommended_application_list_1920x1080);
          break;
        default:
          setContentView(R.layout.recommended_application_list_2560x1440);
          break;
      }
      landscape = true;
    }
    else
    {
      // ステータスバー表示
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // The disconnected layouts keep the status bar and use portrait orientation.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      switch (DeviceInfoLoader.screenType)
      {
        case 0:
          setContentView(R.layout.recommended_application_list_800x480_port);
          break;
        case 1:
          setContentView(R.layout.recommended_application_list_854x480_port);
          break;
        case 2:
          setContentView(R.layout.recommended_application_list_960x540_port);
          break;
        case 3:
          setContentView(R.layout.recommended_application_list_1280x720_port);
          break;
        case 4:
          setContentView(R.layout.recommended_application_list_1184x720_port);
          break;
        case 5:
        case 6:
          setContentView(R.layout.recommended_application_list_1920x1080_port);
          break;
        default:
          setContentView(R.layout.recommended_application_list_2560x1440_port);
          break;
      }
      landscape = false;
    }

    // タブ設定
    tabHost = (TabHost) findViewById(R.id.tabhost);
    // A TabHost found by id, rather than one owned by a TabActivity, must have setup called before
    // any tab is added.
    tabHost.setup();

    // タブ追加
    TabHost.TabSpec newTab = tabHost.newTabSpec(getString(R.string.STR_01_02_01_ID_12));
    // All three tabs share the content id t1; the visible content is swapped inside pageFlipper
    // instead.
    newTab.setContent(R.id.t1);
    newTab.setIndicator(getString(R.string.STR_01_02_01_ID_12),
                        getResources().getDrawable(R.drawable.tab_new));
    TabHost.TabSpec recommendTab = tabHost.newTabSpec(getString(R.string.STR_01_02_01_ID_01));
    recommendTab.setContent(R.id.t1);
    recommendTab.setIndicator(getString(R.string.STR_01_02_01_ID_01),
                              getResources().getDrawable(R.drawable.tab_recommend));
    TabHost.TabSpec categoryTab = tabHost.newTabSpec(getString(R.string.STR_01_02_01_ID_03));
    categoryTab.setContent(R.id.t1);
    categoryTab.setIndicator(getString(R.string.STR_01_02_01_ID_03),
                             getResources().getDrawable(R.drawable.tab_category));
    // Tabs are added in order as indices 0, 1 and 2, the indices installLayoutFactory selects for
    // list modes 1, 2 and 3.
    tabHost.addTab(newTab);
    tabHost.addTab(recommendTab);
    tabHost.addTab(categoryTab);

    TabWidget w = tabHost.getTabWidget();
    ViewGroup.LayoutParams lp = null;

    // Tab heights and icon sizes are fixed pixel values per screen type. Only the default case
    // converts dp through DisplayUtils.dpToPx. setTextSize(float) takes scaled pixels.
    switch (DeviceInfoLoader.screenType)
    {
      case 0:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 95;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          // A 92 × 60 px icon, centred, with a negative top margin that pulls it up inside the
          // shorter tab.
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(92, 60);
          aplvllp.setMargins(0, -5, 0, 0);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(12);
        }
        break;

      case 1:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 98;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(92, 60);
          aplvllp.setMargins(0, -7, 0, 0);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(14);
        }
        break;
      case 2:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 107;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(92, 60);
          aplvllp.setMargins(0, -5, 0, 0);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(15);
        }
        break;
      case 3:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 143;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          // Types 3 and 4 use a larger 138 × 86 icon with no extra margin.
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(138, 86);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(16);
        }
        break;
      case 4:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 133;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(138, 86);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(16);
        }
        break;
      case 5:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 216;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(207, 135);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          aplvllp.setMargins(0, -13, 0, 0);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(14);
        }
        break;
      case 6:
        for (int i = 0; i < w.getChildCount(); i++)
        {

          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = 216;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(207, 135);
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          aplvllp.setMargins(0, -13, 0, 0);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(12);
        }
        break;
      default:
        for (int i = 0; i < w.getChildCount(); i++)
        {
          // The height is the same on every pass; it is computed inside the loop for each tab.
          int height = DisplayUtils.dpToPx(this, 71.5f);
          View v = w.getChildAt(i);
          lp = v.getLayoutParams(); // タブ全体

          // 高さは画面解像度に合わせて変更する
          lp.height = height;
          v.setLayoutParams(lp);

          TextView tv = (TextView) v.findViewById(android.R.id.title);

          // Get the icon ImageView
          ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
          RelativeLayout.LayoutParams aplvllp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this, 69), DisplayUtils.dpToPx(this, 43));
          aplvllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          aplvllp.setMargins(0, -13, 0, 0);
          iv.setLayoutParams(aplvllp);
          tv.setTextSize(12);
        }
        break;
    }

    // タブ切り替えリスナー
    tabHost.setOnTabChangedListener(new CategoryTabListener(this));

    // プログレスダイアログ
    progressDialog = new ProgressDialog(this);
    // Created once per activity and reused by showRecommendedView, downloadDataHandle and the
    // menu. Cancelable, so Back can close it before loading finishes.
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(getString(R.string.STR_01_02_01_ID_04));
    progressDialog.setProgress(100);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(true);

    // オーバースクロールビット表示
    overscrollGlowLeft = (ImageView) findViewById(R.id.overscroll_glow_l);
    // The four overscroll images get their bitmaps here and stay invisible until onOverScroll
    // shows them.
    Bitmap  bLeft = readBitMap(getApplicationContext(), R.drawable.overscroll_glow_l);
    if(bLeft != null && !bLeft.isRecycled()) {
        overscrollGlowLeft.setBackgroundDrawable(bitmapToDrawable(bLeft));
    } else {
        overscrollGlowLeft.setBackgroundResource(R.drawable.overscroll_glow_l);
    }
    overscrollGlowLeft.setVisibility(View.INVISIBLE);

    overscrollEdgeLeft = (ImageView) findViewById(R.id.overscroll_edge_l);
    Bitmap  bEdgeLeft = readBitMap(getApplicationContext(), R.drawable.overscroll_edge_l);
    if(bEdgeLeft != null && !bEdgeLeft.isRecycled()) {
        overscrollEdgeLeft.setBackgroundDrawable(bitmapToDrawable(bEdgeLeft));
    } else {
        overscrollEdgeLeft.setBackgroundResource(R.drawable.overscroll_edge_l);
    }
    overscrollEdgeLeft.setVisibility(View.INVISIBLE);

    overscrollEdgeRight = (ImageView) findViewById(R.id.overscroll_edge_r);
    Bitmap  bEdgeRight = readBitMap(getApplicationContext(), R.drawable.overscroll_edge_r);
    if(bEdgeRight != null && !bEdgeRight.isRecycled()) {
        overscrollEdgeRight.setBackgroundDrawable(bitmapToDrawable(bEdgeRight));
    } else {
        overscrollEdgeRight.setBackgroundResource(R.drawable.overscroll_edge_r);
    }
    overscrollEdgeRight.setVisibility(View.INVISIBLE);

    overscrollGlowRight = (ImageView) findViewById(R.id.overscroll_glow_r);
    Bitmap  bGlowRight = readBitMap(getApplicationContext(), R.drawable.overscroll_glow_r);
    if(bGlowRight != null && !bGlowRight.isRecycled()) {
        overscrollGlowRight.setBackgroundDrawable(bitmapToDrawable(bGlowRight));
    } else {
        overscrollGlowRight.setBackgroundResource(R.drawable.overscroll_glow_r);
    }

    overscrollGlowRight.setVisibility(View.INVISIBLE);

    // AppChange Listener Create
    intentFilter = new IntentFilter();
    // The receiver registered here is removed in onDestroy, so the two calls stay paired for each
    // activity instance.
    intentFilter.addAction("com.pset.extscreenevent.app.AppsChanged");
    intentFilter.addCategory("android.intent.category.AppsChanged");
    appsChangedReceiver = new CategoryReceiver(this);
    registerReceiver(appsChangedReceiver, intentFilter);

    // flipperのインスタンス化
    pageFlipper = (ViewFlipper) findViewById(R.id.viewFlipper123);

    // 前回の新着アプリリストを読み込む
    recommendManager.loadNewAppListFromPrefs();
    // regionPromptShown is true only when the app-list mode is unset and this is not the
    // isDopPackage build. While it is true, onResume skips downloadDataHandle, showRecommendedView
    // skips the progress dialog and showRegionDialog does nothing.
    if(AppRadiaoLauncherApp.isDopPackage()) {
      regionPromptShown = false;
    } else if ( ! recommendManager.isAppListModeSet()) {
      regionPromptShown = true;
      // Shows the message that createDialog builds; onCreateDialog attaches
      // CategoryDismissListener to it.
      showDialog(DIALOG_APPLIST_MSG);
    } else {
      regionPromptShown = false;
    }
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {

    // Only the app-list message gets a dismiss listener; other ids are returned as createDialog
    // made them.
    Dialog dialog = createDialog(id);

    switch (id)
    {
      case DIALOG_APPLIST_MSG:
        // call method to set what happens when the dialog disappears
        dialog.setOnDismissListener(new CategoryDismissListener(this));
        break;

    }
    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item id 1 is the id that onOptionsItemSelected handles.
    menu.add(Menu.NONE, 1, Menu.NONE, R.string.STR_01_02_01_ID_05).setIcon(R.drawable.icon_region);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    // 画像ローダーを解放
    imageLoader.release();

    // 自分をremove
    final AppRadiaoLauncherApp application = (AppRadiaoLauncherApp) getApplicationContext();
    // The loader is released before this, so no further icon work is started on behalf of this
    // instance.
    application.unregisterActivity(this);

    // ハンドラクリア
    handler.removeMessages(0);

    // 表示中のプログレスを閉じる
    if(progressDialog != null) {
        // progressDialog is set to null only when it was showing; a hidden dialog keeps its
        // reference.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    // Clearing the tab host and scroll layout drops the views built by showRecommendedView.
    if (null != tabHost) {
      tabHost.removeAllViews();
    }
    if (null != scrollLayout) {
      scrollLayout.removeAllViews();
    }
    // ブロードキャストレシーバー解除
    unregisterReceiver(appsChangedReceiver);
    // 最新アプリリスト保存
    recommendManager.saveNewAppList();
    
    // The superclass teardown runs last, after the receiver is removed and the new-app list is
    // saved.
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes the same categoryNames list that showCategoryView gave its adapter.
    String categoryName = (String) categoryNames.get(position);

    // The filter is written only when it changes; reselecting the current category still rebuilds
    // the pages below.
    if (!categoryName.equals(recommendManager.getCategoryFilter()))
    {
      // Written before showRecommendedView runs, so the rebuild reads its app list under the new
      // category.
      recommendManager.setCategoryFilter(categoryName);
    }

    // 推薦アプリ確認画面遷移
    showRecommendedView();

    // カテゴリ画面の状態を終了させる
    recommendManager.setEnabled(true);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
    {
      // Only the first key-down (repeat count 0) is handled, so holding Back does not call
      // handleBackKey repeatedly.
      handleBackKey();
    }
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case 1:
      {
        // 10秒数えても、処理完了しなかったらtimeOut
        if(!recommendManager.isProcessed())
        {
          // Same 10-second timeout and spinner as downloadDataHandle, but the region dialog is not
          // opened until the data is ready. DismissCompletion is registered as the listener.
          handler.sendEmptyMessageDelayed(0, 10000);
          progressDialog.show();
          recommendManager.setListener(new DismissCompletion(this));
          break;
        }
        
        // Pending lists are applied before the dialog, so the region choices come from the updated
        // country list.
        if ( recommendManager.isOverrideEnabled() ) {
          recommendManager.applyPendingLists();
        }
        
        showRegionDialog();
        break;
      }
    }
    // Returns true for every item, including ids this menu never adds.
    return true;
  }

  public void onOverScroll(boolean isOverscrolled, float distance) {
      // When not overscrolling, all four images are hidden, whichever side was shown.
      if(!isOverscrolled) {
          overscrollGlowLeft.setVisibility(View.INVISIBLE);
          overscrollEdgeLeft.setVisibility(View.INVISIBLE);
          overscrollEdgeRight.setVisibility(View.INVISIBLE);
          overscrollGlowRight.setVisibility(View.INVISIBLE);
      }
      else
      {
          // A positive distance shows the left pair and a negative one the right pair, sized by
          // its magnitude. For example, -300 gives a right edge of 11 px and a glow of 93 px.
          if(distance > 0)
          {
            applyOverScrollWidths(overscrollEdgeLeft, overscrollGlowLeft, distance);
            overscrollGlowLeft.setVisibility(View.VISIBLE);
            overscrollEdgeLeft.setVisibility(View.VISIBLE);
            // bringToFront places the pair above the app pages that share the parent.
            overscrollGlowLeft.bringToFront();
            overscrollEdgeLeft.bringToFront();
          }
          else
          {
              applyOverScrollWidths(overscrollEdgeRight, overscrollGlowRight, -distance);
              overscrollEdgeRight.setVisibility(View.VISIBLE);
              overscrollGlowRight.setVisibility(View.VISIBLE);
              overscrollEdgeRight.bringToFront();
              overscrollGlowRight.bringToFront();
          }
      }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Clears the static reference, so onScreenChange does nothing until onResume takes its refresh
    // branch.
    instance = null;
  }

  /**
   * 接続状態に応じて、OpeningActivity または GateWayConnect に遷移するか、画面を再表示する
   */
  @Override
  protected void onResume()
  {
    super.onResume();

    // Connected while the requested orientation is not landscape means the screen was built for
    // portrait; OpeningActivity is started and this activity stays open.
    if (DeviceBridge.isDeviceConnected() && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      Intent intent = new Intent();
      intent.setClass(this, OpeningActivity.class);
      startActivity(intent);
    } else if (landscape
          && !getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
          && !App_Debug_MainMenu.isToLauncherHome()
          && DeviceBridge.getCurrentStatus() == 0
          && !DeviceBridge.isDeviceConnected()) {
      // Built in landscape but now disconnected, with status 0 and neither the third-party nor the
      // debug launcher-home setting: returns to GateWayConnect, clearing the activities above it,
      // and finishes.
      Intent intent = new Intent();
      intent.setClass(this, GateWayConnect.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else {
      // Otherwise the tabs are rebuilt. Data is then loaded, or the region dialog shown, unless
      // the startup message is still pending.
      pendingRefresh = false;
      refreshTabs();

      if( ! regionPromptShown) {
        downloadDataHandle();
      }
      // Set again only in this branch, so a paused screen that redirects keeps instance null.
      instance = this;

    }
  }

  /**
   * 画像ロード完了時の処理
   * @param loadGeneration ロードの世代
   */
  public void processTask(int loadGeneration)
  {
    // Drops results from loads started before the latest rebuild. For example, after a rebuild
    // sets generation 4 with 7 apps, each callback carrying 4 lowers pendingLoads from 7, while
    // one carrying 3 changes nothing.
    if (loadGeneration != generation)
    {
      return;
    }

    pendingLoads--;
    // Dismisses only at exactly zero and only if the dialog is currently showing.
    if (pendingLoads == 0 && null != progressDialog
        && progressDialog.isShowing())
    {
      progressDialog.dismiss();
    }
  }
  
  /**
   * Callers treat a null or recycled bitmap as a failure and fall back to setBackgroundResource.
   */
  public  Bitmap readBitMap(Context context, int resId){ 
      // Decoded as RGB_565, like the launcher's other screens.
      return AppHistoryActivity.readBitMap(context, resId);
  } 

}
