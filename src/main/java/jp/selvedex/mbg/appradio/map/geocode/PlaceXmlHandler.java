package jp.selvedex.mbg.appradio.map.geocode;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a forward geocode XML reply: one PlaceItem per result. The name is the first
 * address component, the address the formatted address, the province and zip code the components
 * of those types, the position geometry/location.
 */
class PlaceXmlHandler extends DefaultHandler
{
    final ArrayList<PlaceItem> places = new ArrayList<PlaceItem>();

    private String text = "";
    private PlaceItem place = null;
    private String longName = null;
    private boolean inLocation = false;
    private boolean statusOk = true;

    @Override
    public void characters(char ch[], int start, int length)
    {
        text = text.concat(new String(ch, start, length));
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
    {
        if (localName.equals("result"))
        {
            place = new PlaceItem();
            place.detail = "";
            place.zipCode = "";
            place.province = "";
        }
        else if (localName.equals("location"))
        {
            inLocation = true;
        }
        text = "";
    }

    @Override
    public void endElement(String uri, String localName, String name)
    {
        String value = text.trim();
        if (localName.equals("status"))
        {
            statusOk = value.equals("OK");
        }
        else if (place == null)
        {
            return;
        }
        else if (localName.equals("formatted_address"))
        {
            place.address = value;
        }
        else if (localName.equals("long_name"))
        {
            longName = value;
            if (place.name == null)
            {
                place.name = value;
            }
        }
        else if (localName.equals("type") && longName != null)
        {
            if (value.equals("postal_code"))
            {
                place.zipCode = longName;
            }
            else if (value.equals("administrative_area_level_1"))
            {
                place.province = longName;
            }
        }
        else if (localName.equals("address_component"))
        {
            longName = null;
        }
        else if (localName.equals("lat") && inLocation)
        {
            place.latitude = Double.parseDouble(value);
        }
        else if (localName.equals("lng") && inLocation)
        {
            place.longitude = Double.parseDouble(value);
        }
        else if (localName.equals("location"))
        {
            inLocation = false;
        }
        else if (localName.equals("result"))
        {
            if (place.name == null)
            {
                place.name = place.address;
            }
            if (statusOk)
            {
                places.add(place);
            }
            place = null;
        }
        text = "";
    }

    // External entities are never loaded.
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
    {
        return new InputSource(new StringReader(""));
    }
}
