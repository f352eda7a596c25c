/*
 * Runs on the UI thread and shows AddressNameLoader's result, but only when the device is reported
 * as overseas.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

class AddressNameUpdater implements Runnable {

final AddressNameLoader loader;

AddressNameUpdater(AddressNameLoader loader){
this.loader = loader;
}

/**
 * @fn public void run()
 *
 * 番地名称を表示（閲覧）する。地名が設定されている場合のみ文字列を更新する。
 * 海外の機器限定処理。
 *
 * @return なし
 */
@Override
public void run() {
if (loader.activity.getIsOverSeasDevice()) {
// A null or empty name keeps the view's earlier text, though the view is still made visible.
if(loader.activity.locationName != null && "".equals(loader.activity.locationName)==false)
loader.activity.locationView.setText(loader.activity.locationName);
loader.activity.locationView.setVisibility(View.VISIBLE);
}
}
}
