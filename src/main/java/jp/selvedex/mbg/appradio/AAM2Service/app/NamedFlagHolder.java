/*
 * Pairs a package name with an active flag, which the constructor sets to the given enabled value.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

/** enabled flag for package name */
class NamedFlagHolder {
    final AAM2ServiceStub owner;
    public NamedFlagHolder(AAM2ServiceStub owner, String packageName, boolean enabled) {
        this.owner = owner;
        active = false; name = packageName; active = enabled;
    }
    String name; boolean active;
}
