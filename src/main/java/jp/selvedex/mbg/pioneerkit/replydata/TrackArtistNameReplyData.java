package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * アーティスト名応答電文データクラス
 * 
 *
 */
public class TrackArtistNameReplyData extends TrackInfoReplyDataBase {

	private String artistName;

	/**
	 * コンストラクタ
	 * @param trackToken トラックトークン
	 */
	public TrackArtistNameReplyData(long trackToken) {
		// 0x04 is the type that formatTrackInfoReplyData routes to onSendArtistNameReply.
		super(0x04, trackToken);
	}
	
	/**
	 * アーティスト名を返します。
	 * 
	 * @return アーティスト名
	 *  
	 */
	public String getArtistName() {
		return artistName;
	}

	/**
	 * アーティスト名を設定します。
	 * 
	 * @param artistName アーティスト名 
	 *  
	 */
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
}
