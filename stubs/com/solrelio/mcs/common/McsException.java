// Stand-in for the vendor's MCS transport library (not available).
package com.solrelio.mcs.common;

public class McsException extends Exception {
    public McsException(String message) {
        super(message);
    }

    public McsException(String message, Throwable cause) {
        super(message, cause);
    }
}
