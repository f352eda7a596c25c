/*
 * Pairs a boolean flag with a package-name string, both set once at construction and only read
 * afterwards.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

class Priority{
	private boolean bSendParking;
	private String strPkgName;
	
	/**
	 * Stores both arguments unchanged, with no null check.
	 */
	public Priority(boolean bool, String PkgName) {
		this.bSendParking = bool;
		strPkgName = PkgName;
	}

	public String getStrPkgName() {
		return strPkgName;
	}

	public boolean isbSendParking() {
		return bSendParking;
	}

}
