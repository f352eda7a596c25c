/*
 * Handler for CategoryList that closes the progress dialog on any message if it is still showing;
 * DismissCompletion removes queued message 0 after closing the dialog itself.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final CategoryList categoryList;
	DismissHandler(CategoryList categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public void handleMessage(Message msg) {
			if (this.categoryList.progressDialog != null && this.categoryList.progressDialog.isShowing()) {
                this.categoryList.progressDialog.dismiss();

            }
		}
	}
