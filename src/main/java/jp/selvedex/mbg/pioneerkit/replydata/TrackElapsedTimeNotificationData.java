package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * 再生位置情報応答電文データクラス
 * 
 *
 */
public class TrackElapsedTimeNotificationData extends TrackInfoReplyDataBase{
	
	/**
	 * Only the low 16 bits of this value are sent, so values above 65535 wrap.
	 */
	private int elapsedTime;
	
	/**
	 * コンストラクタ
	 * @param trackToken トラックトークン
	 */
	public TrackElapsedTimeNotificationData(long trackToken) {
		super(0x06, trackToken);
	}
	
	/**
	 * 再生位置情報を返します。
	 * 
	 * @return 再生位置情報
	 *  
	 */
	public int getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * 再生位置情報を設定します。
	 * 
	 * @param elapsedTime 再生位置情報 
	 *  
	 */
	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
}
