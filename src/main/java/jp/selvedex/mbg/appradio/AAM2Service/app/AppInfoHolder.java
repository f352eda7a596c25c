/*
 * Holds a package name and UID for one app; copyTo copies both fields into another holder.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

class AppInfoHolder {

	public String packageName;
	public int uid;
	
	public void copyTo(AppInfoHolder dst) {
		dst.packageName = new String(packageName);
		dst.uid = uid;		
	}
	
	final FrontAppMonitor owner;

	AppInfoHolder(FrontAppMonitor owner) {
		this.owner = owner;
	}
}
