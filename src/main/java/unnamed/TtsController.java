/*
 * Holds process-wide speech state in volatile static fields, which TtsInitTask fills in from the
 * engine's init callback. speak checks the preference and readiness before it uses the engine.
 * config reports the same state as a map. shutdown clears the fields and then releases the engine.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Map;

/** Spoken tracking diagnostics through Android's TextToSpeech, enabled by "tts_enabled". */
public final class TtsController {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile TextToSpeech engine;
    public static volatile boolean ready;
    public static volatile boolean initializing;

    private TtsController() {
    }

    public static boolean isEnabled(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("trail_relay_tracking_diagnostics", Context.MODE_PRIVATE)
                .getBoolean("tts_enabled", false);
    }

    public static Map config(Context context) {
        return MapUtil.mapOf(
                new JsonField("enabled", isEnabled(context)),
                new JsonField("ready", ready),
                new JsonField("initializing", initializing));
    }

    /** Speaks the message; false when speech is off or its engine is not ready. */
    public static Boolean speak(Context context, String message) {
        // The volatile field is read once into a local, so a concurrent shutdown cannot null it
        // between the check and the call.
        TextToSpeech tts = engine;
        if (!isEnabled(context) || !ready || tts == null) {
            return Boolean.FALSE;
        }
        // QUEUE_FLUSH drops any speech still queued, so only the latest message plays.
        return tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, "trail_relay_diagnostics") == TextToSpeech.SUCCESS;
    }

    public static void shutdown() {
        TextToSpeech tts = engine;
        engine = null;
        ready = false;
        initializing = false;
        if (tts != null) {
            tts.shutdown();
        }
    }
}
