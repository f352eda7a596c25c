/*
 * Holds the label, package name, version name and icon shown for one row of the bound-app list,
 * together with the activity that created it.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.graphics.drawable.Drawable;

public class AppEntry {
	final BindedAppListActivity owner;
	
	public String label;
    public String packageName;
    public String versionName;
    public Drawable icon;
    
    public AppEntry(BindedAppListActivity owner) {
        super();
        this.owner = owner;
        this.label = "";
        this.packageName = "";
        this.versionName = "";
        this.icon = null;
    }
}
