/*
 * On message 100, loads thumbnails that are still null in the visible range and recycles those
 * more than 60 positions outside it, so memory stays bounded while scrolling. Example: first=100,
 * last=110, size=300 loads 100–110 and frees 0–39 and 170–299. After every index it sends an empty
 * message to activity.thumbnailHandler. Other message codes are ignored.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Handler;
import android.os.Message;

class ThumbnailHandler extends Handler {
    final PhotoGridViewActivity activity;
    ThumbnailHandler(PhotoGridViewActivity a) {
        activity = a;
    }
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                if (!activity.photoItems.isEmpty()) {
                    // Both ends are inclusive and must be valid indexes into photoItems, or get
                    // throws.
                    for (int i = activity.firstVisiblePosition; i <= activity.lastVisiblePosition; i++) {
                        if(activity.photoItems.get(i).getThumbnail() == null) {
                            //にllに留められている場合は、サムネイルをロードします
                            activity.loadThumbnail(i);
                        }
                        //更新
                        Message hmessage1 = new Message();
                        // One message per index, so a range of 11 items sends 11 messages.
                        activity.thumbnailHandler.sendMessage(hmessage1);
                    }
                    //選択されていない一部イメージを消去 clear unused images
                    for (int i = 0; i < activity.firstVisiblePosition - 60; i++) {
                        if (activity.photoItems.get(i).getThumbnail() != null && !activity.photoItems.get(i).getThumbnail().isRecycled()) {
                            activity.photoItems.get(i).getThumbnail().recycle();
                            // Setting null after recycle lets the visible-range pass reload this
                            // item when it scrolls back into view.
                            activity.photoItems.get(i).setThumbnail(null);
                        }
                        //更新
                        Message hmessage2 = new Message();
                        activity.thumbnailHandler.sendMessage(hmessage2);
                    }
                    // When lastVisiblePosition+60 reaches the list size, this loop does not run.
                    for (int i = activity.lastVisiblePosition + 60 ; i < activity.photoItems.size(); i++) {
                        if (activity.photoItems.get(i).getThumbnail() != null && !activity.photoItems.get(i).getThumbnail().isRecycled()) {
                            activity.photoItems.get(i).getThumbnail().recycle();
                            activity.photoItems.get(i).setThumbnail(null);
                        }
                        //更新
                        Message hmessage3 = new Message();
                        activity.thumbnailHandler.sendMessage(hmessage3);
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
