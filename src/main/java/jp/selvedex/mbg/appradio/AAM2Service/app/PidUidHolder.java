/*
 * Holds a pid and uid pair for a package. Only the pid has a getter; the uid stays private.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

/** Registered pid and uid for package name*/
public class PidUidHolder {
    final AAM2ServiceStub owner;
    public PidUidHolder(AAM2ServiceStub owner, int pid, int uid) {
        this.owner = owner;
        this.pid = pid;
        this.uid = uid;
    }
    public int getPid() { return pid; }
    private int pid;
    private int uid;
}
