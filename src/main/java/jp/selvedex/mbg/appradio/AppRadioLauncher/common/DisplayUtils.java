/*
 * Display helpers that convert dp to pixels with the screen density, look up whether a feature is
 * supported for the current navi type from NaviTypeUtils, and map the screen's pixel dimensions to
 * a size bucket.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 11dp at density 1.5 is 16.5 + 0.5
     * = 17.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    // whether the feature is available for the current navi type
    public static boolean isFeatureSupported(int featureId) {
        // getNaviType may save a fresh non-zero level to preferences as a side effect.
        int naviType = NaviTypeUtils.getNaviType();

        // First group: features 1 to 3 are off, and 4 and 7 are on. Any other id falls through to
        // the final false.
        if (naviType == 2
                || naviType == 3
                || naviType == 7
                || naviType == 8
                || naviType == 769
                || naviType == 770
                || naviType == 4107
                || naviType == 4111) {
            switch (featureId) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
                return true;
            case 7:
                return true;
            }
        } else if (naviType == 1
                || naviType == 4
                || naviType == 5
                || naviType == 6
                || naviType == 9
                || naviType == 4097
                || naviType == 4098
                || naviType == 4099
                || naviType == 4100
                || naviType == 4101
                || naviType == 4102
                || naviType == 4103
                || naviType == 8193
                || naviType == 8196
                || naviType == 10
                || naviType == 4104
                || naviType == 4105
                || naviType == 8199
                || naviType == 8200
                || naviType == 8201
                || naviType == 8202
                || naviType == 11
                || naviType == 12
                || naviType == 4106
                || naviType == 4108
                || naviType == 4109
                || naviType == 4110
                || naviType == 4112
                || naviType == 4113) {
            // Second group, the same code set NaviTypeUtils.isKnownNaviType accepts: features 1, 2
            // and 8 are on, and 3, 4 and 7 are off.
            switch (featureId) {
            case 1:
                return true;
            case 2:
                return true;
            case 3:
            case 4:
                return false;
            case 7:
                return false;
            default:
                if (featureId == 8) {
                    return true;
                }
            }
        }
        else if (naviType == 8194 || naviType == 8195 || naviType == 8961
                || naviType == 8962 || naviType == 8963 || naviType == 8964 
                || naviType == 8965 || naviType == 8966) {
            // Third group, which holds both defaults from getDefaultNaviType (8194 and 8961): only
            // feature 7 is on. With no device and nothing saved, feature 7 is therefore true and
            // features 1 to 4 are false.
            switch (featureId) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            default:
                if (featureId == 7) {
                    return true;
                }
            }
        }

        // Unlisted navi types and ids not handled in a group give false.
        return false;
    }

    /**
     * Same density factor that dpToPx multiplies by.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Instance method, unlike the others. Either dimension can match, so orientation does not
     * matter. Checks run in order, so an 800x1280 screen returns 0, not 3, and 7 means no listed
     * size matched.
     */
    public int getScreenSizeCategory(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;

        if (800 == w_screen || 800 == h_screen) {
            return 0;

        } else if (854 == w_screen || 854 == h_screen) {
            return 1;

        } else if (960 == w_screen || 960 == h_screen) {
            return 2;

        } else if (1280 == w_screen || 1280 == h_screen) {
            return 3;

        } else if (1184 == w_screen || 1184 == h_screen || 1196 == w_screen
                || 1196 == h_screen) {
            return 4;

        } else if (1920 == w_screen || 1920 == h_screen || 1872 == w_screen
                || 1872 == h_screen) {
            return 5;

        } else if (1794 == w_screen || 1794 == h_screen || 1776 == w_screen
                || 1776 == h_screen) {
            return 6;
        }

        return 7;
    }
}
