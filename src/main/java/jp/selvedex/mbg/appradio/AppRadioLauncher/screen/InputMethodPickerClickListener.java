/*
 * Button handler that closes the dialog and then opens the system picker for choosing an input
 * method.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class InputMethodPickerClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    InputMethodPickerClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getSystemService can return null when the service is unavailable; the check below then
        // skips the picker without any message.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }
}
