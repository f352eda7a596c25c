/*
 * Receives the activation, attach and detach events that AoaEventHandler dispatches.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

public interface StateListener
{
    public abstract void onActivated();
    public abstract void onAttached();
    public abstract void onDetached();
}
