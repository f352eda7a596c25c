/*
 * Adds a track token to the type passed up to AAM2TrackReplyData. Each subclass supplies a fixed
 * type code, and the writers emit the token as eight bytes after the type.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

public class AAM2TrackInfoReplyDataBase extends AAM2TrackReplyData {

    // Track ID
    private long trackToken;

    public AAM2TrackInfoReplyDataBase(int type, long trackToken) {
        super(type);
        setTrackToken(trackToken);
    }

    public long getTrackToken() {
        return trackToken;
    }

    public void setTrackToken(long trackToken) {
        this.trackToken = trackToken;
    }

}
