/*
 * Keeps a single app-wide progress dialog in static fields. showProgress replaces any dialog
 * already showing, so only the newest one is tracked. dismissProgress closes it and clears the
 * reference.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.ProgressDialog;
import android.content.Context;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class ProgressHelper {
    private static Context context = null;
    private static ProgressDialog progressDialog = null;
    public static boolean enabled = true;

    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Context contextC, CharSequence message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        context = contextC;
        progressDialog = new ProgressDialog(contextC);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the back key reaches ProgressKeyListener instead of closing the
        // dialog directly.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new ProgressKeyListener());
        progressDialog.show();
    }

    public static void log(String msg) {
        // Debug messages go to ExtScreenLog.
        ExtScreenLog.debug(msg);
    }

}
