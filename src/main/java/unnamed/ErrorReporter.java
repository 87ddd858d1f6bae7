package unnamed;

import android.util.Log;

/** Logs an error message that the caller does not throw. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
