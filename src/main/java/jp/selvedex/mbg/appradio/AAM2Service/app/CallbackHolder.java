/*
 * Pairs a package name with its AIDL event-control callback and the owning stub; both fields stay
 * mutable within the package.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;

/** registered callback for package name */
class CallbackHolder {
    final AAM2ServiceStub owner;
    public CallbackHolder(AAM2ServiceStub owner, String aPackageName, IExtEventControl aCallback) {
        this.owner = owner;
        packageName = aPackageName;
        callback = aCallback;
    }
    String packageName;
    IExtEventControl callback;
}
