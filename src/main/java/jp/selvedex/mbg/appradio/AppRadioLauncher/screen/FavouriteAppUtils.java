/*
 * Keeps an in-memory list of favourite entries and stores it in the "FavouriteApp" preferences as
 * a comma-terminated string. The entries are package names or the built-in names "Compatible
 * Apps", "Photos", "Maps", "Contacts" and "Calendar", and the add methods cap the list at three.
 * saveAndRestorePublicAppIndex follows the PUBLIC_MODE setting. When public mode turns on, it
 * records where Photos, Contacts and Calendar sat, removes them and saves them as ghost apps. When
 * it turns off, they come back in their old order, and any that no longer fit go to removedApps.
 * Display labels and package names are matched through MainActivity.mApks, and bitmaps made by
 * drawableToBitmap stay tracked until clearBitmapList recycles them.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppEntry;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class FavouriteAppUtils {
	private SharedPreferences settingPreferences = null;
	/**
	 * Mirrors "public_mode_has_on_key": true means the next time PUBLIC_MODE is found on the three
	 * apps still have to be stripped; false means that already happened, so repeated calls do
	 * nothing.
	 */
	private boolean publicModeOn = true;
	
	//Favourite Apps for internal use
	private ArrayList favouriteApps = new ArrayList();
	
	//Bitmaps are created during the execution in  the function of drawableToBitmap(),
	//we need to clean up the unsed bitmaps to release memory.
	private List bitmaps = new ArrayList();
	
	//Favourite Apps removedApps during the public mode switch
	private ArrayList removedApps = new ArrayList();
	
	//Favourite Apps ghostApps during the public mode switch
	private ArrayList ghostApps = new ArrayList();
	
	/**
	 * Shared by saveAndRestorePublicAppIndex and the three restore helpers; it stays null until
	 * saveAndRestorePublicAppIndex sets it, so the helpers only work when called from there.
	 */
	SharedPreferences.Editor prefsEditor = null;

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		ExtScreenLog.debug("FavouriteAppUtils_bitmapToDrawable_in ");
		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		
		ExtScreenLog.debug("FavouriteAppUtils_bitmapToDrawable_out ");
		
		return bitmapDrawable;
	}

	/**
	 * Sets the flag so the next setDefaultFavouriteApp call empties the list and seeds it with
	 * "Compatible Apps" again.
	 */
	public static void resetDefaultFlag(){
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("default_favourite_app", true);
		editor.apply();
	}

	/**
	 * Forgets the saved favourites (the app list mode changed, AppRecommendManager).
	 */
	public static void clearFavorite(){
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		sp.edit().remove("favourite_app_key").apply();
	}

	/**
	 * Brings Photos back after public mode ends. It appends Photos to the end, not at its old
	 * position, unless the list holds exactly three entries, in which case Photos goes to
	 * removedApps for the caller. Either way its saved index becomes -1.
	 */
	private void restorePhotoIndex(int Photo_ItemIndex) {
		ExtScreenLog.debug("FavouriteAppUtils_restorePhotoIndex_in ");
		
		if(favouriteApps.size()==3){
			removedApps.add("Photos");
		}
		else{
			favouriteApps.add("Photos");
		}
		
		prefsEditor.putInt("Photo_index_for_favourite", -1);
		
		ExtScreenLog.debug("FavouriteAppUtils_restorePhotoIndex_out ");
	}

	/**
	 * Same as restorePhotoIndex, for Contacts and its saved index.
	 */
	private void restoreContactIndex(int Contact_ItemIndex) {
		ExtScreenLog.debug("FavouriteAppUtils_restoreContactIndex_in ");
		
		if(favouriteApps.size()==3){
			removedApps.add("Contacts");
		}
		else{
			favouriteApps.add("Contacts");
		}
		
		prefsEditor.putInt("Contacts_index_for_favourite", -1);
		
		ExtScreenLog.debug("FavouriteAppUtils_restoreContactIndex_out ");
	}

	/**
	 * Same as restorePhotoIndex, for Calendar and its saved index.
	 */
	private void restoreCalendarIndex(int Calendar_ItemIndex) {
		ExtScreenLog.debug("FavouriteAppUtils_restoreCalendarIndex_in ");
		
		if(favouriteApps.size()==3){
			removedApps.add("Calendar");
		}
		else{
			favouriteApps.add("Calendar");
		}
		
		prefsEditor.putInt("Calendar_index_for_favourite", -1);
		
		ExtScreenLog.debug("FavouriteAppUtils_restoreCalendarIndex_out ");
	}
	
	/**
	 * Draws the drawable at its intrinsic size into a new bitmap: ARGB_8888 when the drawable
	 * reports a non-opaque format, RGB_565 otherwise. A drawable without an intrinsic size reports
	 * -1, which makes createBitmap throw. The bitmap is tracked in bitmaps, so after
	 * clearBitmapList the returned bitmap is recycled and must not be drawn.
	 */
	public  Bitmap drawableToBitmap(Drawable drawable) {
		ExtScreenLog.debug("FavouriteAppUtils_drawableToBitmap_in ");
		
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable
				.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		bitmap.eraseColor(0);
		bitmaps.add(bitmap);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);            

		ExtScreenLog.debug("FavouriteAppUtils_drawableToBitmap_out ");
		return bitmap;
	}
	
	/**
	 * Takes a display label, converts it to its stored key and appends that as the newest entry,
	 * saving at once. Example with [A,B,C]: adding D drops the oldest and gives [B,C,D]; adding A
	 * moves it to the end and gives [B,C,A]. A label with no match is stored as "unknown app".
	 */
	public void addFavouriteItem(String appName){
		ExtScreenLog.debug("FavouriteAppUtils_addFavouriteItem_in ");
		
		String packageName = appNameToPackageName(appName);
		
		if(favouriteApps.size() < 3){
			if(favouriteApps.contains(packageName)){
				favouriteApps.remove(packageName);
			}
		}
		else{
			if(!favouriteApps.contains(packageName)) {
				//Remove oldest Item
				int index = 0;
				favouriteApps.remove(index);
			} else {
				//Reposition application data in this sheet
				favouriteApps.remove(packageName);
			}
		}
		
		//Add Item
		favouriteApps.add(packageName);
		//Save Favourite App
		saveFavouriteApp();
		
		ExtScreenLog.debug("FavouriteAppUtils_addFavouriteItem_out ");
	}
	
	/**
	 * Takes a stored key directly, not a label, and applies the same eviction as addFavouriteItem
	 * before inserting. So pos counts in the shortened list and must be between 0 and its size, or
	 * add throws IndexOutOfBoundsException. Example: [A,B,C] with D at 0 becomes [B,C], then
	 * [D,B,C].
	 */
	public void addFavouriteItemToPos(String packageName, int pos) {
		ExtScreenLog.debug("addFavouriteItemToPos" + " name:" + packageName + ",pos:" + pos);
		
		if(favouriteApps.size() < 3){
			if(favouriteApps.contains(packageName)){
				favouriteApps.remove(packageName);
			}
		}
		else{
			if(!favouriteApps.contains(packageName)) {
				//Remove oldest Item
				int index = 0;
				favouriteApps.remove(index);
			} else {
				//Reposition application data in this sheet
				favouriteApps.remove(packageName);
			}
		}
		
		//Add Item
		favouriteApps.add(pos, packageName);
		//Save Favourite App
		saveFavouriteApp();
		
		ExtScreenLog.debug("FavouriteAppUtils_addFavouriteItemToPos_out ");
	}
	
	/**
	 * Only empties the in-memory list; the stored value stays until saveFavouriteApp runs.
	 */
	public void clearFavourites() {
		favouriteApps.clear();
	}
	
	/**
	 * Expects a stored key (package name or built-in name), not a display label, and writes to
	 * preferences only when the key was present.
	 */
	public void deleteFavouriteItem(String appName){
		ExtScreenLog.debug("FavouriteAppUtils_deleteFavouriteItem_in ");
		
		if(favouriteApps.contains(appName)){
			ExtScreenLog.debug("deleteFavouriteItem" + " name:" + appName);
			favouriteApps.remove(appName);
			//Save Favourite App
			saveFavouriteApp();
		}
		
		ExtScreenLog.debug("FavouriteAppUtils_deleteFavouriteItem_out ");
	}
	
	/**
	 * Returns the live list, so a caller's changes alter this object's state but reach preferences
	 * only through saveFavouriteApp.
	 */
	public ArrayList getFavouriteApps(){
		return favouriteApps;
	}
	
	/**
	 * Takes a display label, so the test runs on the key that appNameToPackageName derives from
	 * it.
	 */
	public boolean isFavouriteApp(String appName){		
		ExtScreenLog.debug("FavouriteAppUtils_isFavouriteApp_in ");
		
		String packageName = appNameToPackageName(appName);
		
		ExtScreenLog.debug("FavouriteAppUtils_isFavouriteApp_out ");
		return favouriteApps.contains(packageName);
	}
	
	/**
	 * Built-in names map to themselves; any other label is searched for linearly in
	 * MainActivity.mApks, and the first app whose label equals it supplies the package name, else
	 * "unknown app".
	 */
	public String appNameToPackageName(String appName){
		String packageName = "unknown app";
		ExtScreenLog.debug("FavouriteAppUtils_appNameToPackageName_in ");
		
		if(appName.equals("Compatible Apps") || appName.equals("Photos") || appName.equals("Maps") || 
		   appName.equals("Contacts") || appName.equals("Calendar")){
			return appName;
		}
		else{
			final int length = MainActivity.mApks.size();
			for (int i = 0; i < length; i++) {
				PackageInfo pi = ((AppEntry)MainActivity.mApks .get(i)).packageInfo;
				Context appContext = AppRadiaoLauncherApp.getAppContext();
				
				if (appContext.getPackageManager().getApplicationLabel(pi.applicationInfo).equals(appName)) {
					packageName = pi.packageName;
					return packageName;
				}
			}
		}
		
		ExtScreenLog.debug("FavouriteAppUtils_appNameToPackageName_out ");
		return packageName;
	}
	
	/**
	 * Writes each entry followed by a comma, so [p1, Maps] is saved as "p1,Maps,". An empty list
	 * is saved as "", which loadFavouriteApp treats as nothing stored.
	 */
	public void saveFavouriteApp (){
		ExtScreenLog.debug("FavouriteAppUtils_saveFavouriteApp_in ");
		
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		int length = favouriteApps.size();
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < length; i++) {
			buf.append((String) favouriteApps.get(i));
			buf.append(",");
		}
		String value = buf.toString();
		editor.putString("favourite_app_key",value);
		editor.apply();
		
		ExtScreenLog.debug("saveFavouriteApp " + "value:" + value);
	}
	
	/**
	 * Inverse of appNameToPackageName: built-in names pass through, and a package found in
	 * MainActivity.mApks yields its current label, else "unknown app".
	 */
	public String packageNameToAppName(String packageName){
		String appName = "unknown app";
		ExtScreenLog.debug("FavouriteAppUtils_packageNameToAppName_in ");
		
		if(packageName.equals("Compatible Apps") || packageName.equals("Photos") || packageName.equals("Maps") ||
		   packageName.equals("Contacts") || packageName.equals("Calendar")){
			return packageName;
		}
		else{
			Context appContext = AppRadiaoLauncherApp.getAppContext();
			PackageManager pm = appContext.getPackageManager();
			
			int length = MainActivity.mApks.size();
			for(int i = 0; i < length; i++){
				PackageInfo pi =  ((AppEntry)MainActivity.mApks.get(i)).packageInfo;
				if(pi.packageName.equals(packageName)){
					appName = pm.getApplicationLabel(pi.applicationInfo).toString();  
					return appName;
				}
			}
		}
		
		ExtScreenLog.debug("FavouriteAppUtils_packageNameToAppName_out ");
		return appName;
	}
	
	/**
	 * Replaces the in-memory list with the stored one; a missing or blank value leaves the current
	 * list untouched. Example: "p1,Maps," splits into [p1, Maps] because split drops the trailing
	 * empty string.
	 */
	public void loadFavouriteApp (){
		ExtScreenLog.debug("FavouriteAppUtils_loadFavouriteApp_in ");
		
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		
		String value = sp.getString("favourite_app_key", null);
		if ( (value == null) || (value.trim().length() <= 0))
        	return;
		
		String[] appArray = value.trim().split(",");
		clearFavourites();
		
		for (int i=0; i < appArray.length; i++){
			favouriteApps.add(appArray[i]);
		}
		
		ExtScreenLog.debug("loadFavouriteApp " + "value:" + appArray);
	}
	
	/**
	 * The flag defaults to true when never written, so on first use, or after resetDefaultFlag,
	 * the list becomes just "Compatible Apps" (saved by addFavouriteItem) and the flag is cleared.
	 */
	public void setDefaultFavouriteApp (){
		ExtScreenLog.debug("FavouriteAppUtils_setDefaultFavouriteApp_in ");
		
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		boolean isDefault = sp.getBoolean("default_favourite_app", true);
		
		if(isDefault){
			clearFavourites();
			
			addFavouriteItem("Compatible Apps");
			
			editor.putBoolean("default_favourite_app", false);
			editor.apply();
		}

		ExtScreenLog.debug("FavouriteAppUtils_setDefaultFavouriteApp_out ");
	}

	/*
	 * When PUBLIC MODE is on, photo, contacts and calendar are removed from the favourite
	 * home screen; when it is turned off again they are restored.
	 */
	public void saveAndRestorePublicAppIndex() {
		ExtScreenLog.debug("FavouriteAppUtils_saveAndRestorePublicAppIndex_in ");

		Context context = AppRadiaoLauncherApp.getAppContext();

		// Get Settings  Data
		settingPreferences = context.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
		boolean mPublicSwitch = settingPreferences.getBoolean("PUBLIC_MODE", false);
		
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		// Defaults to true when the key was never written, so the first time public mode is seen
		// on, the removal branch runs.
		publicModeOn = sp.getBoolean("public_mode_has_on_key", true);
		prefsEditor = sp.edit();
		
		// Public mode off: arm the next switch-on, forget the ghosts (stored as ""), then re-add
		// the apps whose positions were saved.
		if(!mPublicSwitch){
			publicModeOn = true;
			prefsEditor.putBoolean("public_mode_has_on_key", publicModeOn);
			
			ghostApps.clear();
			saveGhostFavApp();
			
			//Check favourite Apps data and add applications in order of position
			int PhotoIndex = sp.getInt("Photo_index_for_favourite", -1);
			int ContactsIndex = sp.getInt("Contacts_index_for_favourite", -1);
			int CalendarIndex = sp.getInt("Calendar_index_for_favourite", -1);
			// Sorting the saved positions makes the apps return in their old left-to-right order,
			// and -1 entries sort first and are skipped. Example: Photos 2, Contacts -1, Calendar
			// 0 sort to [-1,0,2], so Calendar is appended before Photos.
			int[] indexArray = {PhotoIndex,ContactsIndex,CalendarIndex}; 
			int temp = 0;

			//Bubble sort
			if(indexArray[0]>indexArray[1]){
				temp = indexArray[0];
				indexArray[0] = indexArray[1];
				indexArray[1] = temp;
			}
			if(indexArray[0]>indexArray[2]){
				temp = indexArray[0];
				indexArray[0] = indexArray[2];
				indexArray[2] = temp;
			}
			if(indexArray[1]>indexArray[2]){
				temp = indexArray[1];
				indexArray[1] = indexArray[2];
				indexArray[2] = temp;
			}

			// Cleared before the restore helpers run, so afterwards it holds only the apps that
			// did not fit in this call; callers read it with getRemovedApps.
			removedApps.clear();
			int arrayLength = indexArray.length;
			for(int i = 0; i < arrayLength; i++){
				if(indexArray[i]!=-1){   //-1 means deleted indeed by user, so this position should keep vacant
					// Each sorted value is matched back to its app by value; the saved positions
					// came from indexOf on one list, so values other than -1 differ.
					if(indexArray[i]==PhotoIndex){
						restorePhotoIndex(PhotoIndex);
					}
					else if(indexArray[i]==ContactsIndex){
						restoreContactIndex(ContactsIndex);
					}
					else if(indexArray[i]==CalendarIndex){
						restoreCalendarIndex(CalendarIndex);
					}
				}					
			}			
			
			// Finish Writing Values
			prefsEditor.commit();

			saveFavouriteApp();
		}
		else{
			// Only the first call after public mode turns on does anything; later calls find
			// publicModeOn false and leave the list alone.
			if(publicModeOn){
				publicModeOn = false;
				prefsEditor.putBoolean("public_mode_has_on_key", publicModeOn);
				//Save favourite Apps
				ghostApps.clear();
				//Get favourite Apps Position
				if(favouriteApps.contains("Photos")){
			    	prefsEditor.putInt("Photo_index_for_favourite", favouriteApps.indexOf("Photos"));
			    	ghostApps.add("Photos");
			    }else{
			    	prefsEditor.putInt("Photo_index_for_favourite", -1);
			    }
				if(favouriteApps.contains("Contacts")){
			    	prefsEditor.putInt("Contacts_index_for_favourite", favouriteApps.indexOf("Contacts"));
			    	ghostApps.add("Contacts");
			    }else{
			    	prefsEditor.putInt("Contacts_index_for_favourite", -1);
			    }
				if(favouriteApps.contains("Calendar")){
			    	prefsEditor.putInt("Calendar_index_for_favourite", favouriteApps.indexOf("Calendar"));
			    	ghostApps.add("Calendar");
			    }else{
			    	prefsEditor.putInt("Calendar_index_for_favourite", -1);
			    }
				
				//Remove favourite Apps
				if(favouriteApps.contains("Photos")){
					favouriteApps.remove("Photos");
				}
				if(favouriteApps.contains("Contacts")){
					favouriteApps.remove("Contacts");
				}
				if(favouriteApps.contains("Calendar")){
					favouriteApps.remove("Calendar");
				}
				
				// The flag and positions are written synchronously before the shortened list and
				// the ghosts are saved.
				prefsEditor.commit();
				
				saveFavouriteApp();
				saveGhostFavApp();
			}
		}
		
		ExtScreenLog.debug("FavouriteAppUtils_saveAndRestorePublicAppIndex_out ");

	}
	
	/**
	 * Returns the live ghost list: the apps hidden while public mode is on.
	 */
	public ArrayList getGhostApps(){
		return ghostApps;
	}
	
	/**
	 * Returns the live list of apps a restore could not fit; the caller reads it and then calls
	 * clearRemovedApps.
	 */
	public ArrayList getRemovedApps(){
		return removedApps;
	}
	
	public void clearRemovedApps(){
		removedApps.clear();
	}
	
	/**
	 * Same comma-terminated format as saveFavouriteApp, under "ghost_favourite_app_key"; an empty
	 * ghost list stores "".
	 */
	public void saveGhostFavApp() {
		ExtScreenLog.debug("FavouriteAppUtils_saveGhostFavApp_in ");
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		int length = ghostApps.size();
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < length; i++) {
		    buf.append((String) ghostApps.get(i));
		    buf.append(",");
		}

		String value = buf.toString();
		editor.putString("ghost_favourite_app_key",value);
		editor.apply();
		ExtScreenLog.debug("FavouriteAppUtils_saveGhostFavApp_out ");
	}

	/**
	 * Mirrors loadFavouriteApp for ghosts: a missing or blank stored value leaves the in-memory
	 * ghost list as it is.
	 */
	public void restoreGhostFavApp(){
		ExtScreenLog.debug("FavouriteAppUtils_restoreGhostFavApp_in ");
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("FavouriteApp", Activity.MODE_PRIVATE);
		String value = sp.getString("ghost_favourite_app_key", null);
		
		if ( (value == null) || (value.trim().length() <= 0))
		    return;
		  
		String[] appArray = value.trim().split(",");
		ghostApps.clear();

		for (int i=0; i < appArray.length; i++){
		    ghostApps.add(appArray[i]);
		}
		ExtScreenLog.debug("FavouriteAppUtils_restoreGhostFavApp_out ");
	}
	
	/**
	 * Recycles every tracked bitmap not yet recycled and then forgets them all, so no view may
	 * still be drawing one of them.
	 */
	public void clearBitmapList(){
		ExtScreenLog.debug("FavouriteAppUtils_clearBitmapList_in ");
		for(int i = 0;i<bitmaps.size();i++){
		   if(!((Bitmap) bitmaps.get(i)).isRecycled()){
			   ((Bitmap) bitmaps.get(i)).recycle();
		   }
		}
		bitmaps.clear();
		ExtScreenLog.debug("FavouriteAppUtils_clearBitmapList_out ");
	}
}
