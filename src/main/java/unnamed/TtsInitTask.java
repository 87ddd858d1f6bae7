package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/** Starts the speech engine on the main thread; it is ready once its init succeeds. */
public final class TtsInitTask implements Runnable {
    public final Context context;
    public final int kind;

    public TtsInitTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        TtsController.engine = new TextToSpeech(context, status -> {
            TtsController.initializing = false;
            TtsController.ready = status == TextToSpeech.SUCCESS;
            if (!TtsController.ready) {
                TtsController.shutdown();
            }
        });
    }
}
