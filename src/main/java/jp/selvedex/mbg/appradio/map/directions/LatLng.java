/*
 * Latitude and longitude pair whose fields the XML handler assigns directly.
 */
package jp.selvedex.mbg.appradio.map.directions;

public class LatLng {
	double lat;
	double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
