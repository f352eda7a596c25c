/*
 * Runnable that carries one byte array and, when run, passes it to the shared AppRadioSession's
 * sendPayload on whatever thread runs it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class DataSendTask implements Runnable
{
  final ExtServiceBinder service;
  private final byte[] data;
  
  DataSendTask(ExtServiceBinder connectionState, byte[] data)
  {
    this.service = connectionState;
    this.data = data;
  }
  
  public void run()
  {
    AppRadioSession.getInstance().sendPayload(this.data);
  }
}
