/*
 * Runnable that holds one int and, when run, passes it to the shared AppRadioSession's
 * sendGuideSound on the executing thread.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class ServiceValueTask implements Runnable
{
  final ExtServiceBinder service;
  private final int value;
  
  ServiceValueTask(ExtServiceBinder connectionState, int value)
  {
    this.service = connectionState;
    this.value = value;
  }
  
  public void run()
  {
    AppRadioSession.getInstance().sendGuideSound(this.value);
  }
}
