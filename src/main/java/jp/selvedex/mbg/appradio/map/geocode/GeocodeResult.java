/*
 * Holds one decoded geocode reply. GeocodeXmlHandler sets status to 0 for OK and -1 otherwise, and
 * GeocodeClient.parse2 sets -1 on a parse error.
 */
package jp.selvedex.mbg.appradio.map.geocode;

public class GeocodeResult
{
    int status;

    double latitude;

    double longitude;

    String address;

    public int getStatus()
    {
        return status;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
}
