/*
 * Single-method listener that SnsAccountHelper notifies with an integer status, passing 2 when it
 * dismisses its dialog.
 */
package jp.selvedex.mbg.appradio.SNS.account;

public abstract interface SnsCallback
{
  public abstract void onStatusChanged(int paramInt);
}
