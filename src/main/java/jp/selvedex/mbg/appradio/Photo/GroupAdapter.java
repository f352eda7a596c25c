/*
 * Adapts PhotoGroupActivity's folder list to rows: each row shows the bitmap at the same index in
 * groupNames, the folder's last path segment and a count of its "photo" items. The count is
 * rebuilt on every getView by scanning all of activity.thumbnails, using activity.unusedCounter as
 * a scratch total that is reset after each row. The constructor stores the Context on the
 * activity, and getView inflates with it.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class GroupAdapter extends BaseAdapter {

    final PhotoGroupActivity activity;

    /**
     * getView depends on this assignment, so the adapter must be built before any row is drawn.
     */
    public GroupAdapter(PhotoGroupActivity a, Context c) {
        activity = a;
        activity.context = c;
    }

    public boolean areAllItemsEnabled() {

        return false;
    }

    public int getCount() {
        return activity.groups.size();
    }

    /**
     * The position itself serves as the item; callers index groups directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {	        	
            // Only new rows are inflated; reused rows are rebound below, so every view field must
            // be reset there.
            convertView = LayoutInflater.from(activity.context).inflate(activity.itemLayout, null);
        }
	    	 
        TextView folderTextView = (TextView) convertView.findViewById(R.id.photoGrouptextView);
        TextView itemCounterTextView = (TextView) convertView.findViewById(R.id.photoGroupCountTextView);
        ImageView backgroundImage=(ImageView)convertView.findViewById(R.id.photoGroupImageView);
	   
        // A null or recycled bitmap clears whatever image a recycled row already shows.
        Bitmap bitmap=activity.groupNames.get(position);
        if(bitmap != null && !bitmap.isRecycled()) {
        	backgroundImage.setImageBitmap(bitmap);
        } else {
        	backgroundImage.setImageDrawable(null);
        }
        //フォルダの写真数計算
        String groupPath = activity.groups.get(position);
        // An item counts when its parent directory ends with the group path, e.g.
        // "/sdcard/DCIM/a.jpg" has parent "/sdcard/DCIM" and counts for group "/sdcard/DCIM";
        // paths with no slash, or whose only slash is at index 0, are skipped. Each row costs one
        // pass over all thumbnails.
        for(PhotoItem item : activity.thumbnails) {
            String itemPath = item.getPath();
            int lastSlashIndex = itemPath.lastIndexOf("/");
            if(lastSlashIndex > 0) {
                if(itemPath.substring(0, lastSlashIndex).endsWith(groupPath)) {
                    String type = item.getMediaType();
                    if(type.equals("photo")) {
                        //イメージが
                        activity.unusedCounter++;
                    }
                }
            }
        }
        itemCounterTextView.setText("(" + activity.unusedCounter + ")");
        // The counter lives on the activity, so without this reset the next row would add to this
        // row's total.
        activity.unusedCounter = 0;
        // フォルダ名を表示
        String folderName = groupPath.substring(groupPath.lastIndexOf("/") + 1, groupPath.length());
        folderTextView.setText(folderName);
        
        return convertView;
    }
}
