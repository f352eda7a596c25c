/*
 * Requests and abandons Android audio focus through one shared instance, and passes the same
 * listener object to both calls so the system can match the abandon to the earlier request. Focus
 * changes then reach AudioFocusChangeListener, which only logs them.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.Context;
import android.media.AudioManager;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

public class AudioFocusManager {
    private static AudioFocusManager instance = null;
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusChangeListener(this);

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    public int requestFocus(Context context) {
        boolean isGranted = false;
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            if (audioManager != null) {
                // Stream type 3 is STREAM_MUSIC and hint 1 is AUDIOFOCUS_GAIN. A return of 1
                // (AUDIOFOCUS_REQUEST_GRANTED) becomes 1, while a null context, a missing service
                // or a refusal all become 0.
                isGranted = audioManager.requestAudioFocus(this.focusListener, 3, 1) == 1;
            }
        }
        AppLog.debug("requestAudioFocus: " + (isGranted ? 1 : 0));
        return isGranted ? 1 : 0;
    }

    public int abandonFocus(Context context) {
        // Unlike requestFocus, this method has no null check, so context must be non-null; the
        // system result is returned unchanged.
        int result = ((AudioManager) context.getSystemService("audio")).abandonAudioFocus(this.focusListener);
        AppLog.debug("abandonAudioFocus: " + result);
        return result;
    }
}
