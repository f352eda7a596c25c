/*
 * Immutable record of one package's authorization result; AppAuthorizer creates it as allowed
 * after a verified code and as denied otherwise.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

class AuthEntry {

    private String packageName;
    private boolean allowed;

    public AuthEntry(boolean allow, String packageName) {
        allowed = allow;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
