/*
 * List item handler that passes the chosen entry's text to the owner's callback, closes the
 * owner's dialog if it is showing and then stops recognition. The items array must line up with
 * the list positions and hold Strings, or the cast fails.
 */
package jp.selvedex.mbg.appradio.common;

import android.view.View;
import android.widget.AdapterView;

  class DeviceItemClickListener implements AdapterView.OnItemClickListener
  {
	  final VoiceRecognitionListener owner;
		private final CharSequence[] items;
		
		DeviceItemClickListener(VoiceRecognitionListener owner, CharSequence[] items) {
			this.owner = owner;
			this.items = items;
		}
		
		public void onItemClick(AdapterView parent, View view, int position, long id) {
            if (owner.owner.callback != null){
                owner.owner.callback.onSelected((String) items[position]);
            }
            if (owner.owner.dialog != null && owner.owner.dialog.isShowing()) {
                owner.owner.dialog.dismiss();
            }
            owner.owner.stopVr();
		}
	}
