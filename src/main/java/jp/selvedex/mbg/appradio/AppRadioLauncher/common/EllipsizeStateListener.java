package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

public interface EllipsizeStateListener {
	/**
	 * Callback when the text is ellpsized or unellipsized.
	 *
	 * @param isEllipsized
	 *            The new ellipsis state.
	 */
	void onEllipsizeChanged(boolean isEllipsized);
}
