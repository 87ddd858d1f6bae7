package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** Permission checks and receiver registration across API levels. */
public final class ContextChecks {
    private ContextChecks() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        ContextCompat.registerReceiver(context, receiver, filter, permission, null, flags);
    }
}
