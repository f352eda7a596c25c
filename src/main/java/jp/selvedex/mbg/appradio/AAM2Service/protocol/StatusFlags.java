package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class StatusFlags {

    public int speed = 0;
    public int level = 0;
    public boolean enabledFlag = true;
    public boolean visibleFlag = true;
    public boolean pressedFlag = false;
    public byte modeA = 0;
    public byte modeB = 0;
    public byte stateA = 0;
    public byte stateB = 0;
    public int timeout = 0;

    public byte packFlags()
    {
        if (enabledFlag) {
            return (byte) ((stateB << 6) | (stateA << 5) | (modeA << 1) | modeB);
        } else if (pressedFlag) {
            return (byte) ((stateB << 6) | (stateA << 5) | (modeA << 1) | modeB);
        } else {
            return (byte) ((stateB << 6) | modeB);
        }
    }

}
