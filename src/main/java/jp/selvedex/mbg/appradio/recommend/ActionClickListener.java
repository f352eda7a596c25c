/*
 * Handles a click on ApplicationDetail's action view: when DeviceBridge reports a connected device
 * it shows dialog id 1, otherwise it opens the store URL of detail.appSource directly.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;

    class ActionClickListener implements View.OnClickListener {

        final ApplicationDetail detail;
        ActionClickListener( ApplicationDetail detail)
        {
            this.detail = detail;
        }
        public void onClick(View v) {
            boolean flag = DeviceBridge.isDeviceConnected();

            if(flag){
            	detail.showDialog(1);
            }
            else
            {
            	 detail.openUrl(detail.appSource.getStoreUrl());
            }
        }
    }
