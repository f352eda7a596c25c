/*
 * Streams the directions XML through SAX callbacks and builds one Route per route element, each
 * with its list of RouteStep objects. startElement resets the text buffer and raises flags that
 * record which section is open, and characters appends element text. endElement either stores that
 * text in the current Route or RouteStep, chosen by the flags, or lowers the flag of the element
 * that closed. Because inStep separates step data from route data, the same duration, distance,
 * start_location and end_location tags reach different objects. DirectionsApi reads the finished
 * list from the routes field after parsing.
 */
package jp.selvedex.mbg.appradio.map.directions;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class DirectionsXmlHandler extends DefaultHandler {

	/**
	 * Grows as each route closes; stays empty when the response has no route element.
	 */
	ArrayList<Route> routes = null;
	Route currentRoute;
	RouteStep currentStep;

	boolean inRoute = false;
	boolean inStep = false;
	boolean inRouteStartLocation = false;
	boolean inRouteEndLocation = false;
	boolean inOverviewPolyline = false;
	boolean inStepStartLocation = false;
	boolean inStepEndLocation = false;
	boolean inStepPolyline = false;
	boolean inStepDuration = false;
	boolean inStepDistance = false;
	boolean inRouteDuration = false;
	boolean inRouteDistance = false;
	boolean inBounds = false;
	boolean inSouthwest = false;
	boolean inNortheast = false;

	/**
	 * Text of the element opened most recently. startElement replaces it and characters appends to
	 * it, since a parser may split one text node across several calls.
	 */
	private String text;

	LatLng pendingStart = new LatLng(); // remembers start until we have a
										// lat/lng pair
	LatLng pendingEnd = new LatLng();

	public DirectionsXmlHandler() {
		routes = new ArrayList<Route>();
	}

	/**
	 * Decode a polyline object encoded according to Google's polyline encoding algorithm.
	 */
	private ArrayList<GeoPoint> decodePolyline(String encoded) {
		ArrayList<GeoPoint> local_points = new ArrayList<GeoPoint>();
		int local_index = 0, len = encoded.length();
		int local_lat = 0, local_lng = 0;

		// Each value is split into 5-bit chunks offset by 63.
		while (local_index < len) {
			int local_b, shift = 0, result = 0;

			// decode next latitude
			do {
				// A chunk of 0x20 or more carries the continuation bit, so the loop reads five
				// more bits. The input must end on a complete lat/lng pair, or charAt throws.
				local_b = encoded.charAt(local_index++) - 0x3F;
				result |= (local_b & 0x1F) << shift;
				shift += 5;
			} while (local_b >= 0x20);
			// A set low bit marks a negative value. Example: char 'A' (65) gives 65-63 = 2, below
			// 0x20, so one chunk; result 2 is even, so the delta is +1. Char '@' gives 1, which is
			// odd, so the delta is ~0 = -1. Deltas accumulate, so each point is relative to the
			// one before it.
			local_lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			shift = 0;
			result = 0;

			// decode next longitude
			do {
				local_b = encoded.charAt(local_index++) - 0x3F;
				result |= (local_b & 0x1F) << shift;
				shift += 5;
			} while (local_b >= 0x20);
			local_lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			// encoded values are degrees * 10^5, GeoPoint takes microdegrees
			local_points.add(new GeoPoint((int)(((double)local_lat / 1E5)* 1E6), (int)(((double)local_lng / 1E5)*1E6)));
		}

		// Points keep their encoded order, and an empty string gives an empty list. An accumulated
		// value of 3500000 becomes 35.0 degrees and then 35000000 microdegrees.
		return local_points;
	}

	@Override
	public void characters(char ch[], int start, int length) {
		String s = new String(ch, start, length);
		text = text.concat(s);
	}

	@Override
	public void endElement(String uri, String localName, String name) {

		// add finished route
		if(localName.equals("route")) {
			routes.add(currentRoute);
		}
		else if(localName.equals("summary")) {
			currentRoute.setSummary(text);
		}
		else if(localName.equals("start_address")) {
			currentRoute.setStartAddress(text);
		}
		else if(localName.equals("end_address")) {
			currentRoute.setEndAddress(text);
		}
		// polyline
		else if(localName.equals("points") && inOverviewPolyline) {
			currentRoute.setOverviewPoints(decodePolyline(text));
		}
		// toggle flags concerning which location lat/lng we're reading
		else if (inRouteStartLocation && localName.equals("start_location")) {
			inRouteStartLocation = false;
		}
		else if (inStepStartLocation && localName.equals("start_location")) {
			inStepStartLocation = false;
		}
		else if (inRouteEndLocation && localName.equals("end_location")) {
			inRouteEndLocation = false;
		}
		else if (inStepEndLocation && localName.equals("end_location")) {
			inStepEndLocation = false;
		}
		// then fill in either Route or RouteStep start/end locs
		else if (inRouteStartLocation && localName.equals("lat")) {
			// lat must close before lng. The setter runs on lng and then swaps in a fresh LatLng,
			// so each Route and RouteStep keeps its own object, and a lat arriving after lng would
			// land in the next pair.
			pendingStart.lat = Double.parseDouble(text);
		}
		else if (inRouteStartLocation && localName.equals("lng")) {
			pendingStart.lng = Double.parseDouble(text);
			currentRoute.setStartLocation(pendingStart);
			pendingStart = new LatLng();
		}
		else if (inRouteEndLocation && localName.equals("lat")) {
			pendingEnd.lat = Double.parseDouble(text);
		}
		else if (inRouteEndLocation && localName.equals("lng")) {
			pendingEnd.lng = Double.parseDouble(text);
			currentRoute.setEndLocation(pendingEnd);
			pendingEnd = new LatLng();
		}
		// step
		else if(localName.equals("step")) {
			// A step reaches the route only when it closes. inStep then drops, so later duration
			// and distance tags count as route-level.
			currentRoute.getSteps().add(currentStep);
			inStep = false;
		}
		// overview polyline
		else if(localName.equals("overview_polyline")) {
			inOverviewPolyline = false;
		}

		else if(localName.equals("polyline") && inStep) {
			inStepPolyline = false;
		}
		else if (inStepStartLocation && localName.equals("lat")) {
			pendingStart.lat = Double.parseDouble(text);
		}
		else if (inStepStartLocation && localName.equals("lng")) {
			pendingStart.lng = Double.parseDouble(text);
			currentStep.setStartLocation(pendingStart);
			pendingStart = new LatLng();
		}
		else if (inStepEndLocation && localName.equals("lat")) {
			pendingEnd.lat = Double.parseDouble(text);
		}
		else if (inStepEndLocation && localName.equals("lng")) {
			pendingEnd.lng = Double.parseDouble(text);
			currentStep.setEndLocation(pendingEnd);
			pendingEnd = new LatLng();
		}
		else if (inStepPolyline && localName.equals("points")) {
			currentStep.setPoints(decodePolyline(text));
		}
		else if(localName.equals("html_instructions") && inStep) {
			currentStep.setInstructions(text);
		}
		else if (inStepDuration && localName.equals("value")) {
			// parseInt, like the parseDouble calls above, throws NumberFormatException on
			// non-numeric text, and parseRoutes does not catch that exception.
			currentStep.setDurationValue(Integer.parseInt(text));
		}
		else if (inStepDuration && localName.equals("text")) {
			currentStep.setDurationText(text);
		}
		else if (inRouteDuration && localName.equals("value")) {
			currentRoute.setDurationValue(Integer.parseInt(text));
		}
		else if (inRouteDuration && localName.equals("text")) {
			currentRoute.setDurationText(text);
		}
		else if (inStepDistance && localName.equals("value")) {
			currentStep.setDistanceValue(Integer.parseInt(text));
		}
		else if (inStepDistance && localName.equals("text")) {
			currentStep.setDistanceText(text);
		}
		else if (inRouteDistance && localName.equals("value")) {
			currentRoute.setDistanceValue(Integer.parseInt(text));
		}
		else if (inRouteDistance && localName.equals("text")) {
			currentRoute.setDistanceText(text);
		}
		else if(localName.equals("duration") && inStep) {
			inStepDuration = false;
		}
		else if(localName.equals("distance") && inStep) {
			inStepDistance = false;
		}
		else if(localName.equals("duration") && !inStep) {
			inRouteDuration = false;
		}
		else if(localName.equals("distance") && !inStep) {
			inRouteDistance = false;
		}
		// bounds
		else if(localName.equals("bounds")) {
			inBounds = false;
		}
		else if(inBounds && localName.equals("southwest")) {
			inSouthwest = false;
		}
		else if(inBounds && localName.equals("northeast")) {
			inNortheast = false;
		}
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {

		// The new object replaces the current route; the previous one was added to routes when its
		// end tag arrived.
		if(localName.equals("route")) {
			currentRoute = new Route();
		}
		else if(localName.equals("step")) {
			currentStep = new RouteStep();
			inStep = true;
		}
		else if(localName.equals("start_location") && inStep) {
			inStepStartLocation = true;
		}
		else if(localName.equals("end_location") && inStep) {
			inStepEndLocation = true;
		}
		else if(localName.equals("start_location") && !inStep) {
			inRouteStartLocation = true;
		}
		else if(localName.equals("end_location") && !inStep) {
			inRouteEndLocation = true;
		}
		else if(localName.equals("polyline") && inStep) {
			inStepPolyline = true;
		}
		else if(localName.equals("duration") && inStep) {
			inStepDuration = true;
		}
		else if(localName.equals("distance") && inStep) {
			inStepDistance = true;
		}
		else if(localName.equals("overview_polyline")) {
			inOverviewPolyline = true;
		}
		else if(localName.equals("duration") && !inStep) {
			inRouteDuration = true;
		}
		else if(localName.equals("distance") && !inStep) {
			inRouteDistance = true;
		}
		else if(localName.equals("bounds")) {
			inBounds = true;
		}
		else if(inBounds && localName.equals("southwest")) {
			inSouthwest = true;
		}
		else if(inBounds && localName.equals("northeast")) {
			inNortheast = true;
		}

		// Reset on every opening tag, so endElement sees only the text that followed the last
		// element opened.
		text = new String();
	}

}
