package jp.selvedex.mbg.pioneerkit.replydata;

/**
 * アルバムタイトル応答電文データクラス
 * 
 *
 */
public class TrackAlbumTitleReplyData extends TrackInfoReplyDataBase {
	
	/**
	 * If this stays null, the reply carries an empty, zero-length title.
	 */
	private String albumTitle;

	/**
	 * コンストラクタ
	 * @param trackToken トラックトークン
	 */
	public TrackAlbumTitleReplyData(long trackToken) {
		// 0x05 is the type that formatTrackInfoReplyData routes to onSendAlbumTitleReply.
		super(0x05, trackToken);
	}
	
	/**
	 * アルバムタイトルを返します。
	 * 
	 * @return アルバムタイトル
	 *  
	 */
	public String getAlbumTitle() {
		return albumTitle;
	}

	/**
	 * アルバムタイトルを設定します。
	 * 
	 * @param albumTitle アルバムタイトル 
	 *  
	 */
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	
}
