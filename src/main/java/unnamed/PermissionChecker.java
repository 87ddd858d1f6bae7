package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** Permission checks, service starts and receiver registration across API levels. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    /** Registers the receiver; for a sticky broadcast the current value comes back. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        return ContextCompat.registerReceiver(context, receiver, filter, permission, null, flags);
    }

    public static java.util.concurrent.Executor mainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
