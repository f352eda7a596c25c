/*
 * Holds a final reference to the main map activity and nothing else.
 */
package jp.selvedex.mbg.appradio.map;

class MapActivityHolder {
    final AndroidStyleMainMapActivity activity;

    MapActivityHolder(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }
}
