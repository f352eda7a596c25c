/*
 * Holds an elapsed time for one track token with type fixed at 6, so onSendElapsedTimeReply writes
 * it as two bytes; it is 0 until set.
 */
package jp.selvedex.ce.aam2.AAM2Kit.replydata;

public class AAM2TrackElapsedTimeNotificationData extends AAM2TrackInfoReplyDataBase {

    // Track Elapsed Time
    private int elapsedTime;

    public AAM2TrackElapsedTimeNotificationData(long trackToken) {
        super(6, trackToken);
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

}
