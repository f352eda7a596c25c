package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * Base of the track replies a media app hands to DataFormatModel; the type is the reply's first
 * byte (0x01 setting, 0x02 track info, 0x03 title, 0x04 artist, 0x05 album, 0x06 elapsed time).
 */
public class TrackReplyData {

	private int type;

	public TrackReplyData(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
