/*
 * Shows the text given at construction as a long Toast when run on a thread that can show toasts.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final PostPositionActivity activity;
	ToastRunnable(PostPositionActivity activity, String text){
		this.activity = activity;
		this.text = text;
	}
    private final String text;

    /**
     * @fn public void run()
     *
     * 指定された文章をToastで表示する。
     *
     * @return なし
     */
	@Override
	public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

}
