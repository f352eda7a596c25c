package jp.selvedex.mbg.appradio.recommend;

/**
 * Holder of the per-language strings for one app. Any field may be null; ApplicationDetailLocal
 * shows the description section only when getmDescription is non-null.
 */
public class AppStringInfo {
	/*Laungage Code for App List*/
	private String ISOLaungageCode;
	/*Name of App List*/
	private String AppName;
	/*store name to show*/
	private String StoreName;
	/*Each AppListXml's Application Information*/
	private String mDescription;
	public String getISOLaungageCode() {
		return ISOLaungageCode;
	}
	public void setISOLaungageCode(String code){
		ISOLaungageCode = code;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getmDescription() {
		return mDescription;
	}
	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}
}
