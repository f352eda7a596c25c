/*
 * Copies the status, the first formatted address and the first location's coordinates from a
 * geocode reply into one GeocodeResult. startElement resets the text buffer and marks entry into
 * location, characters appends to the buffer, and endElement acts on the closing tag's local name.
 * resultDone is set at the first closing result and blocks any later address or coordinate write;
 * status is written at every status element.
 */
package jp.selvedex.mbg.appradio.map.geocode;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills one GeocodeResult from a geocode XML reply. Only the first result is
 * read.
 */
class GeocodeXmlHandler extends DefaultHandler
{
    /**
     * Text gathered since the latest start tag; for a leaf such as lat it is exactly that
     * element's value.
     */
    private String text;

    /**
     * Only lat and lng inside location are taken, so lat and lng under any other parent, such as
     * viewport, are ignored.
     */
    boolean inLocation = false;

    boolean resultDone = false;

    GeocodeResult result = null;

    public GeocodeXmlHandler()
    {
        result = new GeocodeResult();
    }

    // Called when the xml parser reports characters
    @Override
    public void characters(char ch[], int start, int length)
    {
        String ret = new String(ch, start, length);
        text = text.concat(ret);
    }

    @Override
    public void endElement(String uri, String localName, String name)
    {
        text = text.trim();
        if (localName.equalsIgnoreCase("status"))
        {
            if (text.equals("OK"))
            {
                // OK maps to 0 and any other status text, e.g. ZERO_RESULTS, maps to -1.
                result.setStatus(0);
            }
            else
            {
                result.setStatus(-1);
            }
        }
        else if (localName.equalsIgnoreCase("formatted_address") && !resultDone)
        {
            result.setAddress(text);
        }
        else if (localName.equalsIgnoreCase("lat") && inLocation && !resultDone)
        {
            result.setLatitude(Double.valueOf(text).doubleValue());
        }
        else if (localName.equalsIgnoreCase("lng") && inLocation && !resultDone)
        {
            result.setLongitude(Double.valueOf(text));
        }
        else if (localName.equalsIgnoreCase("location"))
        {
            inLocation = false;
        }
        else if (localName.equalsIgnoreCase("result"))
        {
            resultDone = true;
        }
    }

    //-----------------------------------------------------------------------------
    //  Called by the SAX parser when the start tag of an element is found, even for an empty element.
    //-----------------------------------------------------------------------------
    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
    {
        super.startElement(uri, localName, name, atts);

        if (localName.equalsIgnoreCase("location"))
        {
            inLocation = true;
        }

        // Resetting here drops a parent's text once a child opens, and the trim in endElement
        // strips the whitespace around a leaf value.
        text = new String();
    }

    // External entities are never loaded.
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
    {
        // Each external entity expands to an empty reader, so it adds no text.
        return new InputSource(new StringReader(""));
    }
}
