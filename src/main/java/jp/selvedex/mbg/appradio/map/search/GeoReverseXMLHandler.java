/*
 * SAX handler that reads a reverse-geocoding XML reply into a single ReverseGeoRlt. It gathers the
 * text of each element and acts when the element closes: status sets the result code, and
 * formatted_address, lat and lng fill in the place. Only the first result block counts, and only
 * coordinates inside a location element are taken.
 */
package jp.selvedex.mbg.appradio.map.search;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class GeoReverseXMLHandler extends DefaultHandler{


	/**
	 * Holds the text of the element most recently opened; it is reset at each start tag, so text
	 * is never carried over from one element to the next.
	 */
	private String mString;

	/**
	 * Set while inside a location element, so that lat and lng found elsewhere in a result are
	 * skipped.
	 */
	boolean islocation = false;

	/**
	 * Becomes true at the first closing result tag, after which every later result in the reply is
	 * ignored.
	 */
	boolean isResultDone = false;

	ReverseGeoRlt result = null;

	public GeoReverseXMLHandler()
	{
		result = new ReverseGeoRlt();
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		if( localName.equalsIgnoreCase("location"))
		{
			islocation = true;
		}

		mString  = new String ();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {

		String str = new String(ch, start, length);

		// characters may be called several times for one element, so the chunks are joined here
		// rather than assigned.
		mString = mString.concat(str);

	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		// Trimming removes the whitespace around the value, so that a status of OK still matches
		// exactly.
		mString = mString.trim();

		if (localName.equalsIgnoreCase("status"))
		{
			// Any status other than exactly OK, including an empty one, is recorded as -1.
			if( mString.equals("OK"))
				result.setStatus(0);
			else
				result.setStatus(-1);
		}
		else if( localName.equalsIgnoreCase("formatted_address"))
		{
			if( !isResultDone )
				result.setmName(mString);
		}
		else if( localName.equalsIgnoreCase("lat"))
		{
			// only coordinates inside <location> are used
			if( islocation && !isResultDone )
				result.setmLatitude(Double.valueOf(mString));
		}
		else if( localName.equalsIgnoreCase("lng"))
		{
			if( islocation && !isResultDone )
				result.setmLongitude(Double.valueOf(mString));
		}
		else if( localName.equalsIgnoreCase("location"))
		{
			islocation = false;
		}
		else if( localName.equalsIgnoreCase("result"))
		{
			isResultDone = true;
		}

	}
}
