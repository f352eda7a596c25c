/*
 * Handles message 100 for the thumbnail grid. It creates missing thumbnails for items from
 * firstVisible to lastVisible, and recycles thumbnails more than 60 items outside that range.
 * After each item it posts an empty message to thumbnailHandler. Other messages do nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.os.Handler;
import android.os.Message;

class WallpaperLoadHandler extends Handler{
	final wallpaper outer;

	WallpaperLoadHandler(wallpaper self){
        outer = self;
    }

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 100:	// 表示範囲のサムネイル読み込み
			if(!outer.photoItems.isEmpty()){

				// Both bounds are read inclusively, so they must be valid indexes into photoItems.
				int min = outer.firstVisible;
				int max = outer.lastVisible;
				int z = 60;	// 表示範囲外で保持するサムネイル数

				for(int i=min;i<=max;i++){
					if(outer.photoItems.get(i).getThumbnail() == null)
					outer.createThumbnail(i);

					Message m = new Message();
				    outer.thumbnailHandler.sendMessage(m);
				}

				// Example: firstVisible 100 frees items 0 to 39, and lastVisible 120 frees items
				// from 180 to the end.
				int FBC = outer.firstVisible - z;

				// 表示範囲より前のサムネイルを解放
				for(int i = 0;i < FBC;i++){
					if(outer.photoItems.get(i).getThumbnail() != null){
						if(!outer.photoItems.get(i).getThumbnail().isRecycled()){

							outer.photoItems.get(i).getThumbnail().recycle();
							// Setting null after recycling lets createThumbnail rebuild the
							// thumbnail when the item is visible again.
							outer.photoItems.get(i).setThumbnail(null);
						}
					}
					Message m = new Message();
					outer.thumbnailHandler.sendMessage(m);
				}

				int LBC = outer.lastVisible + z;

				// 表示範囲より後のサムネイルを解放
				for(int i = LBC; i < outer.photoItems.size();i++){
					if(outer.photoItems.get(i).getThumbnail() != null){
						if(!outer.photoItems.get(i).getThumbnail().isRecycled()){

							outer.photoItems.get(i).getThumbnail().recycle();
							outer.photoItems.get(i).setThumbnail(null);
						}
					}
					Message m = new Message();
					outer.thumbnailHandler.sendMessage(m);
				}

			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
