/*
 * Handles messages on the Looper of the thread that created it. Message 1, sent by refreshRecents,
 * empties the recents list and redraws it. Any other message goes to Handler.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.os.Handler;
import android.os.Message;

class RecentsHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
            case 1:
                RecentsView.items.clear();
                RecentsView.adapter.notifyDataSetChanged();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
