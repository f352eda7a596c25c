package jp.selvedex.mbg.pioneerkit;

/**
 * Identity that an app hands to the head unit when it asks for certification.
 */
public class ExtCertifiedInfo {

	private final String vendor;
	private final String packageName;
	private final String appKey;

	public ExtCertifiedInfo(String vendor, String packageName, String appKey) {
		this.vendor = vendor;
		this.packageName = packageName;
		this.appKey = appKey;
	}

	public String getVendor() {
		return vendor;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppKey() {
		return appKey;
	}
}
