/*
 * Receives audio focus changes for AudioFocusManager and only logs them; the four codes it checks
 * are Android's AUDIOFOCUS_LOSS_TRANSIENT (-2), AUDIOFOCUS_LOSS (-1),
 * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK (-3) and AUDIOFOCUS_GAIN (1).
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.media.AudioManager;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusChangeListener(AudioFocusManager audioFocusManager) {
        this.manager = audioFocusManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any other code passes every branch and is not logged, and no playback state is changed
        // here.
        if (focusChange == -2) {
            AppLog.debug("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
        } else if (focusChange == -1) {
            AppLog.debug("AudioManager.AUDIOFOCUS_LOSS");
        } else if (focusChange == -3) {
            AppLog.debug("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        } else if (focusChange == 1) {
            AppLog.debug("AudioManager.AUDIOFOCUS_GAIN");
        }
    }
}
