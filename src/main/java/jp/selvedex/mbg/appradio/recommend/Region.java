/*
 * Holds a region name and a list of countries. addCountry stores a new Country filled by
 * Country.clone rather than the caller's object, and clone rebuilds this list from another region,
 * copying each country once into a temporary and again inside addCountry.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;
import java.util.List;

public class Region {
	private String region = null;
	private List<Country> countryList = new ArrayList<Country>();
	
	public void setRgeion(String regionvalue){
		region = regionvalue;
	}
	
	public String getRegion(){
		return region;
	}
	
	public void addCountry(Country country){
		Country item = new Country();
		item.clone(country);
		countryList.add(item);
	}
	
	public List<Country> getCountryList(){
		// Returns the live list, so changes by the caller alter this region.
		return countryList;
	}
	
	public void clone(Region region){
		this.region = region.getRegion();
		this.countryList.clear();
		List<Country> list = region.getCountryList();
		for(int i = 0 ; i < list.size() ; i ++){
			Country temp = new Country();
			temp.clone(list.get(i));
			this.addCountry(temp);
		}
	}
}
