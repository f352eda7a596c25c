package jp.selvedex.ce.aam2.AAM2Kit.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteConverterTest {

    @Test
    public void readsBigEndianLongAndGivesMinusOneWhenShort() {
        assertEquals(256L, ByteConverter.readLong(new byte[] {0, 0, 0, 0, 0, 0, 1, 0, 9}));
        assertEquals(-1L, ByteConverter.readLong(new byte[] {1, 2, 3}));
    }
}
