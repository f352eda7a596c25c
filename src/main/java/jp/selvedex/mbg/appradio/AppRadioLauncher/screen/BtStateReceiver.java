package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth adapter, scan mode and bond state changes: the entry screen refreshes its
 * connection icon.
 */
class BtStateReceiver extends BroadcastReceiver {
	final GateWayConnect activity;

	BtStateReceiver(GateWayConnect activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.setBtConnectStatus();
	}
}
