/*
 * Callback set that ProtocolCodec.dispatch drives from decoded payloads; it inherits a
 * CommandListener slot from ListenerHolder.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public abstract class CommandCallback extends ListenerHolder {

    public abstract void onReset();

    public abstract void onToggle(boolean enabled);
    public abstract void onSubData(int type, int value);
    public abstract void onToggleData(boolean enabled, int value);
    public abstract void onAck();
}
