/*
 * Abstract base for injecting key, pointer and trackball events, with a guard that subclasses can
 * use to refuse calls made before initialization.
 */
package jp.selvedex.mbg.pioneerkit.common.event;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class PEventInputManager {
	
	/**
	 * Nothing here sets this to true, so a subclass must set it for checkState to pass.
	 */
	protected boolean bInited = false;

	protected void checkState() {
		if (!bInited) {
			throw new IllegalStateException("PEventInputManager hasn't been initialized!");
		}
	}
	
	public abstract boolean init(Context context);
	
	public abstract boolean injectKeyEvent(KeyEvent event, boolean sync);
	
	public abstract boolean injectPointerEvent(MotionEvent event, boolean sync);

	public abstract boolean injectTrackballEvent(MotionEvent event, boolean sync);

}
