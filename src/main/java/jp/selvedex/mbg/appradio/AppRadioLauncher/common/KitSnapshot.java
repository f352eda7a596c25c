package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

/**
 * Plain value copy of one reading from either kit's point type. The two constructors copy the same
 * twelve fields.
 */
public class KitSnapshot {

	private double scaleX = 0;
	private double scaleY = 0;
	public double getScaleX() {
		return scaleX;
	}
	public double getScaleY() {
		return scaleY;
	}

	private boolean horizontalFlip = false;
	private double offsetX = 0;
	private boolean verticalFlip = false;
	private float zoom = 0.0f;
	private boolean rotationEnabled = false;
	private float brightness = 0.0f;
	private long timestamp = 0L;
	private boolean enabled = false;
	private boolean active = false;
	/**
	 * Stays -1 when built with the no-argument constructor, and every other field keeps its zero
	 * or false default.
	 */
	int index = -1;
	
	public KitSnapshot() {
		super();
	}
	
	/**
	 * Reads every field once at construction. Later changes to geoPoint2 are not seen here.
	 */
	public KitSnapshot(jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint geoPoint2) {
		super();
		scaleX = geoPoint2.getScaleX();
		scaleY = geoPoint2.getScaleY();
		horizontalFlip = geoPoint2.isHorizontalFlip();
		offsetX = geoPoint2.getOffsetX();
		verticalFlip = geoPoint2.isVerticalFlip();
		zoom = geoPoint2.getZoom();
		rotationEnabled = geoPoint2.isRotationEnabled();
		brightness = geoPoint2.getBrightness();
		timestamp = geoPoint2.getTimestamp();
		enabled = geoPoint2.isEnabled();
		active = geoPoint2.isActive();
		index = geoPoint2.getIndex();
	}

	public KitSnapshot(jp.selvedex.mbg.pioneerkit.GeoPoint2 geoPoint2) {
		super();
		scaleX = geoPoint2.getScaleX();
		scaleY = geoPoint2.getScaleY();
		horizontalFlip = geoPoint2.isHorizontalFlip();
		offsetX = geoPoint2.getOffsetX();
		verticalFlip = geoPoint2.isVerticalFlip();
		zoom = geoPoint2.getZoom();
		rotationEnabled = geoPoint2.isRotationEnabled();
		brightness = geoPoint2.getBrightness();
		timestamp = geoPoint2.getTimestamp();
		enabled = geoPoint2.isEnabled();
		active = geoPoint2.isActive();
		index = geoPoint2.getIndex();
	}

}
