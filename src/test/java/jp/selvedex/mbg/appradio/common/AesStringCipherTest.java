package jp.selvedex.mbg.appradio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesStringCipherTest {
    @Test
    public void hexCipherTextDecryptsToTheBlockPaddedText() {
        AesStringCipher cipher = new AesStringCipher();
        String hex = AesStringCipher.toHex(cipher.encrypt("driver"));
        assertEquals(64, hex.length());
        assertNotEquals("driver", hex);
        assertEquals("driver" + "          ", new String(new AesStringCipher().decrypt(hex)));
    }
}
