/*
 * Turns track-related reply data into big-endian byte arrays through a DataOutputStream over a
 * ByteArrayOutputStream, and reads a track token back out of a request array.
 * formatTrackSettingInfoReplyData packs the per-field has-flags into one bitmask byte.
 * formatTrackInfoReplyData picks one of the onSend builders by type code. Each builder checks the
 * runtime class of its argument, then writes the type byte and the 8-byte track token, followed by
 * its own payload. All methods are static and share only the constants; a class mismatch throws
 * IllegalArgumentException, while an IOException prints a stack trace and returns null.
 */
package jp.selvedex.mbg.pioneerkit.replydata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * 接続先へ出力するトラック関連の応答電文データをフォーマットするクラス
 * 
 *
 */
public class DataFormatModel {
	
	/** 
	 * トラック更新通知　自動通知  OFF定数
	 */
	public static final int AUTO_NOTIFICATION_OFF = 0;
	/** 
	 * トラック更新通知　自動通知  ON定数
	 */
	public static final int AUTO_NOTIFICATION_ON = 1;

	/**
	 * One bit per field in the settings byte, from bit 0 (track information) up to bit 7 (rating),
	 * so the eight masks fill the whole byte.
	 */
	private static final byte TRACK_INFOMATION_MASK = 0x01;
	private static final byte TRACK_TITLE_MASK      = 0x02;
	private static final byte ARTIST_NAME_MASK      = 0x04;
	private static final byte ALBUM_TITLE_MASK      = 0x08;
	private static final byte GENRE_NAME_MASK       = 0x10;
	private static final byte ARTWORK_MASK          = 0x20;
	/**
	 * 0x80 is outside the byte range, so the cast stores it as -128; it still sets only the top
	 * bit once the result is cast back to byte.
	 */
	private static final byte ELAPSED_TIME_MASK     = (byte) 0x40;
	private static final byte RATING_MASK           = (byte) 0x80;

	/**
	 * As a byte this is -1, which widens to an all-ones int, so ANDing with it leaves every mask
	 * unchanged.
	 */
	private static final byte TRACK_INFOMATION_SETTING_MASK      = (byte) 0xFF;

	/**
	 * Appended to string payloads so that each one goes out NUL-terminated, with the terminator
	 * counted in the length field.
	 */
	private static final char NULL_CHAR = '\0';
	
	private static final byte TRACK_INFOMATION_SETTING_DEFAULT = (byte) 0x00;
	
