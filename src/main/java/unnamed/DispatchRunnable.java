package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * A task chosen by `kind`. Kind 9 appends a logged event to RemoteLogger's file and, for an error
 * when the config asks for it, captures an incident file.
 */
public final class DispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                try {
                    RemoteLogger.writeToFile((LinkedHashMap) first);
                    if (second == LogLevel.ERROR && ((LoggerConfig) third).autoCaptureOnError) {
                        RemoteLogger.captureIncident();
                    }
                } catch (IOException e) {
                    Log.w("TrailRelay/CORE", "log file write failed", e);
                }
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
