/*
 * Static zoom level, 8 by default. toLevel and fromLevel return their argument unchanged, so
 * toLevel(12) is 12.
 */
package jp.selvedex.mbg.appradio.map;

public class ZoomLevels {
    public static int level = 8; 
    public static int getLevel() {

    	return level;
    }
    public static int toLevel(int lvl) {
        return lvl;
    }

    public static int fromLevel(int lvl) {
        return lvl;
    }
}
