/*
 * Mutable connection state and request flags, with packFlags folding four of the byte fields into
 * one status byte.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class StatusFlags {

    public int locMailNeedCount = 0;
    public int locationNeedCount = 0;
    public boolean hdmiCertified = true;
    public boolean hdmiCertifyNeeded = true;
    public boolean certifyPage = false;
    public byte foregroundInfo = 0;
    public byte locationRequest = 0;
    public byte soundInterruptRequest = 0;
    public byte geoLocationRequest = 0;
    public int applicationToken = 0;

    public byte packFlags()
    {
        // Bits: geoLocationRequest 6, soundInterruptRequest 5, foregroundInfo 1, locationRequest
        // 0, all unmasked, so values above 1 spill into other bits. With each set to 1, the result
        // is 0x63 when hdmiCertified or certifyPage holds, else 0x41, since bits 5 and 1 are
        // dropped.
        if (hdmiCertified) {
            return (byte) ((geoLocationRequest << 6) | (soundInterruptRequest << 5) | (foregroundInfo << 1) | locationRequest);
        } else if (certifyPage) {
            return (byte) ((geoLocationRequest << 6) | (soundInterruptRequest << 5) | (foregroundInfo << 1) | locationRequest);
        } else {
            return (byte) ((geoLocationRequest << 6) | locationRequest);
        }
    }

}
