/*
 * Runnable that holds one boolean and, when run, passes it to the shared AppRadioSession's
 * updateLocationNeed on whatever thread executes it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class EnabledStateTask
  implements Runnable
{
  final ExtServiceBinder service;
  private final boolean enabled;
  
  EnabledStateTask(ExtServiceBinder connectionState, boolean enabled)
  {
    this.service = connectionState;
    this.enabled = enabled;
  }
  
  public void run()
  {
    AppRadioSession.getInstance().updateLocationNeed(this.enabled);
  }
}
