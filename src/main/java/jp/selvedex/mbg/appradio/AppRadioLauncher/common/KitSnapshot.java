/*
 * Copies a location fix from either of two geo point types into one plain holder whose values are
 * set once when it is built. Both converting constructors copy the same fields in the same order.
 * Only latitude and longitude have getters. The has-flags, altitude, speed, bearing, time and
 * gpsTime stay private, and accuracy is visible only within this package.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

public class KitSnapshot {

	private double latitude = 0;
	private double longitude = 0;
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}

	private boolean hasAltitude = false;
	private double altitude = 0;
	private boolean hasSpeed = false;
	private float bearing = 0.0f;
	private boolean hasBearing = false;
	private float speed = 0.0f;
	private long time = 0L;
	private boolean hasAccuracy = false;
	private boolean gpsTime = false;
	/**
	 * Starts at -1, so an instance built with the no-argument constructor holds -1 here while
	 * every other numeric field holds zero.
	 */
	int accuracy = -1;
	
	public KitSnapshot() {
		super();
	}
	
	/**
	 * Reads every field once at construction. Later changes to point are not seen here.
	 */
	public KitSnapshot(jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint point) {
		super();
		latitude = point.getLatitude();
		longitude = point.getLongitude();
		hasAltitude = point.hasAltitude;
		altitude = point.getAltitude();
		hasSpeed = point.hasSpeed;
		bearing = point.getBearing();
		hasBearing = point.hasBearing;
		speed = point.getSpeed();
		time = point.getTime();
		hasAccuracy = point.hasAccuracy;
		gpsTime = point.gpsTime;
		// Casting to int drops any fraction, so a reported accuracy of 12.7 is stored as 12 and
		// 0.9 as 0.
		accuracy = (int) point.getAccuracy();
	}

	/**
	 * Field-for-field twin of the constructor above for the other point type, so a change to one
	 * copy list should be made in both; point is dereferenced immediately and cannot be null.
	 */
	public KitSnapshot(jp.selvedex.mbg.pioneerkit.GeoPoint2 point) {
		super();
		latitude = point.getLatitude();
		longitude = point.getLongitude();
		hasAltitude = point.hasAltitude;
		altitude = point.getAltitude();
		hasSpeed = point.hasSpeed;
		bearing = point.getBearing();
		hasBearing = point.hasBearing;
		speed = point.getSpeed();
		time = point.getTime();
		hasAccuracy = point.hasAccuracy;
		gpsTime = point.gpsTime;
		accuracy = (int) point.getAccuracy();
	}

}
