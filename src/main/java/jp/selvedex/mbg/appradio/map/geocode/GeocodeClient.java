package jp.selvedex.mbg.appradio.map.geocode;

import java.io.IOException;
import java.io.InputStream;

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
    /**
     * Coordinates go in through Double.toString, e.g. 35.6 and 139.7 give "latlng=35.6,139.7".
     * Magnitudes below 0.001 come out in exponent form, e.g. 1.0E-4.
     */
    public static String buildUrl(final double lat, final double lon)
    {
        StringBuffer buf = new StringBuffer();

        buf.append("http://maps.google.com/maps/api/geocode/xml?");
        buf.append("latlng=");
        buf.append(Double.toString(lat));
        buf.append(",");
        buf.append(Double.toString(lon));
        buf.append("&sensor=false");

        return buf.toString();
    }

    /**
     * Parse errors are only printed, and the result built so far is still returned. A reply with
     * no status element leaves status at 0.
     */
    public static GeocodeResult parse2(final InputStream src)
    {
        GeocodeXmlHandler handler = new GeocodeXmlHandler();

        try
        {

            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(src, handler);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return handler.result;
    }
}
