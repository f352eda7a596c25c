/*
 * Parses a reverse-geocoding XML reply into one ReverseGeoRlt, and builds the request URL for a
 * coordinate. getUrl gives the address to fetch, and the response stream goes to
 * getReverseGeoResult, which runs it through GeoReverseXMLHandler. External entities and DTDs are
 * switched off wherever the parser supports it.
 */
package jp.selvedex.mbg.appradio.map.search;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ReverseGeoProvider {
	/**
	 * Every failure is only printed, and the handler's result is returned anyway; that object is
	 * created in the handler's constructor, so the return is never null, but after an error it may
	 * hold only what was read before the failure.
	 */
	public static ReverseGeoRlt getReverseGeoResult(InputStream xmlData) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		GeoReverseXMLHandler handler = new GeoReverseXMLHandler();
		try {
			// These features stop the parse from fetching external entities or DTDs named in the
			// reply.
			setFeatureIfSupported(spf, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(spf, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(spf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser sp = spf.newSAXParser();
			sp.parse(xmlData, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return handler.result;
	}

	/**
	 * Ignores features the factory does not recognise, so an unsupported name does not prevent the
	 * parser from being built.
	 */
	private static void setFeatureIfSupported(SAXParserFactory spf, String name, boolean value) {
		try {
			spf.setFeature(name, value);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
	}

	/**
	 * Coordinates are written with Double.toString, so (35.0, 139.5) gives
	 * latlng=35.0,139.5&sensor=false.
	 */
	public static String getUrl(double lat, double lon)
	{
		StringBuffer urlString = new StringBuffer();
		
		urlString.append("http://maps.google.com/maps/api/geocode/xml?");
		urlString.append("latlng=");
		urlString.append(Double.toString(lat));
		urlString.append(",");
		urlString.append(Double.toString(lon));
		urlString.append("&sensor=false");
		return urlString.toString();
	}
}
