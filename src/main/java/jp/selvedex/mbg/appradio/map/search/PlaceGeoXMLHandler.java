/*
 * SAX handler that turns the place-search XML reply into a list of SearchResultData. A point start
 * tag creates a new entry. As each child element closes, its text fills one field of that entry,
 * with text fields URL-decoded as UTF-8, and the closing point tag appends the entry to
 * resultList. The points wrapper itself is skipped.
 */
package jp.selvedex.mbg.appradio.map.search;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PlaceGeoXMLHandler extends DefaultHandler{


	/**
	 * Reset at every start tag and filled by characters, so at an end tag it holds only the text
	 * gathered since the most recent start tag.
	 */
	private String mString;

	boolean isString = true;

	SearchResultData result = null; 

	/**
	 * Entries appear in the order their point elements close in the reply, and an empty reply
	 * leaves the list empty rather than null.
	 */
	ArrayList<SearchResultData> resultList = null;

	public PlaceGeoXMLHandler()
	{
		resultList = new ArrayList<SearchResultData>();
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		ExtScreenHelper.ExtLog_Debug("startElement localName:"+localName+",name:"+qName);
		super.startElement(uri, localName, qName, attributes);


		if( localName.equalsIgnoreCase("points"))
		{
			return;
		}
		else if( localName.equalsIgnoreCase("point"))
		{
			// A fresh object for every point, so the entries already added to the list are not
			// overwritten by later ones.
			result = new SearchResultData();
		}
		else if( localName.equalsIgnoreCase("title"))
		{
			isString = true;
		}
		else if( localName.equals("streetAddress"))
		{
			isString = true;
		}
		else{
			isString = false;
		}

		mString = new String ();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {

		String str = new String(ch, start, length);

		// The parser may deliver one element's text in several chunks, so they are joined rather
		// than assigned.
		mString = mString.concat(str);

	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		ExtScreenHelper.ExtLog_Debug("endElement localName:"+localName+",name:"+qName+",mString:"+mString);
		// Returning here skips the closing wrapper tag so it never reaches the point branch below.
		if( localName.equalsIgnoreCase("points")){
			return;
		}
		if (localName.equalsIgnoreCase("title"))
		{
			try {
				// URLDecoder also turns + into a space, so New+York becomes New York.
				mString = URLDecoder.decode(mString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the title is guarded against appearing before any point; the other fields below
			// need an open point, because result is null until then.
			if( result != null)
				result.mName = mString;
		}
		else if( localName.equalsIgnoreCase("lat"))
		{
			// parseDouble throws NumberFormatException on empty or non-numeric text, which stops
			// the parse.
			result.mLatitude = Double.parseDouble(mString);
		}
		else if( localName.equalsIgnoreCase("lng"))
		{
			result.mLongitude = Double.parseDouble(mString);
		}
		else if( localName.equalsIgnoreCase("streetAddress"))
		{
			try {
				mString = URLDecoder.decode(mString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result.mDescription = mString;
		}
		else if( localName.equalsIgnoreCase("city")){
			try {
				mString = URLDecoder.decode(mString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			result.mCity = mString;
		}
		else if( localName.equalsIgnoreCase("region")){
			try {
				mString = URLDecoder.decode(mString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result.mRegion = mString;
		}
		else if( localName.equalsIgnoreCase("country")){
			try {
				mString = URLDecoder.decode(mString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result.mCountry = mString;
		}
		else if( localName.equalsIgnoreCase("point"))
		{
			// Appends the object that the fields above were written into; the next point start tag
			// replaces result with a new one.
			resultList.add(result);
		}
	}
}
