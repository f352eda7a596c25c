/*
 * Holds one media record: its MediaStore id, file path, display name, media type and an optional
 * thumbnail bitmap.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;

public class PhotoItem{
	private String displayName;
	private String id;
	private Bitmap thumbnail; //需要释放资源
	private String path;
	private String mediaType;
	
	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Recycles the thumbnail at most once, but the field still refers to it afterwards, so a later
	 * getThumbnail returns a recycled bitmap.
	 */
	public void releaseThumbnail() {
		if(this.thumbnail != null && !this.thumbnail.isRecycled()) {
			this.thumbnail.recycle();
		}//if
	}//releaseThumbnail
	
	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaType() {
		return this.mediaType;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return this.id;
	}
}
