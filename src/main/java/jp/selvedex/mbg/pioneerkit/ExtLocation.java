package jp.selvedex.mbg.pioneerkit;

/**
 * Location fix as the SDK's location listener receives it; the same data as GeoPoint2.
 */
public class ExtLocation extends GeoPoint2 {
}
