package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

/**
 * Abstract command set for a controlled device. Every operation is left to subclasses, so this
 * class fixes only the method signatures. Listener handling comes from ListenerHolder.
 */
public abstract class DeviceControl extends ListenerHolder
{
    public abstract void setActive(boolean active);

    public abstract void setCoords(int x, int y);

    public abstract void setDeviceSpec(ExtDeviceSpecInfoIner spec);

    public abstract void setInput(int input);

    public abstract void setLocation(ExtLocationInfo info);

    public abstract void setMode(int mode);

    public abstract void setOffset(int x, int y);

    public abstract void setPowered(boolean powered);

    public abstract void setRect(int x, int y, int w, int h, int speed);

    public abstract void setSize(int w, int h);

    public abstract void setSource(int source);

    public abstract void setVolume(int volume);

    public abstract void showText(String text);

    public abstract void start();

    public abstract void stop();

    public abstract void setFocus(int dir);
    public abstract void setTrack(int code);

    public abstract void reset();
    public abstract void setEnabled(boolean enabled);
    public abstract void pause();
    public abstract void resume();

    public abstract void setRepeat(int code);
    public abstract void setBrightness(int value);
    public abstract void setChannel(int channel);
    public abstract void setMuted(boolean muted);

    public abstract void pressKey(int finer);
    public abstract void releaseKey(int finer);

    /**
     * Five send variants sit side by side. Each subclass decides how it frames its bytes, text or
     * packet, so callers must match the variant to the concrete class.
     */
    public abstract void sendData(byte[] data);
    public abstract void sendRaw(byte cmd, byte[] val);
    public abstract void sendBytes(byte[] data);
    public abstract void sendText(String text);
    public abstract void sendPacket(byte[] val);

    public abstract void sendTouch(MotionEvent event);
}
