/*
 * A single shared instance whose warning call passes the tag and message straight to the Logger
 * returned by WorkManager's Logger.get.
 */
package unnamed;

import androidx.work.Logger;

/** WorkManager's logger. */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    private WorkLogger() {
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void warning(String tag, String message) {
        Logger.get().warning(tag, message);
    }
}
