package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * トラックトークンを持つトラック情報応答電文データの基底クラス
 * 
 *
 */
public class TrackInfoReplyDataBase extends TrackReplyData {

	/**
	 * A value of -1 makes the title, artist and album replies send an empty string field.
	 */
	private long trackToken;
	
	/**
	 * コンストラクタ
	 * @param type タイプ
	 * @param trackToken トラックトークン
	 */
	public TrackInfoReplyDataBase(int type, long trackToken) {
		super(type);
		setTrackToken(trackToken);
	}
	/**
	 * トラックトークンを返します。
	 * 
	 * @return トラックトークン
	 *  
	 */
	public long getTrackToken() {
		return trackToken;
	}
	/**
	 * トラックトークンを設定します。
	 * 
	 * @param trackToken トラックトークン
	 *  
	 */
	public void setTrackToken(long trackToken) {
		this.trackToken = trackToken;
	}

	
}
