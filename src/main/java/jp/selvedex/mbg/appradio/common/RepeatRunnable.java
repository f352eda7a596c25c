/*
 * Repeats a button's action: it notifies the button and then reposts itself after repeatInterval
 * for as long as the button stays pressed.
 */
package jp.selvedex.mbg.appradio.common;

class RepeatRunnable implements Runnable 
{
	final RepeatingButton owner;
	RepeatRunnable(RepeatingButton owner) {
		this.owner = owner;
	}
    public void run() {
        owner.notifyRepeat(false);
        if (owner.isPressed()) {
            owner.postDelayed(this, owner.repeatInterval);
        }
    }
};
