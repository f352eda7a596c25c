/*
 * A dialog button handler that dismisses the dialog for every button, ignoring which one was
 * pressed.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    private final CategoryList categoryList;

    DialogDismissListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
