/*
 * Holds an artist name for one track token with type fixed at 4, so onSendArtistNameReply writes
 * it; a null name is sent empty.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

public class AAM2TrackArtistNameReplyData extends AAM2TrackInfoReplyDataBase {

    // Track Artist Name
    private String artistName;

    public AAM2TrackArtistNameReplyData(long trackToken) {
        super(4, trackToken);
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

}
