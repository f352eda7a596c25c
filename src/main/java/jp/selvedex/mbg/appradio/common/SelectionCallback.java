/*
 * Receives the selected entry's text, as passed by DeviceItemClickListener.
 */
package jp.selvedex.mbg.appradio.common;

public interface SelectionCallback {
    public void onSelected(String value);
}
