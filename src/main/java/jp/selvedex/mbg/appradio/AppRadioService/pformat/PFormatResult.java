package jp.selvedex.mbg.appradio.AppRadioService.pformat;

/** decoder result */
public class PFormatResult {
    /** PFormat cmd-type byte value */
    public byte type = -1;
    /** PFormat cmd-payload byte arrays */
    public byte[] payload = null;
}
