/*
 * Runnable that classifies what is in front of the user and reports it to the session only on
 * change. With the foreground flag false it does nothing. Otherwise it picks a state from the
 * keyguard and the foreground package, and looks up an application token for the package. It sends
 * a smartphone status only when the state or the token differs from what the session holds.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.KeyguardManager;
import android.content.Context;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class ForegroundCheckTask
  implements Runnable
{
  final ExtServiceBinder service;
  private final boolean foreground;
  
  ForegroundCheckTask(ExtServiceBinder connectionState, boolean foreground)
  {
    this.service = connectionState;
    this.foreground = foreground;
  }
  
  // Foreground states: 1 this app, 2 allowed app, 3 forbidden app, 6 lock screen.
  public void run()
  {
    if (this.foreground)
    {
      int appState;
      
      String packageName = FrontAplMonitor.getForegroundPackage();
      
      KeyguardManager km = (KeyguardManager)this.service.service.getSystemService(Context.KEYGUARD_SERVICE);
      // A locked screen takes priority over any package check.
      if(km.inKeyguardRestrictedInputMode()) {
    	  appState = 6;
      }
      else
      {
      
      boolean isRadioService = false;
      if (packageName == "")
      {
        isRadioService = false;
      }
      else
      {
        isRadioService = packageName.equals(this.service.service.getPackageName());
      }
      if (isRadioService)
      {
        appState = 1;
      }
      else if (AppAuthorizer.getInstance().isAllowed(packageName))
      {
        appState = 2;
      }
      else
      {
        appState = 3;
      }
      }
      
      int remoteValue = 0;
      // Only states 1 to 3 come from a package, so the lock-screen state 6 always reports token 0.
      if ((appState != 1) && (appState != 2) && (appState != 3))
      {
        remoteValue = 0;
      }
      else
      {
        remoteValue = ExtBaseService.getRemoteValue(packageName);
      }
      int prevAppToken = AppRadioSession.getInstance().getApplicationToken();

      // If the state and token are unchanged, nothing is sent, so repeated runs on the same app
      // stay quiet.
      if ((AppRadioSession.getInstance().getForegroundInfo() != appState) || (prevAppToken != remoteValue))
      {
        // Both values are stored before sendSmartPhoneStatus runs.
        AppRadioSession.getInstance().setApplicationToken(remoteValue);
        
        AppRadioSession.getInstance().setForegroundInfo((byte)appState);
        
        AppRadioSession.getInstance().sendSmartPhoneStatus();
      }
    }
  }
}
