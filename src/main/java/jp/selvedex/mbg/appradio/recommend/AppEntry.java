/*
 * A plain holder pairing a display label with a URL; neither is checked or defaulted, so both
 * start null.
 */
package jp.selvedex.mbg.appradio.recommend;


public class AppEntry {

    private String label;

    private String url;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
