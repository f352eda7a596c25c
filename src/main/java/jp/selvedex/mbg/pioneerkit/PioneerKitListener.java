package jp.selvedex.mbg.pioneerkit;

/**
 * Connection state callbacks of the kit for screens: the same five handlers as ISPPStatusListener.
 */
public interface PioneerKitListener extends ISPPStatusListener {
}
