// Stand-in for the vendor's MCS transport library (not available): big-endian field access and
// bit fields for the MCS packet frame.
package com.solrelio.mcs.utils;

import com.solrelio.mcs.logging.McsLog;

public final class ByteUtils {
    public static int readShort(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public static void writeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    public static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /** The count bits of value starting at bit start (bit 0 = least significant). */
    public static int getBits(int value, int start, int count) {
        return (value >>> start) & ((1 << count) - 1);
    }

    /** value with its count bits at start replaced by bits. */
    public static int setBits(int value, int start, int count, int bits) {
        int mask = ((1 << count) - 1) << start;
        return (value & ~mask) | ((bits << start) & mask);
    }

    public static void dumpData(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X ", data[offset + i] & 0xff));
        }
        McsLog.log("ByteUtils", sb.toString());
    }
}
