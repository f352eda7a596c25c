package jp.selvedex.mbg.appradio.map.geocode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 
 * Google Geocode API Wrapper.
 *
 */
public class GeocodeClient
{
    /** Settable so that a run can point it at a local server. */
    public static String apiBaseUrl = "http://maps.google.com/maps/api/geocode/xml?";

    /**
     * Coordinates go in through Double.toString, e.g. 35.6 and 139.7 give "latlng=35.6,139.7".
     * Magnitudes below 0.001 come out in exponent form, e.g. 1.0E-4.
     */
    public static String buildUrl(final double lat, final double lon)
    {
        StringBuffer buf = new StringBuffer();

        buf.append(apiBaseUrl);
        buf.append("latlng=");
        buf.append(Double.toString(lat));
        buf.append(",");
        buf.append(Double.toString(lon));
        buf.append("&sensor=false");

        return buf.toString();
    }

    /**
     * Forward lookup of a place by its name or address, e.g. "address=Tokyo+Station&sensor=false".
     */
    public static String buildUrl(final String address)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(apiBaseUrl);
        buf.append("address=");
        buf.append(URLEncoder.encode(address));
        buf.append("&sensor=false");
        return buf.toString();
    }

    /**
     * One PlaceItem per result of a forward lookup; empty when the status is not "OK" or on a
     * parse error.
     */
    public static ArrayList<PlaceItem> parsePlaces(final InputStream src)
    {
        PlaceXmlHandler handler = new PlaceXmlHandler();
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(src, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            handler.places.clear();
        }
        return handler.places;
    }

    /**
     * A read or parse error is printed and gives status -1. A well-formed reply with no status
     * element leaves status at 0.
     */
    public static GeocodeResult parse2(final InputStream src)
    {
        GeocodeXmlHandler handler = new GeocodeXmlHandler();

        try
        {

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler reads localName, which only a namespace-aware parser fills.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(src, handler);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            handler.result.setStatus(-1);
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            handler.result.setStatus(-1);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            handler.result.setStatus(-1);
        }

        return handler.result;
    }
}
