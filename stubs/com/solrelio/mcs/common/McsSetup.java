// Stand-in for the vendor's MCS transport library (not available): keeps the setup flags the
// library was initialised with.
package com.solrelio.mcs.common;

public final class McsSetup {
    private static int flags;

    public static synchronized void init(int setupFlags) {
        flags = setupFlags;
    }

    public static synchronized int getFlags() {
        return flags;
    }
}
