package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Starts a service in the foreground where the platform needs that. */
public class ServiceStarter {
    protected ServiceStarter() {
    }

    public static void startForeground(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
