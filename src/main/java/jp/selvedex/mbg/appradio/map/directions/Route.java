/*
 * Holds one parsed route: addresses, summary, start and end coordinates, duration and distance as
 * text and integer, the decoded overview polyline and the ordered steps. DirectionsXmlHandler
 * fills it through the setters during parsing, and DirectionsFetcher reads the addresses and
 * texts.
 */
package jp.selvedex.mbg.appradio.map.directions;

import java.util.ArrayList;

import com.google.android.maps.GeoPoint;

public class Route {
	String summary;
	String startAddress;
	String endAddress;
	
	/**
	 * Created empty in the constructor so that the handler can add steps through getSteps without
	 * a null check; getSteps returns this same list.
	 */
	ArrayList<RouteStep> steps;
	LatLng startLocation;
	LatLng endLocation;
	
	String durationText;
	/**
	 * Parsed from the value element with Integer.parseInt; the matching text field holds the
	 * display string.
	 */
	int durationValue;
	String distanceText;
	int distanceValue;
	
	/**
	 * Null until the points of an overview polyline are parsed.
	 */
	ArrayList<GeoPoint> overviewPoints;
	
	public Route() {
		steps = new ArrayList<RouteStep>();
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void setDistanceValue(int distance) {
		this.distanceValue = distance;
	}
	
	public void setSummary(String sumData) {
		this.summary = sumData;
	}
	
	public void setOverviewPoints(ArrayList<GeoPoint> points) {
		this.overviewPoints = points;
	}
	
	public void setStartLocation(LatLng loc) {
		this.startLocation = loc;
	}
	
	public String getStartAddress() {
		return startAddress;
	}
	
	public void setDurationValue(int duration) {
		this.durationValue = duration;
	}
	
	public void setStartAddress(String dirStartAddr) {
		this.startAddress = dirStartAddr;
	}
	
	public void setEndLocation(LatLng loc) {
		this.endLocation = loc;
	}
	
	public String getEndAddress() {
		return endAddress;
	}
	
	public void setEndAddress(String dirEndAddr) {
		this.endAddress = dirEndAddr;
	}
	
	public LatLng getStartLocation() {
		return startLocation;
	}
	
	public void setDistanceText(String distance) {
		this.distanceText = distance;
	}
	
	public LatLng getEndLocation() {
		return endLocation;
	}
	
	public void setDurationText(String dr) {
		this.durationText = dr;
	}
	
	public String getDistanceText() {
		return distanceText;
	}
	
	public String getDurationText() {
		return durationText;
	}
	
	public ArrayList<GeoPoint> getOverviewPoints() {
		return overviewPoints;
	}
	
	public ArrayList<RouteStep> getSteps() {
		return steps;
	}
}
