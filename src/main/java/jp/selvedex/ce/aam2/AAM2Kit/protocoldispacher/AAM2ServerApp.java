/*
 * Sets the WLServerApp mode to 1 whenever an instance is built.
 */
package jp.selvedex.ce.aam2.AAM2Kit.protocoldispacher;

import com.solrelio.weblinkserver.WLServerApp;

public class AAM2ServerApp extends WLServerApp 
{
	public AAM2ServerApp()
	{
		WLServerApp.setMode(1);
	}
}
