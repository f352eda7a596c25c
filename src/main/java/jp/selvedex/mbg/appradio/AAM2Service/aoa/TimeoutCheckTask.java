package jp.selvedex.mbg.appradio.AAM2Service.aoa;

class TimeoutCheckTask implements Runnable {
    final AoaConnection owner;

    TimeoutCheckTask(AoaConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The literals equal STATE_CONNECTED and STATE_ESTABLISHED. A timeout in either state
        // forces a stop and a delayed re-accept.
        if (this.owner.state == 65283 || this.owner.state == 65282) {
            this.owner.writeLog("AOA mTimeOutCheckRunable timeout.", null, 0);
            this.owner.scheduleAccept();
        }
    }
}
