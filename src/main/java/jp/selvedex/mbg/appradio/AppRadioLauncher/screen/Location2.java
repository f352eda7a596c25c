/*
 * Mutable latitude and longitude pair, held in public double fields with no range checks.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class Location2 {

    final MainActivity activity;
    public double lat;
    public double lon;

    Location2(MainActivity mainactivity) {
        activity = mainactivity;
    }
}
