/*
 * Value object for one place suggestion: an index, a list title and a text. The constructor takes
 * the title before the text.
 */
package jp.selvedex.mbg.appradio.map;

class PlaceSuggestion {
    final AndroidStyleMainMapActivity activity;
    public int index;
    public String text;
    public String title;

    public PlaceSuggestion(AndroidStyleMainMapActivity activity2, int i, String str, String str2) {
        this.activity = activity2;
        this.index = i;
        this.title = str;
        this.text = str2;
    }
}
