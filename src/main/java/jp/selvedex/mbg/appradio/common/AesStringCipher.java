/*
 * Encrypts strings with AES in CBC mode using a key and IV held in fields, and converts between
 * byte arrays and lowercase hex text. encrypt pads the text with spaces up to a 16-character
 * boundary, the cipher then adds its own PKCS5 padding, and the result is returned as raw bytes.
 * decrypt instead takes hex text, decodes it with fromHex and returns the plaintext bytes with the
 * space padding still on. A single Cipher is shared and re-initialised on every call, so one
 * instance must not be used by several threads at once. Failures surface as rethrown, undeclared
 * exceptions.
 */
package jp.selvedex.mbg.appradio.common;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher {
    private String ivText = "AppRadioEncrypt1";
    private String keyText = "YOUR_AES_KEY_16B";

    /**
     * Key and IV bytes come from String.getBytes with the platform charset; AES needs a 16, 24 or
     * 32 byte key and a 16 byte IV, or init fails later inside encrypt or decrypt.
     */
    private IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
    private SecretKeySpec key = new SecretKeySpec(keyText.getBytes(), "AES");
    
    private Cipher cipher;

    public AesStringCipher(){
        try {
            // If getInstance fails the exception is only printed and cipher stays null, so each
            // later encrypt or decrypt fails at init and is reported with its [encrypt] or
            // [decrypt] prefix.
            cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }
    
    
    static public String toHex(byte[] hex) {
        String hexString = null;
        
        if (hex == null)
           return null;
        
        hexString = "";     
        for (byte aHex : hex) {
            // Each byte is masked to 0..255 and values below 0x10 get a leading zero, so every
            // byte gives exactly two digits: 0x0A becomes "0a" and -1 becomes "ff". An empty array
            // gives "".
            if ((0xFF & aHex) < 0x10){
                hexString += ("0" + Integer.toHexString((0xFF & aHex)));
            } else {
                hexString += Integer.toHexString((0xFF & aHex));
            }
        }
        
        return hexString;       
     }
    
    static public byte[] fromHex(String hex) {
        byte[] bytes = null;
        
        // Null or one-character input gives null. With an odd length the last digit is dropped:
        // "abc" decodes only "ab", giving one byte 0xAB.
        if (hex == null || hex.length() < 2)
           return null;
        
        int nBytes = hex.length() / 2;
        bytes = new byte[nBytes];
        for (int idx = 0; idx < nBytes; idx++) {
            int offset = idx * 2;
            try { 
                bytes [idx] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16); 
            }
            catch(Exception e)
            {
                // A pair that is not valid hex discards the whole result, so the caller gets null
                // rather than a partial array.
                e.printStackTrace(); 
                bytes = null;
                break;
            }
        }
        
        return bytes;   
     }
    
    private static String padToBlock(String plaintext){
        // Always adds 1 to 16 spaces: length 5 gets 11 and length 16 gets a full 16 more. This
        // counts characters, not encoded bytes, but the cipher's PKCS5 padding still completes the
        // last block.
        int count = 16-(plaintext.length()%16);
        for(int idx=0; idx < count; idx++){
            plaintext += ' ';
        }
        return(plaintext);
    }

    public byte[] encrypt( String plaintext) {
        try {
            // Null or empty text is rejected before the shared cipher is touched.
            if (plaintext == null || plaintext.length() == 0){
                throw new Exception( "Empty string" );
            }

            try{
                // Init resets the shared cipher before each use; because key and IV are fixed
                // fields, the same plaintext always encrypts to the same bytes.
                cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
                plaintext = padToBlock(plaintext);
                byte[] encrypted = cipher.doFinal(plaintext.getBytes());
                return encrypted;
            }catch (Exception e) {
                // Any cipher failure becomes a new Exception whose message has an [encrypt]
                // prefix; the original cause is not attached.
                throw new Exception( "[encrypt] " + e.getMessage() );
            }

        } catch( Exception e ) {
            // sneakyThrow itself throws, so this throw is never reached; callers receive the
            // checked Exception without it being declared.
            throw sneakyThrow(e);
        }
    }


    public byte[] decrypt( String encrypted ) {
        try {
            if (encrypted == null || encrypted.length() == 0){
                throw new Exception("Empty string");
            }

            try {
                cipher.init( Cipher.DECRYPT_MODE, this.key, this.iv );
                // If the hex is invalid, fromHex returns null and doFinal throws, which is
                // reported with the [decrypt] prefix.
                byte[] decrypted = cipher.doFinal(fromHex(encrypted));
                return decrypted;
            } catch( Exception e ) {
                throw new Exception( "[decrypt] " + e.getMessage() );
            }

        } catch( Exception e ) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable passes through unchanged and the
        // declared RuntimeException result is never produced.
        throw (T) thrown;
    }
}
