/*
 * Scans the external image store, keeping one item per image row and the distinct folders those
 * images sit in, then builds one small thumbnail per folder. setContext and then loadPhotos must
 * run first, since loadPhotos sets the column indexes addImageRecord reads and fills the lists
 * getGroupThumbnails walks. releaseBitmaps recycles both kinds of bitmap and empties the lists.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class PhotoManager {
	/**
	 * Distinct parent directory paths, in the order first seen.
	 */
	private ArrayList folders = new ArrayList();
    private ArrayList photos = new ArrayList();
    private ArrayList thumbnails = new ArrayList();//需要释放
    /**
     * Cursor column indexes, set by loadPhotos before any row is read.
     */
    private int dataColumn;
    private int nameColumn;
    private Context context;
    
	/**
	 * For each folder, takes the last photo in list order whose parent equals that folder and
	 * fetches its micro thumbnail. Results are appended to the shared list, so a second call adds
	 * a second set after the first.
	 */
	public ArrayList getGroupThumbnails() {
		ExtScreenLog.debug("PhotoManager_getGroupBitmap_in ");
		String parentPath = null;
		for (Object folder : folders) {
			parentPath = (String)folder;
			String groupId = null;
			for (Object photo : photos) {
				PhotoItem photoItem = (PhotoItem)photo;
				String iPath = photoItem.getPath();
				// Example: for "/sdcard/DCIM/a.jpg" the last slash is at 12, giving parent
				// "/sdcard/DCIM".
				int index = iPath.lastIndexOf("/");
				if (index > 0 && parentPath.equals(iPath.substring(0,index))) {
					groupId = photoItem.getId();
				}
			}
			BitmapFactory.Options iBitmpOpt = new BitmapFactory.Options();
			iBitmpOpt.inDither = false;
			iBitmpOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// groupId must have been set by the loop above, since Long.parseLong throws on null.
			long iId = Long.parseLong(groupId);
			Bitmap iImage = MediaStore.Images.Thumbnails.getThumbnail( this.getContext().getContentResolver(), iId, MediaStore.Images.Thumbnails.MICRO_KIND, iBitmpOpt);
			this.thumbnails.add(iImage);
		}
		ExtScreenLog.debug("PhotoManager_getGroupBitmap_out ");
		return this.thumbnails;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Turns the cursor's current row into a PhotoItem and records its parent folder. Rows with no
	 * id are skipped, and so are paths with no slash past the first character.
	 */
	public void addImageRecord(Cursor cursor) {		
		ExtScreenLog.debug("PhotoManager_getImageThumbnails_in ");
        PhotoItem imageItem = new PhotoItem();

        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        if (id == null) {
        	return;
        }
        String path = cursor.getString(dataColumn);
        String displayName = cursor.getString(nameColumn);
        int index = path.lastIndexOf("/");
        // "a.jpg" gives -1 and "/a.jpg" gives 0, and both are skipped, so every stored photo has a
        // non-empty parent.
        if (index <= 0) {
        	return;
        }
        imageItem.setThumbnail(null);
        imageItem.setId(id);
        imageItem.setDisplayName(displayName);
        imageItem.setPath(path);
        imageItem.setMediaType("photo");
        this.photos.add(imageItem);
        String parentPath = path.substring(0, index);

        boolean add = true;
        for (Object folder : this.folders) {
        	String rPath = (String)folder;
        	if (rPath.equals(parentPath)) {
        		add = false;
        	}
        }
        if(add || this.folders.isEmpty()){
        	this.folders.add(parentPath);
        }
		ExtScreenLog.debug("PhotoManager_getImageThumbnails_out ");
	}

	public ArrayList getFolders() {
		return folders;
	}

	public ArrayList getPhotos() {
		return photos;
	}

	public Context getContext() {
		return context;
	}
	
	public void loadPhotos() {
		ExtScreenLog.debug("PhotoManager_getPhoto_in ");
		// Asks only for the path, id, title and display-name columns, across all external images,
		// unfiltered and in the provider's default order.
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DISPLAY_NAME
		};
		
		Cursor query = this.getContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// With a null cursor the user gets a toast and the lists stay as they were.
		if (null == query) {
			Toast.makeText(this.getContext(), "There is no SD Card or There is no photo in the SD Card!", Toast.LENGTH_LONG).show();
		}
		else {
			this.dataColumn = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			this.nameColumn = query.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
			if(query.moveToFirst() ) {
				do {
					this.addImageRecord(query);
				} while (query.moveToNext());
			}
			query.close();
		}
		ExtScreenLog.debug("PhotoManager_getPhoto_out ");
	};
	
	/**
	 * Recycles every folder thumbnail and each photo's thumbnail, skipping nulls, then empties
	 * both lists. folders is left as it is.
	 */
	public void releaseBitmaps() {
		ExtScreenLog.debug("PhotoManager_releaseBitmap_in ");
		if (this.thumbnails != null && !this.thumbnails.isEmpty()) {
			for (int i = 0; i < this.thumbnails.size(); i++) {
				if (null != this.thumbnails.get(i) && !((Bitmap)this.thumbnails.get(i)).isRecycled()) {
					((Bitmap)this.thumbnails.get(i)).recycle();
				}//if
			}//for
			this.thumbnails.clear();
		}//if
		if(this.thumbnails != null && !this.photos.isEmpty()) {
			for (int i = 0; i < this.photos.size(); i++) {
				if (null != this.photos.get(i)) {
					((PhotoItem)this.photos.get(i)).releaseThumbnail();
				}//if
			}//for
			this.photos.clear();
		}//if
		ExtScreenLog.debug("PhotoManager_releaseBitmap_out ");
	}
}
