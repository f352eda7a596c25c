/*
 * Runnable that geocodes owner.pendingMailBody with the default locale, asking for at most one
 * match. On a hit it launches an intent with a custom action and a point: URI built from the first
 * result's latitude and longitude. When there is no result, or the geocoder throws IOException, it
 * calls owner.refreshList instead. After either outcome it sets owner.mailSending back to false.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 住所から緯度経度を取得し、その緯度経度で地点表示のインテントを発行する
 */
class LocationLookupTask implements Runnable {

    /** 連携クラス */
    final ContactsInfoActivity owner;

    LocationLookupTask( ContactsInfoActivity activity_ ) {
        owner = activity_;
    }

    @Override
    public void run() {
        Geocoder location = new Geocoder(owner.getBaseContext(), Locale.getDefault() );

        try {
            List<Address> result = location.getFromLocationName( owner.pendingMailBody, 1 );
            if (( result == null ) || ( result.size() == 0 )) {
                owner.refreshList();
            } else {
                Address position = result.get( 0 );
                double lat = position.getLatitude();
                double lng = position.getLongitude();

                StringBuffer buf_lat = new StringBuffer();
                buf_lat.append(lat);
                StringBuffer buf_lng = new StringBuffer();
                buf_lng.append(lng);
                // Example: latitude 35.5 and longitude 139.25 give the URI point:35.5,139.25.
                Uri uri = Uri.parse("point:"+buf_lat.toString()+","+buf_lng.toString());
                Intent ite = new Intent("ddn.intent.action.showpoint", uri );
                owner.startActivity(ite);
            }
        } catch ( IOException e ) {
            owner.refreshList();
            e.printStackTrace();
        }

        // Reset after both the success path and the IOException path, so the flag does not stay
        // set once the lookup has finished.
        owner.mailSending = false;
    }
}
