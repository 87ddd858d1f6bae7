package unnamed;

import android.util.Log;

/** Logs a warning built from its parts. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.w("LogUtil", message.toString());
    }
}
