/*
 * Thread that waits a set delay and then has its owning AppLogger handle a communication error for
 * one device, unless cancel was called first.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

class CommExceptionThread extends Thread {
	AppLogger owner;

	private BluetoothDevice device;
	
	private boolean cancelled;
	
	private int delayMillis;

	CommExceptionThread(AppLogger owner, BluetoothDevice device, int delayMillis) {
		this.owner = owner;
		this.device = device;
		this.delayMillis = delayMillis;
	}
	
	// After the delay, reports the communication error for the device unless cancelled meanwhile.
	@Override
	public void run() {
		this.setName("Bluetooth communication exception thread");
		
		// A null device ends the thread at once, with no delay and no report.
		if(null != this.device) {
			SystemClock.sleep(this.delayMillis);
			
			if(!this.cancelled) {
				this.owner.handleCommunicationException(this.device);
			}
		}
	}

	public void cancel() {
		this.cancelled = true;
	}

}
