package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Debug settings of the AAM2 service side that the debug menu changes: whether the service runs
 * over AOA instead of TCP, and whether the protocol dispatcher logs.
 */
public class ServiceSettings {

	private static boolean changeToAoaService = false;
	private static boolean pdServiceLogEnabled = false;

	public static synchronized void setChangeToAoaService(boolean value) {
		changeToAoaService = value;
	}

	public static synchronized void setPdServiceLogEnabled(boolean value) {
		pdServiceLogEnabled = value;
	}
}
