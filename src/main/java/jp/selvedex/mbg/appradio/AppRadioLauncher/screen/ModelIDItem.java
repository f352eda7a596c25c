/*
 * Holds three string identifiers, each starting empty and exposed through a getter and setter
 * pair. clone copies all three from this instance into an existing instance passed in, instead of
 * returning a new object.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

/**
 * ModelIDItem
 */
public class ModelIDItem {
	/**
	 * The empty-string defaults make the getters return empty rather than null until a setter
	 * runs; the setters store null as given.
	 */
	private String mFHDeviceID = "";
	private String mDriverDistraction_DomesticID = "";
	private String mSNSPostMap_NotDisplayID = "";
	  
    /**
     * getmFHDeviceID
     * @return mFHDeviceID
     */
	public String getmFHDeviceID() {
		return mFHDeviceID;
	}
	
    /**
     * setmFHDeviceID
     * @param mFHDeviceID
     */
	public void setmFHDeviceID(String mFHDeviceID) {
		this.mFHDeviceID = mFHDeviceID;
	}
	
    /**
     * getmDriverDistraction_DomesticID
     * @return mDriverDistraction_DomesticID
     */
	public String getmDriverDistraction_DomesticID() {
		return mDriverDistraction_DomesticID;
	}
	
    /**
     * setmDriverDistraction_DomesticID
     * @param mDriverDistraction_DomesticID
     */
	public void setmDriverDistraction_DomesticID(
			String mDriverDistraction_DomesticID) {
		this.mDriverDistraction_DomesticID = mDriverDistraction_DomesticID;
	}
	
    /**
     * getmSNSPostMap_NotDisplayID
     * @return mSNSPostMap_NotDisplayID
     */
	public String getmSNSPostMap_NotDisplayID() {
		return mSNSPostMap_NotDisplayID;
	}
	
    /**
     * setmSNSPostMap_NotDisplayID
     * @param mSNSPostMap_NotDisplayID
     */
	public void setmSNSPostMap_NotDisplayID(String mSNSPostMap_NotDisplayID) {
		this.mSNSPostMap_NotDisplayID = mSNSPostMap_NotDisplayID;
	}

    /**
     * clone
     * @param other
     */
	public void clone(ModelIDItem other){
		// Copies from this to other, overwriting other's values; a null other throws
		// NullPointerException at this first call.
		other.setmFHDeviceID(mFHDeviceID);
		other.setmDriverDistraction_DomesticID(mDriverDistraction_DomesticID);
		other.setmSNSPostMap_NotDisplayID(mSNSPostMap_NotDisplayID);
	}
}
