/*
 * Mutable x/y float pair linked to a ScaleRateTracker; both coordinates are public and changed in
 * place.
 */
package jp.selvedex.mbg.appradio.Photo;

class Position {

    final ScaleRateTracker tracker;

    /**x*/
    public float          x;
    /**y*/
    public float          y;

    public Position(ScaleRateTracker outer, float x, float y) {
        tracker = outer;
        this.x = x;
        this.y = y;
    }

}
