package jp.selvedex.mbg.appradio.AAM2Service.app;

/** package entry with a counter and an enabled flag */
class RetryPackageHolder {
    final AAM2ServiceStub owner;
    public RetryPackageHolder(AAM2ServiceStub owner, String packageName, int priority) {
        this.owner = owner;
        // Every new entry starts at zero retries and enabled, whatever priority is given.
        retryCount = 0; enabled = true;
        this.packageName = packageName; this.priority = priority;
    }
    String packageName; int priority; int status;
    int retryCount; boolean enabled;
}
