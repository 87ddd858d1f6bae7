/*
 * Delegates to ContextCompat, which chooses the platform call or a fallback by API level.
 * mainExecutor gives an executor that runs on the context's main thread, and checkPermission
 * returns PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** Context operations across API levels. */
public final class ContextSupport {
    private ContextSupport() {
    }

    public static Executor mainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
