/*
 * Holds one driving route read from a directions reply: its summary and addresses, start and end
 * points, distance and duration, an overview polyline, bounding corners and an ordered list of
 * steps. Both it and the nested Step are plain holders: every field is written through a setter
 * and read back unchanged. Lists are stored and returned by reference, so a caller that edits a
 * returned list edits the route itself. Nothing checks that the fields agree with one another, for
 * example that the step distances add up to the total.
 */
package jp.selvedex.mbg.appradio.map.route;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

public class RouteData {

	String summary;
	String start_address;
	String end_address;

	MapPoint start_locatin;
	MapPoint end_location;

	/**
	 * The number and its display text are kept separately, and neither setter derives one from the
	 * other, so a caller that sets one must set the other to keep them in step.
	 */
	int distance;
	String disText;

	int duration;
	String durText;

	/**
	 * Stays null until setOverview_polyline is called, because the constructor creates only the
	 * step list.
	 */
	ArrayList<GeoPoint> overview_polyline;

	/**
	 * The two corners are stored independently, and nothing checks that southwest really lies
	 * south and west of northeast.
	 */
	MapPoint bounds_southwest;
	MapPoint bounds_northeast;

	ArrayList<Step> stepsList;
	
	/**
	 * Creating the step list here means getStepsList returns an empty list rather than null until
	 * steps are added or the list is replaced.
	 */
	public RouteData(){
		stepsList = new ArrayList<Step>();
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public MapPoint getStart_locatin() {
		return start_locatin;
	}

	public void setStart_locatin(MapPoint start_locatin) {
		this.start_locatin = start_locatin;
	}

	public MapPoint getEnd_location() {
		return end_location;
	}

	public void setEnd_location(MapPoint end_location) {
		this.end_location = end_location;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getDisText() {
		return disText;
	}

	public void setDisText(String disText) {
		this.disText = disText;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDurText() {
		return durText;
	}

	public void setDurText(String durText) {
		this.durText = durText;
	}

	public ArrayList<GeoPoint> getOverview_polyline() {
		return overview_polyline;
	}

	public void setOverview_polyline(ArrayList<GeoPoint> overview_polyline) {
		this.overview_polyline = overview_polyline;
	}

	public MapPoint getBounds_southwest() {
		return bounds_southwest;
	}

	public void setBounds_southwest(MapPoint bounds_southwest) {
		this.bounds_southwest = bounds_southwest;
	}

	public MapPoint getBounds_northeast() {
		return bounds_northeast;
	}

	public void setBounds_northeast(MapPoint bounds_northeast) {
		this.bounds_northeast = bounds_northeast;
	}

	/**
	 * Returns the live list, so steps added to it by the caller become part of this route.
	 */
	public ArrayList<Step> getStepsList() {
		return stepsList;
	}

	/**
	 * Replaces the list outright; passing null makes later getStepsList calls return null.
	 */
	public void setStepsList(ArrayList<Step> steps) {
		this.stepsList = steps;
	}

	/**
	 * One leg of the route, with its own points, polyline, timing and instruction text; it has no
	 * constructor, so every field starts as null or 0.
	 */
	static public class Step {

		String travel_mode;

		MapPoint start_locatin;
		MapPoint end_location;

		ArrayList<GeoPoint> polyline;

		int duration;
		String durText;

		/**
		 * Stored as received; any markup in the text is not stripped or escaped here.
		 */
		String html_instructions;

		int distance;
		String disText;

		public String getTravel_mode() {
			return travel_mode;
		}

		public void setTravel_mode(String travel_mode) {
			this.travel_mode = travel_mode;
		}

		public MapPoint getStart_locatin() {
			return start_locatin;
		}

		public void setStart_locatin(MapPoint start_locatin) {
			this.start_locatin = start_locatin;
		}

		public MapPoint getEnd_location() {
			return end_location;
		}

		public void setEnd_location(MapPoint end_location) {
			this.end_location = end_location;
		}

		public ArrayList<GeoPoint> getPolyline() {
			return polyline;
		}

		public void setPolyline(ArrayList<GeoPoint> polyline) {
			this.polyline = polyline;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public String getDurText() {
			return durText;
		}

		public void setDurText(String durText) {
			this.durText = durText;
		}

		public String getHtml_instructions() {
			return html_instructions;
		}

		public void setHtml_instructions(String html_instructions) {
			this.html_instructions = html_instructions;
		}

		public int getDistance() {
			return distance;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public String getDisText() {
			return disText;
		}

		public void setDisText(String disText) {
			this.disText = disText;
		}
	}
}
