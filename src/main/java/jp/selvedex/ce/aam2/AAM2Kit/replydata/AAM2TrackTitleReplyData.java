/*
 * Holds a track title for one track token with type fixed at 3, so onSendTrackTitleReply writes
 * it; a null title is sent empty.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

public class AAM2TrackTitleReplyData extends AAM2TrackInfoReplyDataBase {

    // Track Title
    private String trackTitle;

    public AAM2TrackTitleReplyData(long trackToken) {
        super(3, trackToken);
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

}
