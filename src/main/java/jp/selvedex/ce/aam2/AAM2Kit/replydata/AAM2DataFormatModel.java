/*
 * Turns track reply objects into big-endian byte arrays, and reads an 8-byte track token from
 * request bytes. Each writer writes through a DataOutputStream over a ByteArrayOutputStream.
 * formatTrackInfoReplyData picks one onSend...Reply writer by its type code (2 to 6). Each writer
 * checks the runtime class of its argument, throws IllegalArgumentException on a mismatch, and
 * writes a type byte followed by the track token and its payload. The settings reply has its own
 * entry point and packs eight has-flags into one bit mask. Writers pass any IOException they catch
 * to ExtScreenHelper.ExtLog_Error and return null instead of throwing.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;

public class AAM2DataFormatModel {

    private static final byte TRACK_INFOMATION_SETTING_MASK = (byte) 0xFF;
    private static final byte TRACK_INFOMATION_SETTING_DEFAULT = (byte) 0x00;
    /**
     * Each of these bits in the settings mask byte stands for one has-flag, and the bits are
     * combined with OR. For example, title and artwork together give 0x02 | 0x20 = 0x22.
     */
    private static final byte TRACK_INFOMATION_MASK = (byte) 0x01;
    private static final byte TRACK_TITLE_MASK = (byte) 0x02;
    private static final byte ARTIST_NAME_MASK = (byte) 0x04;
    private static final byte ALBUM_TITLE_MASK = (byte) 0x08;
    private static final byte GENRE_NAME_MASK = (byte) 0x10;
    private static final byte ARTWORK_MASK = (byte) 0x20;
    private static final byte ELAPSED_TIME_MASK = (byte) 0x40;
    private static final byte RATING_MASK = (byte) 0x80;
    /**
     * Appended to each string payload so the UTF-8 bytes end with a zero terminator, and that
     * terminator is counted in the length prefix.
     */
    private static final char NULL_CHAR = (char) 0x00;

    /**
     * Values for the second byte of the settings reply, chosen from isAutoNotification.
     */
    public static final int AUTO_NOTIFICATION_OFF = 0;
    public static final int AUTO_NOTIFICATION_ON = 1;

    /**
     * Builds a four-byte settings reply: type, auto-notification flag, bit mask of available
     * fields, and a trailing zero byte. For example, type 1 with auto notification on and title
     * and artwork available gives 01 01 22 00. Any other subclass throws IllegalArgumentException.
     */
    public static byte[] formatTrackSettingInfoReplyData(AAM2TrackReplyData replyData) {
        if (!(replyData instanceof AAM2TrackSettingInfoReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackSettingInfoReplyData data = (AAM2TrackSettingInfoReplyData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        byte mask = TRACK_INFOMATION_SETTING_DEFAULT;

        try {
            // Only type 1 is formatted; any other type returns null rather than a partial array.
            if (data.getType() != 1) {
                return null;
            }
            out.writeByte(data.getType());
            if (data.isAutoNotification()) {
                out.writeByte(AUTO_NOTIFICATION_ON);
            } else {
                out.writeByte(AUTO_NOTIFICATION_OFF);
            }

            // Each available field sets its own bit with OR, and an absent field leaves its bit as
            // it was, so the mask starts at zero and only gains bits.
            if (data.hasTrackInformation()) {
                mask |= TRACK_INFOMATION_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasTrackTitle()) {
                mask |= TRACK_TITLE_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasArtistName()) {
                mask |= ARTIST_NAME_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasAlbumTitle()) {
                mask |= ALBUM_TITLE_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasGenreName()) {
                mask |= GENRE_NAME_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasArtwork()) {
                mask |= ARTWORK_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasElapsedTime()) {
                mask |= ELAPSED_TIME_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            if (data.hasRatingValue()) {
                mask |= RATING_MASK;
            } else {
                mask &= ~TRACK_INFOMATION_SETTING_DEFAULT;
            }

            // writeByte keeps the low eight bits, so RATING_MASK 0x80 goes out as a single byte
            // even though its Java byte value is negative.
            out.writeByte(mask);

            // Trailing zero byte that closes the four-byte reply.
            out.writeByte(TRACK_INFOMATION_SETTING_DEFAULT);

            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel formatTrackSettingInfoReplyData", e);
            return null;
        }
    }

    /**
     * Dispatches on type: 2 track information, 3 title, 4 artist, 5 album, 6 elapsed time; any
     * other type returns null. The chosen writer throws IllegalArgumentException if the class of
     * replyData does not fit the type, for example type 3 with an artist-name object.
     */
    public static byte[] formatTrackInfoReplyData(int type, AAM2TrackInfoReplyDataBase replyData) {
        byte[] result = null;
        switch (type) {
        case 2:
            result = onSendTrackInfomationReply(replyData);
            break;
        case 3:
            result = onSendTrackTitleReply(replyData);
            break;
        case 4:
            result = onSendArtistNameReply(replyData);
            break;
        case 5:
            result = onSendAlbumTitleReply(replyData);
            break;
        case 6:
            result = onSendElapsedTimeReply(replyData);
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Writes the type byte, the 8-byte token, then the track number and duration as 2-byte shorts,
     * 13 bytes in all. writeShort keeps only the low 16 bits of each int.
     */
    public static byte[] onSendTrackInfomationReply(AAM2TrackInfoReplyDataBase replyData) {
        if (!(replyData instanceof AAM2TrackInfoReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackInfoReplyData data = (AAM2TrackInfoReplyData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        try {
            out.writeByte(data.getType());
            out.writeLong(data.getTrackToken());
            out.writeShort(data.getTrackNumber());
            out.writeShort(data.getDurationTime());
            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel onSendTrackInfomationReply", e);
            return null;
        }

    }

    /**
     * Writes the type byte, the 8-byte token, a 2-byte length, then the UTF-8 title with a zero
     * terminator. For example, token 7 and title "Abc" give 03, 00 00 00 00 00 00 00 07, 00 04, 41
     * 62 63 00, which is 15 bytes. A null title or a -1 token gives a zero length followed by one
     * zero byte, 12 bytes in all.
     */
    public static byte[] onSendTrackTitleReply(AAM2TrackInfoReplyDataBase replyData) {
        if (!(replyData instanceof AAM2TrackTitleReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackTitleReplyData data = (AAM2TrackTitleReplyData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        String str = null;

        try {
            out.writeByte(data.getType());
            out.writeLong(data.getTrackToken());
            str = data.getTrackTitle();
            // A token of -1 is treated like a missing string, so the zero length and single zero
            // byte are written even if a title is set.
            if (data.getTrackToken() == -1L
                    || str == null) {
                out.writeShort(0);
                out.writeByte(0);
            } else {
                str = str + NULL_CHAR;
                // The length counts encoded bytes including the terminator, not characters, so
                // multibyte characters make it larger than str.length(). Above 65535, only the low
                // 16 bits are written. An UnsupportedEncodingException from getBytes is an
                // IOException and ends in the catch below.
                out.writeShort(str.getBytes("utf8").length);
                out.write(str.getBytes("utf8"));
            }

            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel onSendTrackTitleReply", e);
            return null;
        }
    }

    /**
     * Same layout as the title reply, with the artist name as payload and the same handling of a
     * -1 token and a null name.
     */
    public static byte[] onSendArtistNameReply(AAM2TrackInfoReplyDataBase replyData) {
        if (!(replyData instanceof AAM2TrackArtistNameReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackArtistNameReplyData data = (AAM2TrackArtistNameReplyData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        String str = null;

        try {
            out.writeByte(data.getType());
            out.writeLong(data.getTrackToken());
            str = data.getArtistName();
            if (data.getTrackToken() == -1L
                    || str == null) {
                out.writeShort(0);
                out.writeByte(0);
            } else {
                str = str + NULL_CHAR;
                out.writeShort(str.getBytes("utf8").length);
                out.write(str.getBytes("utf8"));
            }

            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel onSendArtistNameReply", e);
            return null;
        }
    }

    /**
     * Same layout as the title reply, with the album title as payload and the same handling of a
     * -1 token and a null title.
     */
    public static byte[] onSendAlbumTitleReply(AAM2TrackInfoReplyDataBase replyData) {
        if (!(replyData instanceof AAM2TrackAlbumTitleReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackAlbumTitleReplyData data = (AAM2TrackAlbumTitleReplyData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        String str = null;

        try {
            out.writeByte(data.getType());
            out.writeLong(data.getTrackToken());
            str = data.getAlbumTitle();
            if (data.getTrackToken() == -1L
                    || str == null) {
                out.writeShort(0);
                out.writeByte(0);
            } else {
                str = str + NULL_CHAR;
                out.writeShort(str.getBytes("utf8").length);
                out.write(str.getBytes("utf8"));
            }

            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel onSendAlbumTitleReply", e);
            return null;
        }
    }

    /**
     * Writes the type byte, the 8-byte token and the elapsed time as a 2-byte short, 11 bytes in
     * all. Values above 65535 keep only their low 16 bits.
     */
    public static byte[] onSendElapsedTimeReply(AAM2TrackInfoReplyDataBase replyData) {
        if (!(replyData instanceof AAM2TrackElapsedTimeNotificationData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        AAM2TrackElapsedTimeNotificationData data = (AAM2TrackElapsedTimeNotificationData) replyData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        try {
            out.writeByte(data.getType());
            out.writeLong(data.getTrackToken());
            out.writeShort(data.getElapsedTime());
            return baos.toByteArray();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel onSendElapsedTimeReply", e);
            return null;
        }
    }

    /**
     * Reads the first eight bytes of data as a big-endian long and ignores the rest. Fewer than
     * eight bytes raise EOFException, which is logged and turned into -1, the same token value the
     * string writers treat as no track.
     */
    public static long formatTrackInfoRequestData(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        try {
            return in.readLong();
        } catch (IOException e) {
            ExtScreenHelper.ExtLog_Error("AAM2DataFormatModel formatTrackInfoRequestData", e);
            return -1;
        }
    }

}
