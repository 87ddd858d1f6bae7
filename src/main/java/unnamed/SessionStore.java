/*
 * Reads and updates one saved relay session in a private shared-preferences file. Only session_id
 * and kind are required to load a record, and the setters write only when a session_id is present.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/*
* Persists the current relay session in shared preferences.
* */

public final class SessionStore {
    public final SharedPreferences prefs;

    public SessionStore(Context context) {
         context.getClass();
         // Mode 0 is MODE_PRIVATE.
         SharedPreferences prefs = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
         prefs.getClass();
         this.prefs = prefs;
    }

    /**
     * Returns the saved session, or null when no session id or kind is stored.
     */
    public final SessionRecord loadSession() {
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            return null;
        } else {
            // Missing values default to 0 for the numbers, false for paused and null for the
            // optional strings.
            long generation = prefs.getLong("generation", 0L);
            String kind = prefs.getString("kind", null);
            if (kind == null) {
                return null;
            }
            return new SessionRecord(sessionId, kind, generation, prefs.getLong("started_at_ms", 0L), prefs.getString("server_reference", null), prefs.getBoolean("paused", false), prefs.getString("reporting_profile_json", null), prefs.getString("device_class_wire", null));
         }
    }

    /**
     * Stores the generation of the saved session; does nothing when no session is saved.
     */
    public final void setGeneration(long generation) {
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            return;
        }
        // commit writes synchronously on the calling thread; kind is not checked, so a record
        // missing kind still gets its generation stored but keeps loading as null.
        prefs.edit().putLong("generation", generation).commit();
    }

    /**
     * Stores whether the saved session is paused; does nothing when no session is saved.
     */
    public final void setPaused(boolean paused) {
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            return;
        } else {
            // Same rule as setGeneration: only session_id is checked, and the write is
            // synchronous.
            prefs.edit().putBoolean("paused", paused).commit();
        }
    }
}
