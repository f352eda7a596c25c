/*
 * Callbacks that MessageCodec invokes while decoding status, ack and data frames; subclasses
 * implement all five reactions.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public abstract class ResultCallback extends ListenerBase
{
    public abstract void onFailure();
    
    public abstract void onSuccess();
    
    public abstract void onToggle(boolean isDown);
    
    public abstract void onResult(int command, int value);
    
    public abstract void onDataReceived(boolean flag, int index);
}
