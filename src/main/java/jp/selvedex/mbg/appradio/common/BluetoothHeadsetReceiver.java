/*
 * Handles Bluetooth headset broadcasts for VoiceRecognitionManager, reading and writing the
 * manager's fields directly. For audio (SCO) state changes, a CONNECTING-to-CONNECTED transition
 * cancels the pending timeout and starts recognition. An audio disconnect during active
 * recognition stops listening and, if the Activity is still alive, shows a dialog offering to stop
 * or retry. Profile connection changes record or clear the headset device on the manager's
 * headsetProfile. Either kind of broadcast sets requestFinished on the manager.
 */
package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class BluetoothHeadsetReceiver extends BroadcastReceiver
{
	final VoiceRecognitionManager owner;
	BluetoothHeadsetReceiver(VoiceRecognitionManager owner) {
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		ExtScreenLog.debug("onReceive:" + intent + ",action:"  + action);
		// SCOのON/OFFステータス受信
		if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
			// Marks the pending audio request as answered before the state is examined, whatever
			// the transition turns out to be.
			owner.requestFinished = true;
			// Both states default to -1 when the extras are missing, and -1 matches none of the
			// cases below.
			int prevStatus = intent.getIntExtra( BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1 );
			int currStatus = intent.getIntExtra( BluetoothHeadset.EXTRA_STATE, -1 );
			ExtScreenLog.debug("onReceive:" + intent + ",action:"  + action + ",prevStatus:"+prevStatus+",currStatus:"+currStatus);

			// Only the CONNECTING-to-CONNECTED transition counts; reaching CONNECTED from any
			// other previous state does nothing here.
			if(prevStatus == BluetoothHeadset.STATE_AUDIO_CONNECTING && currStatus == BluetoothHeadset.STATE_AUDIO_CONNECTED ){
				// SCO_AUDIO_STATE_CONNECTEDの場合
				ExtScreenLog.debug( "Received 'BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED'" );
				// Removes the connection timeout so it cannot fire once audio is up; the vrStarted
				// check keeps recognition from starting twice.
				owner.listenerHandler.removeCallbacks(owner.timeoutRunnable);
				if( !owner.vrStarted ){
					owner.startVr();
				} 		
			} else if(currStatus == BluetoothHeadset.STATE_AUDIO_DISCONNECTED ){
				// SCO_AUDIO_STATE_DISCONNECTEDの場合
				if( owner.vrStarted ) {
				
				// STTエラー処理
		        if (owner.context != null && !((Activity) owner.context).isFinishing()) { 

		        	// Reached only while recognition is active and the owner's context, cast to
		        	// Activity, is not finishing; context must therefore be an Activity.
		        	ExtScreenLog.debug( "onReceive BluetoothHeadset.STATE_AUDIO_DISCONNECTED" );
		        	// Set before the dialog is built so the manager's timeout message, which
		        	// checks stopRequested, will not show a second dialog.
		        	owner.stopRequested = true;
		        	// Closes whatever dialog is open so that only this error dialog remains.
		        	if (owner.dialog != null && owner.dialog.isShowing() ) {
		        		owner.dialog.dismiss();
					}
		        	
		            final LayoutInflater inflater = LayoutInflater.from(owner.context);
		            final View layout = inflater.inflate(owner.getLayoutResId(owner.context), null);
		            layout.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
		        	// The negative button stops recognition, the positive button restarts it, and
		        	// cancelling with back stops it.
		        	owner.dialog = new AlertDialog.Builder(owner.context)
		            .setTitle(R.string.STR_01_08_01_ID_29)
		            .setNegativeButton(R.string.STR_01_08_01_ID_31, new RetryNegativeListener(this))
		            .setPositiveButton(R.string.STR_01_08_01_ID_30, new PositiveExitListener(this))
		            .setOnCancelListener(new HeadsetCancelListener(this))
		            .setView(layout)
		            .setIcon(0)
		            .show();

					// Outside touches are ignored so the user must choose a button or press back;
					// the manager is then told a dialog is showing.
					owner.dialog.setCanceledOnTouchOutside(false);
					owner.onDialogShown();
		        }
				// Listening stops even when no dialog could be shown, and clearing vrStarted lets
				// a later audio CONNECTED event start recognition again.
				owner.speechRecognizer.stopListening();
				owner.vrStarted = false;
				ExtScreenLog.debug( "SCO_AUDIO_STATE_DISCONNECTED : stopListening");
				}
				// The timeout is removed on every audio disconnect, whether or not recognition was
				// running.
				owner.listenerHandler.removeCallbacks(owner.timeoutRunnable);

				ExtScreenLog.debug( "SCO_AUDIO_STATE_DISCONNECTED" );
			}
			// Connectionステータス受信
		} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
			int prevStatus = intent.getIntExtra( BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1 );
			int currStatus = intent.getIntExtra( BluetoothHeadset.EXTRA_STATE, -1 );
			// As with audio changes, the request is marked answered for every connection
			// broadcast.
			owner.requestFinished = true;
			ExtScreenLog.debug( "Received BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED" );
			ExtScreenLog.debug( "Previous status : "+String.valueOf( prevStatus ) );
			ExtScreenLog.debug( "Current status : "+String.valueOf( currStatus ) );

			// CONNECTED reached from CONNECTING or directly from DISCONNECTED both count as a new
			// connection.
			if( (prevStatus == BluetoothHeadset.STATE_CONNECTING && currStatus == BluetoothHeadset.STATE_CONNECTED) || (prevStatus == BluetoothHeadset.STATE_DISCONNECTED && currStatus == BluetoothHeadset.STATE_CONNECTED )  ){		
				// STATE_CONNECTEDの場合								
				ExtScreenLog.debug( "Received BluetoothHeadset.STATE_CONNECTED" );
				// Takes the device from the broadcast, replacing whatever the service listener
				// stored earlier.
				owner.headsetProfile.device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE );
			} else if( (prevStatus == BluetoothHeadset.STATE_CONNECTED  && currStatus == BluetoothHeadset.STATE_DISCONNECTED ) || (prevStatus == BluetoothHeadset.STATE_DISCONNECTING && currStatus == BluetoothHeadset.STATE_DISCONNECTED) ){		
				// STATE_DISCONNECTEDの場合
				ExtScreenLog.debug( "Received BluetoothHeadset.STATE_DISCONNECTED" );
				// Headset voice recognition is stopped only while SCO audio is still up for the
				// remembered device; the result is only logged.
				if (owner.headsetProfile.headset != null && owner.headsetProfile.headset.isAudioConnected(owner.headsetProfile.device)) {
					boolean result = owner.headsetProfile.headset.stopVoiceRecognition(owner.headsetProfile.device);
					ExtScreenLog.debug( "stopVoiceRecognition result = "+String.valueOf(result));  
				}
				// Cleared through VoiceRecognitionManager.getInstance() rather than owner, so
				// owner's own flag changes only if it is that same instance.
				VoiceRecognitionManager.getInstance().vrStarted = false;
				owner.headsetProfile.device = null;
			}
		}
	}
}