	/**
	 * トラック更新通知設定情報応答電文データのフォーマットデータを返却します。
	 * @param data 生成元になるデータ
	 * @return トラック更新通知設定情報応答電文データのフォーマットデータ
	 */
	public static byte[] formatTrackSettingInfoReplyData( TrackReplyData data ) {
		// Checked before the cast so that a wrong subclass fails with IllegalArgumentException
		// rather than ClassCastException.
		if (!(data instanceof TrackSettingInfoReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackSettingInfoReplyData trackData = (TrackSettingInfoReplyData)data;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// Only type 0x01 is formatted; any other type returns null before a byte is written.
			if (trackData.getType() != 0x01) {
				return null;
			}
			
			dos.writeByte(trackData.getType());
			
			if (trackData.isAutoNotification()) {
				dos.writeByte(AUTO_NOTIFICATION_ON);
			} else {
				dos.writeByte(AUTO_NOTIFICATION_OFF);
			}
			
			// Worked example: with track information, track title and rating present and all
			// others absent, the bits give 0x01 | 0x02 | 0x80 = 0x83.
			byte current = TRACK_INFOMATION_SETTING_DEFAULT;
			
			// トラック情報 マスク
			if (trackData.hasTrackInformation()) {
				// & binds tighter than |, so this evaluates as current | (mask & 0xFF), which is
				// simply current | mask.
				current = (byte) (current | TRACK_INFOMATION_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				// current starts at zero, so each clear branch leaves it unchanged here; it only
				// matters if the starting value ever has bits set.
				current = (byte) (current & ~TRACK_INFOMATION_MASK & TRACK_INFOMATION_SETTING_MASK);
			}

			// トラックタイトル マスク
			if (trackData.hasTrackTitle()) {
				current = (byte) (current | TRACK_TITLE_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~TRACK_TITLE_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// アーティスト名 マスク
			if (trackData.hasArtistName()) {
				current = (byte) (current | ARTIST_NAME_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~ARTIST_NAME_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// アルバムタイトル マスク
			if (trackData.hasAlbumTitle()) {
				current = (byte) (current | ALBUM_TITLE_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~ALBUM_TITLE_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// ジャンル名 マスク
			if (trackData.hasGenreName()) {
				current = (byte) (current | GENRE_NAME_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~GENRE_NAME_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// アートワーク マスク
			if (trackData.hasArtwork()) {
				current = (byte) (current | ARTWORK_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~ARTWORK_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// 再生位置情報 マスク
			if (trackData.hasElapsedTime()) {
				current = (byte) (current | ELAPSED_TIME_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~ELAPSED_TIME_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// トラックレーティングデータ マスク
			if (trackData.hasRatingValue()) {
				current = (byte) (current | RATING_MASK & TRACK_INFOMATION_SETTING_MASK);
			} else {
				current = (byte) (current & ~RATING_MASK & TRACK_INFOMATION_SETTING_MASK);
			}
			
			// The finished reply is always four bytes: type, auto-notification flag, field bitmask
			// and a reserved zero.
			dos.writeByte(current);
			
			// リザーブ
			dos.writeByte(0);
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * トラック更新通知応答電文データのフォーマットデータを返却します。
	 * @param type タイプ
	 * @param data 生成元になるデータ
	 * @return トラック更新通知応答電文データのフォーマットデータ
	 */
	public static byte[] formatTrackInfoReplyData(int type, TrackInfoReplyDataBase data) {
		byte[] replyData = null;
		
		// These codes match the types passed to super by the subclasses (0x03 title, 0x04 artist,
		// 0x05 album, 0x06 elapsed time). data must be the matching subclass or the builder
		// throws, and an unknown code returns null.
		switch(type) {
		case 0x02:
			// トラック情報
			replyData = onSendTrackInfomationReply(data);
			break;
		case 0x03:
			// トラックタイトル
			replyData = onSendTrackTitleReply(data);
			break;
		case 0x04:
			// アーティスト名
			replyData = onSendArtistNameReply(data);
			break;
		case 0x05:
			// アルバムタイトル
			replyData = onSendAlbumTitleReply(data);
			break;
		case 0x06:
			// 再生位置情報
			replyData = onSendElapsedTimeReply(data);
			break;
		default:
		}
		return replyData;
	}

	/**
	 * トラック情報応答出力データを作成します。
	 * @param param 生成元になるデータ
	 * @return データ
	 */
	public static byte[] onSendTrackInfomationReply(TrackInfoReplyDataBase param) {
		if (!(param instanceof TrackInfoReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackInfoReplyData data = (TrackInfoReplyData)param;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeByte(data.getType());
			// The layout is type (1 byte), token (8), track number (2) and duration (2), 13 bytes
			// in all; writeShort keeps only the low 16 bits of each int.
			dos.writeLong(data.getTrackToken());
			dos.writeShort(data.getTrackNumber());
			dos.writeShort(data.getDurationTime());
		
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}

	/**
	 * トラックタイトル応答出力データを作成します。
	 * @param param 生成元になるデータ
	 * @return データ
	 */
	public static byte[] onSendTrackTitleReply(TrackInfoReplyDataBase param) {
		if (!(param instanceof TrackTitleReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackTitleReplyData data = (TrackTitleReplyData)param;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeByte(data.getType());
			dos.writeLong(data.getTrackToken());
			
			String trackTitle = data.getTrackTitle();
			
			// A token of -1 or a null title yields an empty string field. Example: title "Abc"
			// with token 7 gives "Abc\0", so the length is 4 and the reply is 1 + 8 + 2 + 4 = 15
			// bytes.
			if (data.getTrackToken() != -1L &&
				trackTitle != null) {
				
				trackTitle += NULL_CHAR; 
				// The length counts UTF-8 bytes, not chars, including the terminator; a two-byte
				// character such as "é" adds 2. writeShort keeps only the low 16 bits of a larger
				// count.
				dos.writeShort(trackTitle.getBytes("utf8").length);
				dos.write(trackTitle.getBytes("utf8"));
			} else {
				// In the empty case the length field is 0, yet one zero byte still follows, so
				// this reply is 1 + 8 + 2 + 1 = 12 bytes.
				dos.writeShort(0);
				dos.writeByte(0);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}

	/**
	 * アーティスト名応答出力データを作成します。
	 * @param param 生成元になるデータ
	 * @return データ
	 */
	public static byte[] onSendArtistNameReply(TrackInfoReplyDataBase param) {
		if (!(param instanceof TrackArtistNameReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackArtistNameReplyData data = (TrackArtistNameReplyData)param;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeByte(data.getType());
			dos.writeLong(data.getTrackToken());
			
			String artistName = data.getArtistName();
			
			if (data.getTrackToken() != -1L &&
					artistName != null) {
	
				// Same null-terminated UTF-8 layout and empty-case rule as the track title reply.
				artistName += NULL_CHAR; 
				dos.writeShort(artistName.getBytes("utf8").length);
				dos.write(artistName.getBytes("utf8"));
			} else {
				dos.writeShort(0);
				dos.writeByte(0);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}

	/**
	 * アルバムタイトル応答出力データを作成します。
	 * @param param 生成元になるデータ
	 * @return データ
	 */
	public static byte[] onSendAlbumTitleReply(TrackInfoReplyDataBase param) {
		if (!(param instanceof TrackAlbumTitleReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackAlbumTitleReplyData data = (TrackAlbumTitleReplyData)param;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeByte(data.getType());
			dos.writeLong(data.getTrackToken());
			
			String albumTitle = data.getAlbumTitle();
			
			if (data.getTrackToken() != -1L &&
					albumTitle != null) {
	
				// Same null-terminated UTF-8 layout and empty-case rule as the track title reply.
				albumTitle += NULL_CHAR; 
				dos.writeShort(albumTitle.getBytes("utf8").length);
				dos.write(albumTitle.getBytes("utf8"));
			} else {
				dos.writeShort(0);
				dos.writeByte(0);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}

	/**
	 * 再生位置応答出力データを作成します。
	 * @param param 生成元になるデータ
	 * @return データ
	 */
	public static byte[] onSendElapsedTimeReply(TrackInfoReplyDataBase param) {
		if (!(param instanceof TrackElapsedTimeNotificationData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		TrackElapsedTimeNotificationData data = (TrackElapsedTimeNotificationData)param;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeByte(data.getType());
			dos.writeLong(data.getTrackToken());
			// The reply is 11 bytes (type, token, elapsed time); the int elapsed time is cut to
			// its low 16 bits.
			dos.writeShort(data.getElapsedTime());
		
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();
	}

	/**
	 * トラック情報要求電文データをフォーマットし、そのトラックトークンを返却します。
	 * @param data 対象データ
	 * @return トラックトークン(読み込みに失敗した場合は -1)
	 */
	public static long formatTrackInfoRequestData(byte[] data) {
		// Only the first 8 bytes are read, as a big-endian long; extra bytes are ignored. An array
		// shorter than 8 bytes raises EOFException and falls through to -1.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			return dis.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return -1L;
	}

}
