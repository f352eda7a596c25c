/*
 * Runnable that scheduleAccept posts to make its connection start accepting again.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

class AcceptTask implements Runnable {
    final AoaConnection owner;

    AcceptTask(AoaConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startAccepting();
    }
}
