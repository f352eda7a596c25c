/*
 * Holds an album title for one track token with type fixed at 5, so onSendAlbumTitleReply writes
 * it; a null title is sent empty.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

public class AAM2TrackAlbumTitleReplyData extends AAM2TrackInfoReplyDataBase {

    // Track Album Title
    private String albumTitle;

    public AAM2TrackAlbumTitleReplyData(long trackToken) {
        super(5, trackToken);
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

}
