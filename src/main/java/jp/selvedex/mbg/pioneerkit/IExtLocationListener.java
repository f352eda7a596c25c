package jp.selvedex.mbg.pioneerkit;

/**
 * Receives the head unit's location fixes once registered with PioneerKit.pRegisterLocationListener.
 */
public interface IExtLocationListener {
	public void onReceiveLocationInfo(ExtLocation info);
}
