/*
 * Runnable wrapping one fixed call: when run, it has the shared AppRadioSession send a track-error
 * notification with arguments 2 and -1.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class AdapterResetTask implements Runnable
{
  final ExtServiceBinder service;
  
  AdapterResetTask(ExtServiceBinder connectionState)
  {
    this.service = connectionState;
  }
  
  public void run()
  {
    AppRadioSession.getInstance().sendGetTrackErrorNotification(2, -1);
  }
}
