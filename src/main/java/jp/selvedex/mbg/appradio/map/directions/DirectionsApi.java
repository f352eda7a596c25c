/*
 * Builds a driving-directions request URL from an origin, a destination and a language, and parses
 * the XML response into Route objects with a SAX handler. parseRoutes only reads the stream it is
 * given and leaves closing it to the caller.
 */
package jp.selvedex.mbg.appradio.map.directions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

import org.xml.sax.SAXException;

public class DirectionsApi {
	// Settable so that a run can point it at a local server.
	public static String API_BASE_URL = "https://maps.google.com/maps/api/directions/xml?";

	/**
	 * Origin and destination are URL-encoded so that spaces or ampersands in an address cannot
	 * split the query; language is appended as given. For origin "A B" and destination "C", the
	 * query reads origin=A+B&destination=C&language=...&sensor=false&mode=driving.
	 */
	public static String buildDirectionsUrl(String origin, String destination, String language){
		String encOrigin = URLEncoder.encode(origin);
		String encDestination = URLEncoder.encode(destination);
		
		StringBuffer url = new StringBuffer();
		url.append(API_BASE_URL);
		url.append("origin=");
		url.append(encOrigin);
		url.append("&destination=");
		url.append(encDestination);
		url.append("&language=");
		url.append(language);
		url.append("&sensor=false");
		url.append("&mode=driving");
		
		ExtScreenLog.debug("DirectionProvider url(lonlat):"+url.toString());
		
		return url.toString();
	}

    /**
     * Parse failures are printed, not rethrown. The result holds the routes completed before the
     * error, or is empty if none were, so callers test for emptiness instead of catching.
     */
    public static ArrayList<Route> parseRoutes(InputStream is) {
    	DirectionsXmlHandler dh = new DirectionsXmlHandler();
		
		try {
		      SAXParserFactory spf = SAXParserFactory.newInstance();
		      // The handler reads localName, which only a namespace-aware parser fills.
		      spf.setNamespaceAware(true);
		      // do not resolve external entities from the response
		      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		      SAXParser sp = spf.newSAXParser();
		      sp.parse(is, dh);
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return dh.routes;
	}
}
