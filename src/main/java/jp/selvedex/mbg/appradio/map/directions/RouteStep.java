/*
 * Holds one step of a route: instruction text, decoded polyline, start and end coordinates, and
 * duration and distance as text and integer. Every field starts unset, and DirectionsXmlHandler
 * fills it through the setters as the step's elements close.
 */
package jp.selvedex.mbg.appradio.map.directions;

import java.util.ArrayList;

import com.google.android.maps.GeoPoint;

public class RouteStep {

	/**
	 * Text of the html_instructions element, stored as received.
	 */
	String instructions;
	/**
	 * Null unless the step's polyline had points.
	 */
	ArrayList<GeoPoint> points;
	LatLng startLocation;
	LatLng endLocation;
	String durationText;
	String distanceText;
	int durationValue;
	int distanceValue;
	
	public RouteStep() {}

	public ArrayList<GeoPoint> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<GeoPoint> points) {
		this.points = points;
	}

	public void setDurationText(String dt) {
		this.durationText = dt;
	}

	public void setStartLocation(LatLng loc) {
		this.startLocation = loc;
	}

	public void setDurationValue(int duration) {
		this.durationValue = duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	
	public void setEndLocation(LatLng loc) {
		this.endLocation = loc;
	}
	
	public void setDistanceValue(int distance) {
		this.distanceValue = distance;
	}
	
	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distance) {
		this.distanceText = distance;	
	}
		    
}
