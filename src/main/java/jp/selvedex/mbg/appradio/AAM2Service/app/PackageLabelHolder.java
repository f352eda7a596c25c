/*
 * Pairs a package name with its registered label; both fields stay mutable within the package.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

/** Registered label for package name */
class PackageLabelHolder {
    final AAM2ServiceStub owner;
    public PackageLabelHolder(AAM2ServiceStub owner, String packageName, String label) {
        this.owner = owner;
        this.packageName = packageName;
        this.label = label;
    }
    String packageName; String label;
}
