/*
 * Serializable value for one found place with its name, address parts and coordinates, filled
 * through setters.
 */
package jp.selvedex.mbg.appradio.map.geocode;

import java.io.Serializable;

public class PlaceItem implements Serializable
{
    String name;

    String detail;

    String zipCode;

    String province;

    String address;

    double latitude;

    double longitude;

    public String getName()
    {
        return name;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getAddress()
    {
        return address;
    }

    /**
     * Joins province, zip code and address with single spaces, then a newline and detail. For
     * example, Tokyo, 100-0005, Chiyoda and Station give "Tokyo 100-0005 Chiyoda" and "Station" on
     * two lines. A null field is appended as the text null.
     */
    public String summary()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(province).append(" ");
        builder.append(zipCode).append(" ");
        builder.append(address).append("\n");
        builder.append(detail);
        return builder.toString();
    }
}
