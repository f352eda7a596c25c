package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * One location fix from the AAM2 head unit. KitSnapshot copies it field by field.
 */
public class AAM2GeoPoint {

	public double latitude;
	public double longitude;
	public double altitude;
	public float bearing;
	public float speed;
	public float accuracy;
	public long time;
	public boolean hasAltitude;
	public boolean hasSpeed;
	public boolean hasBearing;
	public boolean hasAccuracy;
	public boolean gpsTime;

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public double getAltitude() { return altitude; }
	public float getBearing() { return bearing; }
	public float getSpeed() { return speed; }
	public float getAccuracy() { return accuracy; }
	public long getTime() { return time; }
}
