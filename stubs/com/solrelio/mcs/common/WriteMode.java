// Stand-in for the vendor's MCS transport library (not available). eInterlocked: writes on a
// layer are serialised, so frames from several threads never interleave.
package com.solrelio.mcs.common;

public enum WriteMode {
    eInterlocked
}
