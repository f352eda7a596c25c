/*
 * Routes taps on the contact detail list by position. Position 0 is a header, followed by phone,
 * email, website and street rows, using counts read from the owner. A phone row starts a call to
 * that number. An email row stores its value in owner.selectedMail, and website rows do nothing. A
 * street row stores its value in owner.country and, when the feature checks pass and a specific
 * package is installed, shows dialog 2 when offline or passes the value to
 * owner.sendMailInBackground.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;

/**
 * プロファイル詳細画面のリストビュー選択
 *
 */
class ContactsItemClickListener2 implements AdapterView.OnItemClickListener {

	/** 連携クラス */
	final ContactsInfoActivity owner;

	ContactsItemClickListener2( ContactsInfoActivity activity_ ) {
		owner = activity_;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick( AdapterView<?> parent_, View view_, int position_, long id_ ) {
		if ( position_ == 0 ) {
			view_.clearFocus();
			return;
		}

		// Example: with phoneCount 2 and emailCount 1, positions 1–2 are phone rows and 3 is the
		// email row. Entries are indexed by position minus 1 because position 0 is the header, so
		// position 3 reads entries.get(2).
		if ( position_ <= owner.phoneCount ) {
			// 電話番号
			// 選択項目のIndexより呼び出し先を取得します。
			int listPos = position_ - 1;
			HashMap<String,String> entryData = (HashMap<String,String>)owner.entries.get( listPos );
			String phone = entryData.get( "ELEMENT" );
			Intent intent = new Intent( android.content.Intent.ACTION_CALL, Uri.parse( "tel://" + phone ) );
			owner.startActivity(intent);
		} else if ( position_ <= owner.phoneCount + owner.emailCount ) {
			// メールアドレス
			// リスト上のポジションを元に、対象のリストの位置を計算します。
			int listPos = position_ - 1;
			HashMap<String,String> entryData = (HashMap<String,String>)owner.entries.get( listPos );
			owner.selectedMail = entryData.get( "ELEMENT" );
		} else if ( position_ > owner.phoneCount + owner.emailCount + owner.websiteCount &&
				position_ <= owner.phoneCount + owner.emailCount + owner.websiteCount + owner.streetCount ) {
			// 住所
			// 選択項目のIndexより呼び出し先を取得します。
			int listPos = position_ - 1;
			HashMap<String,String> entryData = (HashMap<String,String>)owner.entries.get( listPos );
			owner.country = entryData.get( "ELEMENT" );

			// Only entered when feature 3 is unsupported and feature 4 is supported; otherwise a
			// street tap just records owner.country.
			if( !DisplayUtils.isFeatureSupported(3)
					&& DisplayUtils.isFeatureSupported(4)){
				//ドライブネットアプリをチェックする
				PackageInfo AppPkg = null;
				// getPackageInfo throws NameNotFoundException when the package is absent; the
				// empty catch leaves AppPkg null, which leads to the error dialog below.
				try {
					AppPkg = owner.getPackageManager().getPackageInfo("jp.docomoDriveNet.navi", 0);
				} catch (PackageManager.NameNotFoundException e) {
				}

				if(AppPkg != null){
					//問い合わせ要求
					if(ContactsInfoActivity.isNetworkAvailable(owner) == false){
						// Avoids showing the dialog while the activity is finishing.
						if(owner.isFinishing() == false){
							owner.showDialog(2);
						}
					}else{
						//ネットワークを使う
						owner.sendMailInBackground(owner.country);
					}
				} else {
					owner.showErrorDialog();
				}
			}
		}
	}
}
