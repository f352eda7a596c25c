/*
 * Pairs a package name with a parking-send flag; both are set once in the constructor and
 * afterwards only read through two getters.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

class Priority {
    private boolean bSendParking;
    private String strPkgName ;
    /**
     * Stores both arguments unchecked, so a null name comes back as null from getStrPkgName.
     */
    public Priority(boolean bSendParking, String strPkgName) {
        this.bSendParking = bSendParking;
        this.strPkgName = strPkgName;
    }

    public String getStrPkgName() {
        return strPkgName;
    }

    public boolean isbSendParking() {
        return bSendParking;
    }
}
