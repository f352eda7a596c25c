/*
 * Immutable pair of a package name and its allowed flag, which AppRegistry creates on registration
 * and scans.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

class AppEntry {
	
	
	private boolean allowed;
	private String packageName;
	
	public AppEntry(boolean allowed,String packageName)
	{
		this.allowed = allowed;
		this.packageName=packageName;
	}	
	
	public String getPackageName(){
		return this.packageName;
	}
	
	public boolean isAllowed()
	{
		return allowed;
	}
	
	
}
