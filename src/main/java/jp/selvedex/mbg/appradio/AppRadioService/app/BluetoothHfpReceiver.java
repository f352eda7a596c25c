/*
 * Starts the external-screen service when a bonded Bluetooth device whose address matches the
 * stored one makes an ACL connection. The stored address is read from a shared-preferences file
 * and key that share one name. Every received action is logged, but only ACL connections go
 * further. The service is addressed by explicit component in the launcher package, and a null
 * result from startService is logged as the app not being installed.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class BluetoothHfpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice device;
		SharedPreferences preference;

		ExtScreenLog.debug("Received " + intent.getAction());

		String action = intent.getAction();

		device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

		// Only ACL connection broadcasts are acted on; the address and bond checks below both have
		// to pass.
		if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
			preference = context.getSharedPreferences(
					"jp.selvedex.mbg.appradio.AppRadioService.bt.Address", 0);

			String address = preference.getString(
					"jp.selvedex.mbg.appradio.AppRadioService.bt.Address", "");
			
			ExtScreenLog.debug("Received " + address);

			if (device.getAddress().contentEquals(address) && 
					device.getBondState() == BluetoothDevice.BOND_BONDED) {
				
				ComponentName name = new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher", 
						"jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService");
				Intent service = new Intent();
				service.setComponent(name);
				service.setAction("com.extscreen.service");
				// startService returns null when no service matches the component, which is the
				// case the check below logs.
				name = context.startService(service);

				ExtScreenLog.debug("Received startservice:" + name);
				if (name == null) {
					ExtScreenLog.debug("Error!! AppRadio do not installed.");
				}
			}
		}
	}

};
