package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;

public abstract class ServiceCallbackAdapter extends ListenerBase
{
    public abstract void onReset();
    
    public abstract void onClosed();

    public abstract void onStarted();
    
    public abstract void onPlayingChanged(boolean isPlaying);
    
    public abstract void onIndexChanged(int index);
    
    public abstract void onVolumeChanged(int value);
    
    public abstract void onProgressChanged(int value);
    
    public abstract void onStateChanged(boolean state);
    
    public abstract void onLevelChanged(int level);
    
    public abstract void onStopped();
    
    public abstract void onCoordinateChanged(int x, int y);
    
    public abstract void onModeChanged(int mode);
    
    public abstract void onTrackChanged(int track);
    
    public abstract void onSeekChanged(int milliseconds);
    
    public abstract void onDeviceSpecReceived(AAM2DeviceSpecInfoIner info);
    
    public abstract void onLocationReceived(AAM2LocationIner loc);
    
    public abstract void onBlobReceived(byte[] imageData);
    
    public abstract void onNameReceived(String name);
    
    public abstract void onCountChanged(int count);
    
    public abstract void onRawData(byte type, byte[] data);
    
    public abstract void onDataReceived(byte[] data);
    
    public abstract void onRepeatChanged(int repeat);

    public abstract void onTitleReceived(String title);

    public abstract void onShuffleChanged(int shuffle);

    public abstract void onSourceChanged(int source);
    
    public abstract void onFlagChanged(boolean flag);
    
    public abstract void onMuteChanged(boolean isMuted);
    
    public abstract void onStatusChanged(int unknown);
    
    public abstract void onPointChanged(int x, int y);
    
    public abstract void onRegionChanged(int x, int y, int width, int height, int flags);
    
    public abstract void onPayloadReceived(byte[] imageData);
    
    public abstract void onSizeChanged(int width, int height);
    
    public abstract void onTouchEvent(MotionEvent e);
    
    public abstract void onPaused();
    
    public abstract void onResumed();
}
