/*
 * Wraps one native handle from the PFormat library for encoding and decoding messages. A handle of
 * 0 means create failed or release already ran; then every method does nothing and returns false
 * or null. decodeData passes bytes to the native side and fetchResult copies out a decoded type
 * byte and payload, while encodeData returns a fresh copy of the encoded bytes. Each instance
 * reuses one set of 2560-byte buffers for every call, so each result is copied before it is
 * returned.
 */
package jp.selvedex.mbg.appradio.AppRadioService.pformat;

public class PFormatEngine {
    static {
        try {
            // A load failure is only printed; the class still loads and the first native call then
            // throws UnsatisfiedLinkError.
            System.loadLibrary("PFormat");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("load library failed.");
            System.out.println(e.toString());
        }
    }
    
    private boolean closed = false;
    private int handle = 0;
    private byte[] encodeBuffer = null;
    private byte[] decodeBuffer = null;
    private byte[] resultType = null;
    
    /**
     * Buffers are allocated only when create returns a non-zero handle.
     */
    private PFormatEngine() {
        handle = create();
        if (0 != handle) {
            initialize(handle);
            encodeBuffer = new byte[2560];
            decodeBuffer = new byte[2560];
            resultType = new byte[1];
        }
    }
    
    public static PFormatEngine newInstance() {
        return new PFormatEngine();
    }
    
    private native int getDecodedResult(int handle, byte[] resultType, byte[] decodeBuffer);
    private native boolean decode(int handle, byte[] src, int srcLen);
    private native int encode(int handle, byte msgType, byte[] src, int srcLen, byte[] encodeBuffer);
    private native int create();
    private native void initialize(int handle);
    private native void destroy(int handle);
    
    public boolean fetchResult(PFormatResult result) {
        boolean ret = false;
        
        if (0 != handle) {
            final byte[] resultType = this.resultType;
            final byte[] decodeBuffer = this.decodeBuffer;
            
            int resultLen = getDecodedResult(handle, resultType, decodeBuffer);
            // Only a positive length counts as a result; otherwise result is left untouched and
            // false is returned.
            if (resultLen > 0) {
                result.type = resultType[0];
                result.payload = new byte[resultLen];
                System.arraycopy(decodeBuffer, 0, result.payload, 0, resultLen);
            
                ret = true;
            }
        }
        return ret;
    }
    
    public boolean decodeData(byte[] src, int srcLen) {
        boolean ret = false;
        if (0 != handle) {
            ret = decode(handle, src, srcLen);
        }
        return ret;
    }
    
    public byte[] encodeData(byte msgType, byte[] src, int srcLen) {
        byte[] ret = null;
        int encodeLen = 0;
        
        if (0 != handle) {
            final byte[] encodeBuffer = this.encodeBuffer;
            encodeLen = encode(handle, msgType, src, srcLen, encodeBuffer);
            if (encodeLen > 0) {
                ret = new byte[encodeLen];
                System.arraycopy(encodeBuffer, 0, ret, 0, encodeLen);
            }
        }
        return ret;
    }
    
    public void release() {
        // Zeroing the handle makes later calls no-ops and a second release harmless.
        if (0 != handle) {
            destroy(handle);
            handle = 0;
            encodeBuffer = null;
            decodeBuffer = null;
            resultType = null;
        }
    }
    
    /**
     * Frees the native handle if release was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        
        if (0 != handle) {
            destroy(handle);
            handle = 0;
        }
    }
}
