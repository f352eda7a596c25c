/*
 * Builds the request URLs for the driving-directions web service and turns the XML reply into
 * RouteData objects. A caller builds a URL with one of the two getUrl overloads, fetches it
 * elsewhere and passes the response stream to getRoute. getRoute runs the reply through a
 * DirectionHandler and returns the list that handler collected.
 */
package jp.selvedex.mbg.appradio.map.route;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

import org.xml.sax.SAXException;

public class RoutePorvider {

	/**
	 * Parses the stream in one pass; a SAX or I/O failure gives an empty list, while a
	 * parser-configuration failure still returns the handler's list from before any parsing.
	 */
	public static ArrayList<RouteData> getRoute(InputStream xmlData) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		DirectionHandler handler = new DirectionHandler();
		try {
			// External entities and external DTDs are switched off before the parser is built, so
			// the parse does not fetch outside resources named in the reply.
			setFeatureIfSupported(spf, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(spf, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(spf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser sp = spf.newSAXParser();
			sp.parse(xmlData, handler);
		} catch (ParserConfigurationException e) {
			// Unlike the two catches below, this one falls through to return handler.mRoadList,
			// because newSAXParser threw before parse ever ran.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
			// Any partial results from a reply that stopped parsing are dropped in favour of a new
			// empty list.
			return new ArrayList<RouteData>();
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<RouteData>();
		}

		return handler.mRoadList;
	}

	/**
	 * A factory that does not know a feature name throws; swallowing that lets the parser still be
	 * built with whichever features it does support.
	 */
	private static void setFeatureIfSupported(SAXParserFactory spf, String name, boolean value) {
		try {
			spf.setFeature(name, value);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
	}

	/**
	 * Coordinates go in as plain decimals, so (35.5, 139.7) to (35.6, 139.8) gives
	 * origin=35.5,139.7&destination=35.6,139.8, followed by sensor=false and mode=driving.
	 */
	public static String getUrl(double fromLat, double fromLon, double toLat,
			double toLon) {
		// build the directions web service request
		StringBuffer urlString = new StringBuffer();

		urlString.append("http://maps.google.com/maps/api/directions/xml?");
		urlString.append("origin=");// from
		urlString.append(Double.toString(fromLat));
		urlString.append(",");
		urlString.append(Double.toString(fromLon));
		urlString.append("&destination=");// to
		urlString.append(Double.toString(toLat));
		urlString.append(",");
		urlString.append(Double.toString(toLon));
		urlString.append("&sensor=false");

		urlString.append("&mode=driving");

		ExtScreenHelper.ExtLog_Debug("DirectionProvider url(lonlat):"+urlString.toString());
		
		return urlString.toString();
	}
	
	/**
	 * Both addresses are URL-encoded with the single-argument URLEncoder.encode, which uses the
	 * platform default charset; lanLang is appended as given, without encoding.
	 */
	public static String getUrl(String startAddr, String endAddr,String lanLang) {
		// build the directions web service request
		String startAddress = URLEncoder.encode(startAddr);
		String endAddress = URLEncoder.encode(endAddr);
		
		StringBuffer urlString = new StringBuffer();

		urlString.append("http://maps.google.com/maps/api/directions/xml?");
		urlString.append("origin=");// from
		urlString.append(startAddress);
		urlString.append("&destination=");// to
		urlString.append(endAddress);
		urlString.append("&language=");
		urlString.append(lanLang);
		urlString.append("&sensor=false");

		urlString.append("&mode=driving");

		ExtScreenHelper.ExtLog_Debug("DirectionProvider url(lonlat):"+urlString.toString());
		
		return urlString.toString();
	}
}
