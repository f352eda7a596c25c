/*
 * Closes a dialog on the back key and reports status 1 to the callback that SnsAccountHelper
 * stores for every caller.
 */
package jp.selvedex.mbg.appradio.SNS.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener
  implements DialogInterface.OnKeyListener
{
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // 4 is KEYCODE_BACK. Returning false leaves the event unconsumed.
    if (keyCode == 4)
    {
      dialog.dismiss();
      // clearCallbacks may have left the shared callback null.
      if (SnsAccountHelper.callback != null)
        SnsAccountHelper.callback.onStatusChanged(1);
    }
    return false;
  }
}
