package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

/**
 * Opens the wallpaper screen for a tapped album row. pendingRefresh is set on the first tap, so
 * later taps are ignored while it stays set. Position 0 marks the application active and starts
 * the screen with no extras. Any other position marks it inactive and passes an album path under
 * "GROUP".
 */
class PhotoAlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PhotoAlbumSelect select;

    PhotoAlbumItemClickListener(PhotoAlbumSelect photoalbumselect) {

        select = photoalbumselect;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        if (!select.pendingRefresh) {
            select.pendingRefresh = true;
            final Intent intent = new Intent(select, wallpaper.class);
            if (position == 0) {
                ((AppRadiaoLauncherApp) select.getApplicationContext()).setActive(true);
                select.startActivity(intent);
                return;
            }
             ((AppRadiaoLauncherApp) select.getApplicationContext()).setActive(false);
             final Bundle bundle = new Bundle();
             // Rows are offset by one against the album list: position 3 sends albums[2].
             bundle.putString("GROUP", (String) select.albums.get(position - 1));
             intent.putExtras(bundle);
             select.startActivity(intent);
        }
    }
}
