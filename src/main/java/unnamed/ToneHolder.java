package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the field feedback cues. "success" is one acknowledgement beep on the primary generator;
 * "error" is two error beeps on the secondary one, the second scheduled on the handler and dropped
 * when `generation` has moved on, as it does when the activity is destroyed. Generators are made
 * on first use.
 */
public final class ToneHolder {
    public long generation;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ToneGenerator primaryTone;
    public ToneGenerator secondaryTone;

    public void playCue(String cue) {
        switch (cue) {
            case "success":
                if (primaryTone == null) {
                    primaryTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                }
                primaryTone.startTone(ToneGenerator.TONE_PROP_ACK, 150);
                return;
            case "error": {
                if (secondaryTone == null) {
                    secondaryTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                }
                secondaryTone.startTone(ToneGenerator.TONE_PROP_NACK, 200);
                long scheduled = generation;
                handler.postDelayed(() -> {
                    ToneGenerator tone = secondaryTone;
                    if (generation == scheduled && tone != null) {
                        tone.startTone(ToneGenerator.TONE_PROP_NACK, 200);
                    }
                }, 300);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown cue: " + cue);
        }
    }
}
