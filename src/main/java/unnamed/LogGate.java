package unnamed;

import android.util.Log;

/** Whether a tag logs at debug level. */
public final class LogGate {
    private LogGate() {}

    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
