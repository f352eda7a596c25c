/*
 * Lists photo albums from a PhotoAlbumSelect; each row shows the album's thumbnail and the last
 * segment of its path. The constructor also stores the context into the select's parentContext,
 * which getView later uses to inflate select.itemLayoutId. Rows appear only in app list mode 1; in
 * any other mode the list is empty.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

class PhotoAlbumAdapter extends BaseAdapter {

    final PhotoAlbumSelect select;

    public PhotoAlbumAdapter(PhotoAlbumSelect photoalbumselect, Context context) {

        super();
        select = photoalbumselect;
        photoalbumselect.parentContext = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each item instead of assuming every
        // row is enabled.
        return false;
    }

    @Override
    public int getCount() {
        int i;
        if (AppRecommendManager.getInstance().getAppListMode() == 1) {
            i = select.albums.size();
        } else {
            i = 0;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(select.parentContext).inflate(select.itemLayoutId, null);
        }
        TextView textview = (TextView) convertView.findViewById(R.id.photoAlbumNameTextView);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.photoAlbumThumbnailImageView);
        // thumbnails is indexed by the same position as albums, so it needs at least as many
        // entries. A null or recycled bitmap clears the image instead of drawing it.
        Bitmap bitmap = (Bitmap) select.thumbnails.get(position);
        if ((bitmap != null) && !bitmap.isRecycled()) {
            imageview.setImageBitmap(bitmap);
        } else {
            imageview.setImageDrawable(null);
        }
        String s = (String) select.albums.get(position);
        // Only the part after the last slash is shown: "/storage/DCIM/Camera" gives "Camera". A
        // path with no slash is shown whole, because lastIndexOf returns -1.
        textview.setText(s.substring(1 + s.lastIndexOf("/"), s.length()));
        return convertView;
    }
}
