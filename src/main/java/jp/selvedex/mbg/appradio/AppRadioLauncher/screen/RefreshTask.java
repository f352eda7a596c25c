/*
 * Runnable that calls setWallpaper on the activity held by the PreDrawLayoutListener it was
 * created with.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class RefreshTask implements Runnable {

    final PreDrawLayoutListener listener;

    RefreshTask(PreDrawLayoutListener predrawlayoutlistener) {
        this.listener = predrawlayoutlistener;
    }

    @Override
    public void run() {
        listener.activity.setWallpaper();
    }
}
