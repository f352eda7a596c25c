package jp.selvedex.mbg.pioneerkit.replydata;

/** Track update notification setting reply (type 0x01): auto notification and the fields the app sends. */
public class TrackSettingInfoReplyData extends TrackReplyData {

	private boolean autoNotification;
	private boolean trackInformation;
	private boolean trackTitle;
	private boolean artistName;
	private boolean albumTitle;
	private boolean genreName;
	private boolean artwork;
	private boolean elapsedTime;
	private boolean ratingValue;

	public TrackSettingInfoReplyData() {
		super(0x01);
	}

	public boolean isAutoNotification() { return autoNotification; }
	public void setAutoNotification(boolean value) { autoNotification = value; }
	public boolean hasTrackInformation() { return trackInformation; }
	public void setTrackInformation(boolean value) { trackInformation = value; }
	public boolean hasTrackTitle() { return trackTitle; }
	public void setTrackTitle(boolean value) { trackTitle = value; }
	public boolean hasArtistName() { return artistName; }
	public void setArtistName(boolean value) { artistName = value; }
	public boolean hasAlbumTitle() { return albumTitle; }
	public void setAlbumTitle(boolean value) { albumTitle = value; }
	public boolean hasGenreName() { return genreName; }
	public void setGenreName(boolean value) { genreName = value; }
	public boolean hasArtwork() { return artwork; }
	public void setArtwork(boolean value) { artwork = value; }
	public boolean hasElapsedTime() { return elapsedTime; }
	public void setElapsedTime(boolean value) { elapsedTime = value; }
	public boolean hasRatingValue() { return ratingValue; }
	public void setRatingValue(boolean value) { ratingValue = value; }
}
