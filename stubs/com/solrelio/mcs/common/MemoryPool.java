// Stand-in for the vendor's MCS transport library (not available): hands out read buffers of the
// size given to init and counts the ones in use. A released buffer is not handed out again, since
// a caller may still hold it (the dispatcher passes a full buffer on to another thread).
package com.solrelio.mcs.common;

public final class MemoryPool {
    public enum POOL_ID { DEFAULT }

    public static final POOL_ID POOL = POOL_ID.DEFAULT;

    private static int bufferSize;
    private static int inUse;

    public static synchronized boolean isInitialized() {
        return bufferSize > 0;
    }

    public static synchronized void init(POOL_ID pool, int size) throws McsException {
        if (size <= 0) {
            throw new McsException("invalid buffer size " + size);
        }
        bufferSize = size;
    }

    public static synchronized byte[] get(POOL_ID pool, String owner) throws McsException {
        if (bufferSize <= 0) {
            throw new McsException("MemoryPool not initialized (" + owner + ")");
        }
        inUse++;
        return new byte[bufferSize];
    }

    public static synchronized void release(byte[] buffer, String owner) {
        if (buffer != null && inUse > 0) {
            inUse--;
        }
    }

    public static synchronized int getBuffersInUse() {
        return inUse;
    }
}
