/*
 * Completion for CategoryList's load: it applies pending lists when the manager reports
 * isProcessed, then, unless the activity is finishing or has no progress dialog, shows the region
 * dialog, closes the progress dialog and drops queued message 0.
 */
package jp.selvedex.mbg.appradio.recommend;

class DismissCompletion implements CompletionCallback {
    final CategoryList categoryList;

	DismissCompletion(CategoryList categoryList) {
			this.categoryList = categoryList;
		}

		public void onComplete() {
			if (this.categoryList.recommendManager.isProcessed()) {
                this.categoryList.recommendManager.applyPendingLists();
            }
			if (this.categoryList.isFinishing() || this.categoryList.progressDialog == null) {
				return;
			}
			this.categoryList.showRegionDialog();
			this.categoryList.progressDialog.dismiss();

			this.categoryList.handler.removeMessages(0);
		}

	}
