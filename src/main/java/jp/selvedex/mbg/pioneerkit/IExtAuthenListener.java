package jp.selvedex.mbg.pioneerkit;

/**
 * res is a raw int result, and no codes are defined here.
 */
public interface IExtAuthenListener {

	/**
	 * 認証結果を通知
	 * @param res
	 */
	public void onReceiveAuthenInfo(int res);
}
