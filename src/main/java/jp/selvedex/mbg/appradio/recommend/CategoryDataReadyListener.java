/*
 * Runs when category data finishes loading. It closes CategoryList's progress dialog and drops
 * pending what=0 messages from its handler. It then refreshes the tabs if a saved country region
 * is non-empty and selectRegion accepts it; otherwise it shows the region dialog.
 */
package jp.selvedex.mbg.appradio.recommend;

class CategoryDataReadyListener implements CompletionCallback {

    private final CategoryList categoryList;

    CategoryDataReadyListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }
    @Override
    public void onComplete() {
        // Skip UI work once the activity is finishing or onDestroy has cleared the dialog.
        if (categoryList.isFinishing() || categoryList.progressDialog == null) {
            return;
        }

        categoryList.progressDialog.dismiss();
        categoryList.handler.removeMessages(0);

        if (!categoryList.recommendManager.getCountryRegion().equals("")
                && categoryList.selectRegion(categoryList.recommendManager.getCountryRegion())) {
            categoryList.refreshTabs();
        } else {
            categoryList.showRegionDialog();
        }
    }

}
