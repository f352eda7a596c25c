/*
 * Runnable that asks owner.getAddressFromPoint for the address at owner.locPoint, retrying until
 * it returns a non-empty string or the attempts run out. If the attempts run out, a string
 * resource is used instead. The text is then posted to owner.uiHandler as message 7.
 */
package jp.selvedex.mbg.appradio.map;

import android.os.Message;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * タップした位置の住所表示 非同期処理
 *
 */
class LocationTextTask implements Runnable {

    /** Activityとの関連付け */
    final AndroidStyleMainMapActivity owner;

    LocationTextTask(AndroidStyleMainMapActivity activity_) {
        owner = activity_;
    }


    @Override
    public void run() {
        // 指定地点の住所を取得
        String address = "";
        int nCount = 0;
        while (true) {
            address = owner.getAddressFromPoint(owner.locPoint);
            if ("".equals(address) == false) {
                //取得できた
                break;
            }

            // The check comes before the increment, so up to 12 lookups run (nCount 0 through 11)
            // before the fallback string is used.
            if (nCount > 10) {
                address = owner.getString(R.string.STR_01_03_01_ID_99);
                break;
            }
            nCount++;
        }


        Message msg = new Message();
        msg.what = 7;
        msg.obj = address;
        owner.uiHandler.sendMessage(msg);
    }
}
