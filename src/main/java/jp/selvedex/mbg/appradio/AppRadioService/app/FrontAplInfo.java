package jp.selvedex.mbg.appradio.AppRadioService.app;

class FrontAplInfo {
    final FrontAplMonitor owner;
    public String packageName;
    public int uid;

    FrontAplInfo(FrontAplMonitor owner) {
        this.owner = owner;
    }

    /**
     * Copies the package name and uid into info; the owner is not copied.
     */
    public void copyTo(FrontAplInfo info) {
        // packageName stays null until the first foreground app has been detected
        info.packageName = packageName == null ? null : new String(packageName);
        info.uid = uid;
    }
}
