package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored Dart callback handles: kind 1 holds boot recovery's flag and handle, kind 2 the
 * scheduled wake's host and entrypoint handles.
 */
public final class CallbackRegistry {
    public final SharedPreferences prefs;

    public CallbackRegistry(Context context, int kind) {
        prefs = context.getApplicationContext().getSharedPreferences(
                kind == 1 ? "com.velsatix.trail_relay.callback_registry" : "com.velsatix.trail_relay.scheduled_callback_registry", 0);
    }
}
