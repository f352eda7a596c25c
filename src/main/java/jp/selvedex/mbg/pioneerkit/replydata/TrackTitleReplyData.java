package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * トラックタイトル応答電文データクラス
 * 
 *
 */
public class TrackTitleReplyData extends TrackInfoReplyDataBase {

	private String trackTitle;

	/**
	 * コンストラクタ
	 * @param trackToken トラックトークン
	 */
	public TrackTitleReplyData(long trackToken) {
		// 0x03 is the type that formatTrackInfoReplyData routes to onSendTrackTitleReply.
		super(0x03, trackToken);
	}
	
	/**
	 * トラックタイトルを返します。
	 * 
	 * @return トラックタイトル
	 *  
	 */
	public String getTrackTitle() {
		return trackTitle;
	}
	/**
	 * トラックタイトルを設定します。
	 * 
	 * @param trackTitle トラックタイトル 
	 *  
	 */
	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	
}
