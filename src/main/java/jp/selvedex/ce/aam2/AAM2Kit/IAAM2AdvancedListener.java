package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * The app implements this to learn whether the unit is in restricted mode, given as one boolean.
 */
public interface IAAM2AdvancedListener {
	/**
	 * Appradioの制限モードあるいは、非制限モードがわかる通知を受ける
	 * 
	 * @param mode モード状態
	*/
	public void onAAM2AdvanstMode(boolean mode);
}
