package jp.selvedex.mbg.pioneerkit.replydata;

/** Track information reply (type 0x02): track number and duration of the given track. */
public class TrackInfoReplyData extends TrackInfoReplyDataBase {

	private short trackNumber;
	private short durationTime;

	public TrackInfoReplyData(long trackToken) {
		// 0x02 is the type that formatTrackInfoReplyData routes to onSendTrackInfomationReply.
		super(0x02, trackToken);
	}

	public short getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(short trackNumber) {
		this.trackNumber = trackNumber;
	}

	public short getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(short durationTime) {
		this.durationTime = durationTime;
	}
}
