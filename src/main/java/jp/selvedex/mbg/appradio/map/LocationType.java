/*
 * Tags where a route start or end location came from; the current-location option sets
 * CURRENT_LOCATION.
 */
package jp.selvedex.mbg.appradio.map;

public enum LocationType {
    CURRENT_LOCATION,
    INFO_LOCATION,
    INFO_ADDRESS,
    INFO_CONTACT
}
