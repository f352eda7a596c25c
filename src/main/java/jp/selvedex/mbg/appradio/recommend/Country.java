/*
 * Holds a country's name, ISO code and region as plain strings, each null until it is set.
 */
package jp.selvedex.mbg.appradio.recommend;

public class Country {
	private String countryName=null;
	private String iSOcountryCode=null;
	private String region=null;
	
	public void setRegion(String value) {
		this.region = value;
	}
	
	public String getRegion() {
		return this.region;
	}
	
	public void setISOcountryCode(String value) {
		this.iSOcountryCode = value;
	}
	
	public String getISOcountryCode() {
		return this.iSOcountryCode;
	}
	
	public void setCountryName(String value) {
		this.countryName = value;
	}
	
	public String getCountryName() {
		return this.countryName;
	}
	
	/**
	 * Copies from the argument into this object, the opposite direction to CategoryItem.clone.
	 */
	public void clone(Country other) {
		this.setCountryName(other.getCountryName());
		this.setISOcountryCode(other.getISOcountryCode());
		this.setRegion(other.getRegion());
	}
}
