package jp.selvedex.mbg.pioneerkit;

/**
 * One location fix from the head unit. KitSnapshot copies it under its own names: scaleX and
 * scaleY are latitude and longitude, offsetX the altitude, zoom the bearing, brightness the speed,
 * the flips and rotation flag say whether altitude, speed and bearing are present, enabled whether
 * the accuracy is, active whether the time comes from the GPS, index the accuracy in metres.
 */
public class GeoPoint2 {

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

	public double getScaleX() { return latitude; }
	public double getScaleY() { return longitude; }
	public boolean isHorizontalFlip() { return hasAltitude; }
	public double getOffsetX() { return altitude; }
	public boolean isVerticalFlip() { return hasSpeed; }
	public float getZoom() { return bearing; }
	public boolean isRotationEnabled() { return hasBearing; }
	public float getBrightness() { return speed; }
	public long getTimestamp() { return time; }
	public boolean isEnabled() { return hasAccuracy; }
	public boolean isActive() { return gpsTime; }
	public int getIndex() { return (int) accuracy; }
}
