/*
 * Receives the headset profile proxy and keeps it, along with the first connected headset device,
 * in public fields for VoiceRecognitionManager. On service connect it scans the proxy's connected
 * devices; on disconnect it asks the manager to stop Bluetooth voice recognition and then clears
 * both fields.
 */
package jp.selvedex.mbg.appradio.common;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.util.List;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class BluetoothHeadsetServiceListener implements BluetoothProfile.ServiceListener
{
	final VoiceRecognitionManager owner;
	BluetoothHeadsetServiceListener(VoiceRecognitionManager owner) {
		this.owner = owner;
	}
     /**
      * サービスがBIND(接続)された際に呼び出される
      */
     @Override
     public void onServiceConnected(int profile, BluetoothProfile proxy)
     {		
   		// Any exception from the proxy calls is logged and swallowed, leaving the fields as far as
   		// they had been set.
   		try{
   			if (profile == BluetoothProfile.HEADSET) {
   				ExtScreenLog.debug("BluetoothProfile onServiceConnected = " + String.valueOf(profile));
   				// Only a BluetoothHeadset proxy is stored; any other proxy type leaves headset and
   				// device unchanged.
   				if( proxy instanceof BluetoothHeadset ) {
        			headset = (BluetoothHeadset)proxy;
        			//proxyからBluetoothDeviceとその接続状態を取得できる。     			
         			List<BluetoothDevice> devices = proxy.getConnectedDevices();
        			if( devices.size() > 0) {
        				// Takes the first device whose state is STATE_CONNECTED and stops looking;
        				// if none matches, device keeps its previous value.
        				for( BluetoothDevice tempDevice : devices ){
        					int connectionState = headset.getConnectionState(tempDevice);
        					if( connectionState == BluetoothProfile.STATE_CONNECTED){
        						device = tempDevice;
            					ExtScreenLog.debug( "BluetoothDevice found :" + device );     					
            					ExtScreenLog.debug("BluetoothHeadset connectionState " + connectionState);
            					break;
        					}
        				}
        			} else {
        				ExtScreenLog.debug( "Error!! BluetoothDevice not found" );
        			}
        		}
   			}
     	}catch (Exception e)
     	{
     		ExtScreenLog.debug("BluetoothProfile onServiceConnected exception: " + e);
     	}
     }
     /**
      * サービスがUNBIND(解除)された際に呼び出される
      */
     @Override
     public void onServiceDisconnected(int profile)
     {  
    	
   	 if (profile == BluetoothProfile.HEADSET) {
   		// Recognition is stopped while headset and device still hold their last values, and only
   		// then are they nulled.
   		owner.stopBtVoiceRecognition();
	   	 ExtScreenLog.debug("BluetoothListener onServiceDisconnected");
	     device = null;
	     headset = null;
   	 }

   }

   /**
    * Public and mutable; null until a connected headset is found, and nulled again when the
    * headset service disconnects.
    */
   public BluetoothDevice device;
   public BluetoothHeadset headset;

}
