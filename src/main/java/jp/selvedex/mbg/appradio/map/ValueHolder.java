/*
 * Mutable holder pairing an arbitrary value with a loaded flag, which starts false, and the map
 * activity.
 */
package jp.selvedex.mbg.appradio.map;

class ValueHolder {
    public Object value;
    final AndroidStyleMainMapActivity activity;

    ValueHolder(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
        this.loaded = false;
    }

    public boolean loaded;
}
