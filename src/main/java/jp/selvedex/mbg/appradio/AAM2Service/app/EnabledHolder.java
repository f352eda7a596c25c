/*
 * Holds an enabled flag given by the caller and an active flag that always starts true.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

/** enabled and active flags */
public class EnabledHolder {
    final AAM2ServiceStub owner;
    public EnabledHolder(AAM2ServiceStub owner, boolean enable) {
        this.owner = owner;
        this.enabled = enable; this.active = true;
    }
    boolean enabled; boolean active;
}
