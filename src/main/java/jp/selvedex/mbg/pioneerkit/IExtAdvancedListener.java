/*
 * Callback interface whose single method receives the advanced mode ready flag.
 */
package jp.selvedex.mbg.pioneerkit;

public interface IExtAdvancedListener {

	/**
	 * 自動操縦モードに入ったことを通知<br>
	 * @param ready
	 */
	public void onAdvanstMode(boolean ready);
}
