package com.solrelio.protocoldispatcher;

/**
 * Why the video channel to a WebLink app failed. Crosses Binder as its ordinal.
 */
public enum EVideoChannelError {
    VCE_PUBLIC_NOTIFICATION_ERROR,
    VCE_ERROR_OPEN_SOCKET_CONNECTION,
    VCE_SOCKET_CONNECTION_CLOSED
}
