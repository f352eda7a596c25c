package jp.selvedex.mbg.appradio.AAM2Service.aoa;

class TimeoutCheckTask implements Runnable {
    final AoaConnection owner;

    TimeoutCheckTask(AoaConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A timeout in STATE_CONNECTED or STATE_ESTABLISHED forces a stop and a delayed re-accept.
        if (this.owner.state == AoaConnection.STATE_CONNECTED || this.owner.state == AoaConnection.STATE_ESTABLISHED) {
            this.owner.writeLog("AOA mTimeOutCheckRunable timeout.", null, 0);
            this.owner.scheduleAccept();
        }
    }
}
