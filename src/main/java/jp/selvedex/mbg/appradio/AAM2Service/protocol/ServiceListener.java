package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;

public interface ServiceListener
{
    public void onConnected();
    public void onDisconnected();
    public void onReady();
    public void onReset();
    public void onClosed();
    
    public void onStarted();
    public void onStopped();
    
    public void onPlayingChanged(boolean isPlaying);
    public void onStateChanged(boolean state);
    public void onIndexChanged(int index);
    public void onLevelChanged(int level);
    public void onVolumeChanged(int value);
    public void onMuteChanged(boolean isMuted);
    public void onEnabledChanged(boolean isEnabled);
    public void onProgressChanged(int value);
    public void onSeekChanged(int milliseconds);
    public void onCoordinateChanged(int x, int y);
    public void onRegionChanged(int x, int y, int width, int height, int unknown);
    public void onModeChanged(int flags);
    public void onTrackChanged(int track);
    public void onRepeatChanged(int flag);
    public void onShuffleChanged(int flag);
    public void onSourceChanged(int source);
    public void onDeviceSpecReceived(AAM2DeviceSpecInfoIner info);
    public void onLocationReceived(AAM2LocationIner loc);
    public void onBlobReceived(byte[] imageData);
    public void onTitleReceived(String title);
    public void onDataReceived(byte[] data);
    public void onPayloadReceived(byte[] imageData);
    public void onTextReceived(String title);
    public void onSizeChanged(int width, int height);
    public void onRawData(byte type, byte[] data);
    public void onFlagChanged(boolean flag);
}
