/*
 * Static facade over two device connections, PioneerKitHelper and AAM2Client, so that callers need
 * not know which one is live. Most getters ask PioneerKitHelper first when it reports connected,
 * then try AAM2Client when that is connected. With neither connected they return 0, false or null,
 * or still query the Pioneer side. Setters either route the same way or write to both libraries.
 * Level, status, value and location come from info objects held by PioneerKitDispatcher and
 * AdvancedAppModeManager, and a null info object yields the default.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Client;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.pioneerkit.GeoPoint2;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

public class DeviceBridge {

    public static String getDeviceString(String key) {
        return PioneerKitHelper.getDeviceString(key);
    }

    public static void setDeviceType(int type) {
        PioneerKitHelper.setDeviceType(type);
    }
    
    /**
     * Sets the flag on the Pioneer side when it is connected, otherwise on AAM2 when that is
     * connected; with neither connected the call has no effect.
     */
    public static void setDeviceFlag(boolean flag) {
        if (PioneerKitHelper.isConnected()) {
        	PioneerKitHelper.setDeviceFlag(flag);
        } else {
        	if (AAM2Client.isConnected()) {
        		AAM2Client.setDeviceFlag(flag);
        	}
        }
    }

    /**
     * True when either connection reports connected.
     */
    public static boolean isDeviceConnected() {
    	if (PioneerKitHelper.isConnected() || AAM2Client.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Goes to AAM2Client only, whatever the connection state.
     */
    public static void setDeviceSelection(int val) {
    	AAM2Client.setDeviceSelection(val);
    }

    /**
     * Written to both libraries regardless of which one is connected; setDeviceSwitch and
     * setDeviceMute below do the same.
     */
    public static void setDeviceOption(boolean flag) {
    	PioneerKitHelper.setDeviceOption(flag);
    	AAM2Client.setDeviceOption(flag);
    }
    
    /**
     * Unlike the other boolean getters, with no connection at all it still returns
     * PioneerKitHelper's answer instead of false.
     */
    public static boolean isDeviceEnabled() {
        if (PioneerKitHelper.isConnected()) {
        	return PioneerKitHelper.isDeviceEnabled();
        } else {
        	if (AAM2Client.isConnected()) {
        		return AAM2Client.isDeviceEnabled();
        	} else {
                return PioneerKitHelper.isDeviceEnabled();
            }
        }
    }

    /**
     * Picks the source by AppRecommendManager's list mode, not by connection: mode 1 reads
     * PioneerKitHelper, while mode 2 and every other mode read AAM2Client.
     */
    public static List getDeviceList() {
        List localList;
    	AppRecommendManager manager = AppRecommendManager.getInstance();
    	
    	if (manager.getAppListMode() == 1) {
    		localList = PioneerKitHelper.getDeviceList();
    	} else if (manager.getAppListMode() == 2) {
    		localList = AAM2Client.getDeviceList();
    	} else {
    		localList = AAM2Client.getDeviceList();
    	}
    	
        return localList;
    }

    public static void setDeviceSwitch(boolean flag) {
    	PioneerKitHelper.setDeviceSwitch(flag);
    	AAM2Client.setDeviceSwitch(flag);
    }

    /**
     * False when neither connection is up.
     */
    public static boolean hasDeviceFeature(int flag) {
        boolean has_device_feature = false;
        
        if (PioneerKitHelper.isConnected()) {
            has_device_feature = PioneerKitHelper.hasDeviceFeature(flag);
        }
        else {
            if (AAM2Client.isConnected()) {
                has_device_feature = AAM2Client.hasDeviceFeature(flag);
            }
        }
        
        return has_device_feature;
    }

    /**
     * Level from whichever side is connected. It is 0 when nothing is connected or that side's
     * info object is null, and NaviTypeUtils treats 0 as no fresh level and falls back to its
     * stored type.
     */
    public static int getCurrentLevel() {
        int value = 0;
        
        if (PioneerKitHelper.isConnected()) {
            if (PioneerKitDispatcher.getKitInfo() != null) {
                value = PioneerKitDispatcher.getKitInfo().getLevel();
            }
        }
        else if (AAM2Client.isConnected()) {
            if (AdvancedAppModeManager.getAdvancedModeInfo() != null) {
                value = AdvancedAppModeManager.getAdvancedModeInfo().getLevel();
            }
        }
        
        return value;
    }

    public static void setDeviceMute(final boolean isMuted) { 
        PioneerKitHelper.setDeviceMute(isMuted);
        AAM2Client.setDeviceMute(isMuted);
    }

    /**
     * Same routing as getCurrentLevel, except that with nothing connected it still reads the
     * Pioneer info object. A status can therefore come back while disconnected, and 0 only when
     * that object is null.
     */
    public static int getCurrentStatus() {
        int state = 0;
        
        if (PioneerKitHelper.isConnected()) {
            if (PioneerKitDispatcher.getKitInfo() != null) {
                state = PioneerKitDispatcher.getKitInfo().getStatus();
            }
        }
        else if (AAM2Client.isConnected()) {
            if (AdvancedAppModeManager.getAdvancedModeInfo() != null) {
                state = AdvancedAppModeManager.getAdvancedModeInfo().getStatus();
            }
        }
        else {
            if (PioneerKitDispatcher.getKitInfo() != null) {
                state = PioneerKitDispatcher.getKitInfo().getStatus();
            }
        }
        return state;
    }

    /**
     * Always read from PioneerKitHelper, whatever the connection.
     */
    public static List getDeviceEntries() {
        List adapter = PioneerKitHelper.getDeviceEntries();
        return adapter;
    }

    /**
     * Same routing as getCurrentStatus, including the Pioneer read when nothing is connected.
     */
    public static int getCurrentValue() {
        int value = 0;
        if (PioneerKitHelper.isConnected()) {
            if (PioneerKitDispatcher.getKitInfo() != null) {
                value = PioneerKitDispatcher.getKitInfo().getValue();
            }
        }
        else if (AAM2Client.isConnected()) {
            if (AdvancedAppModeManager.getAdvancedModeInfo() != null) {
                value = AdvancedAppModeManager.getAdvancedModeInfo().getValue();
            }
        }
        else {
            if (PioneerKitDispatcher.getKitInfo() != null) {
                value = PioneerKitDispatcher.getKitInfo().getValue();
            }
        }
        return value;
    }

    /**
     * Pioneer first, then AAM2; false when neither is connected. isDeviceReady and isDeviceOn
     * below follow the same order and default.
     */
    public static boolean isDeviceActive() {
    	boolean isActive = false;
    	
        if (PioneerKitHelper.isConnected()) {
        	isActive = PioneerKitHelper.isDeviceActive();
        } else if (AAM2Client.isConnected()) {
        	isActive = AAM2Client.isDeviceActive();
        }
        
        return isActive;
    }

    public static boolean isDeviceReady() {
        boolean flag = false;
        
        if (PioneerKitHelper.isConnected()) {
            flag = PioneerKitHelper.isDeviceReady();
        } else {
            if (AAM2Client.isConnected()) {
                flag = AAM2Client.isDeviceReady();
            }
        }
    	
    	return flag;
    }

    public static boolean isDeviceOn() {
        boolean isOn = false;
        
        if (PioneerKitHelper.isConnected()) {
        	isOn = PioneerKitHelper.isDeviceOn();
        } else {
        	if (AAM2Client.isConnected()) {
        		isOn = AAM2Client.isDeviceOn();
        	} 
        }
        
        return isOn;
    }

    /**
     * Wraps the connected side's location in a KitSnapshot, which takes either a GeoPoint2 or an
     * AAM2GeoPoint. It returns null when the chosen source has no location, and with no connection
     * it tries the Pioneer location.
     */
    public static KitSnapshot getDeviceWrapper() {
        KitSnapshot wrapper = null;
        
        GeoPoint2 locationInfo = null;

        if (PioneerKitHelper.isConnected()) {
            locationInfo = PioneerKitDispatcher.getLocationInfo();
            if (locationInfo != null) {
                wrapper = new KitSnapshot(locationInfo);
            }
        }
        else if (AAM2Client.isConnected()) {

            AAM2GeoPoint locationInfo2 = AdvancedAppModeManager.getLocationInfo();
            if (locationInfo2 != null) {
                wrapper = new KitSnapshot( locationInfo2);
            }
        }
        else {
            locationInfo = PioneerKitDispatcher.getLocationInfo();
            if (locationInfo != null) {
                wrapper = new KitSnapshot(locationInfo);
            }
        }
        
        return wrapper;
    }
}
