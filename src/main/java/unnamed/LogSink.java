package unnamed;

import android.util.Log;

/**
 * Where a misuse that is not thrown gets reported: the log. An instance is the callback of a
 * scheduled event and logs its failure.
 */
public final class LogSink {
    public final int kind;

    private LogSink() {
        this(0);
    }

    public LogSink(int kind) {
        this.kind = kind;
    }

    /** A missing required value: thrown as a NullPointerException. */
    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public void onSchedule(Exception failure) {
        if (failure != null) {
            Log.e("LogSink", "Event was not scheduled", failure);
        }
    }

    public static void reportNull(String message) {
        Log.e("LogSink", message);
    }
}
