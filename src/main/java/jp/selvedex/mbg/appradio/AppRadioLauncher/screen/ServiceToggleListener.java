/*
 * Toggles the kit service from a preference click, then disables start_service and refreshes the
 * service info and summaries.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.preference.Preference;

class ServiceToggleListener
	implements Preference.OnPreferenceClickListener
{

	// コンストラクタ
	ServiceToggleListener(ServiceDetailsPreference aSelf)
	{
		outer = aSelf;
	}

	// サービス起動／停止
	@Override
	public boolean onPreferenceClick
			( Preference preference
			)
	{
		if (!outer.serviceRunning)
		{
			// serviceRunning becomes whatever startKit reports.
			outer.serviceRunning = outer.startKit();
		}
		else
		{
			// Stays true when stopKit returns false.
			outer.serviceRunning = !outer.stopKit();
		}
		outer.findPreference("start_service").setEnabled(false);
		outer.serviceInfo = outer.findRunningService();
		outer.refreshSummaries();
		return true;
	}

	final ServiceDetailsPreference outer; // 親要素の参照用
}
