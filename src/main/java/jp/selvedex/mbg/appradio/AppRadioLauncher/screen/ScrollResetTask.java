/*
 * Runnable that sets the layout's pageChanging flag back to false when it runs.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class ScrollResetTask implements Runnable {

    final ScrollLayoutlauncher layout;

    ScrollResetTask(ScrollLayoutlauncher scrolllayoutlauncher) {
       layout = scrolllayoutlauncher;
    }

    @Override
    public void run() {
        layout.pageChanging = false;
    }
}
