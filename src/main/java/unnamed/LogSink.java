package unnamed;

import android.util.Log;

/** Where a misuse that is not thrown gets reported: the log. */
public final class LogSink {
    private LogSink() {
    }

    public static void reportNull(String message) {
        Log.e("LogSink", message);
    }
}
