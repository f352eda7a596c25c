/*
 * Caches the address TextView of a search or location row so a rebind skips findViewById.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.widget.TextView;

class RecentsAddressHolder {
    final RecentsAdapter owner;
    TextView addressView;

    RecentsAddressHolder(RecentsAdapter aOwner) {
        owner = aOwner;
    }

}
