/*
 * Dialog button listener that only dismisses the dialog it belongs to, whichever button index is
 * pressed.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CategoryList categoryList;

	DismissClickListener(CategoryList categoryList) {
			this.categoryList = categoryList;
		};
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
