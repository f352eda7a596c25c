/*
 * Base for callbacks that hold one CommandListener; the field is null until setListener is called.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public abstract class ListenerHolder {
    protected CommandListener listener = null;

    public ListenerHolder() {
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

}
