/*
 * Persists at most one StationaryProbeState in a private preferences file, with one key per field.
 * load returns null when no session_id is stored, and save overwrites every field and commits
 * synchronously. clearIfMatching removes the probe only when both session and generation match.
 * clear wipes the whole preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The one stored stationary probe, in preferences "com.velsatix.trail_relay.stationary_probe". */
public final class StationaryProbeStore {
    public final SharedPreferences preferences;

    public StationaryProbeStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.stationary_probe", Context.MODE_PRIVATE);
    }

    public StationaryProbeState load() {
        String sessionId = preferences.getString("session_id", null);
        if (sessionId == null) {
            return null;
        }
        // Missing numeric keys read as 0. Only last_actual_at_ms stays null when absent, so a
        // probe that never ran can be told apart from one recorded at time 0.
        return new StationaryProbeState(
                sessionId,
                preferences.getLong("generation", 0L),
                preferences.getLong("due_at_ms", 0L),
                preferences.getLong("probe_window_ms", 0L),
                preferences.getLong("scheduled_at_ms", 0L),
                preferences.contains("last_actual_at_ms") ? preferences.getLong("last_actual_at_ms", 0L) : null);
    }

    public void save(StationaryProbeState state) {
        SharedPreferences.Editor editor = preferences.edit()
                .putString("session_id", state.sessionId)
                .putLong("generation", state.generation)
                .putLong("due_at_ms", state.dueAtMs)
                .putLong("probe_window_ms", state.probeWindowMs)
                .putLong("scheduled_at_ms", state.scheduledAtMs);
        // The key is removed for null so that a value from an earlier probe is not read back by
        // load.
        if (state.lastActualAtMs != null) {
            editor.putLong("last_actual_at_ms", state.lastActualAtMs);
        } else {
            editor.remove("last_actual_at_ms");
        }
        editor.commit();
    }

    /** Removes the stored probe when it belongs to this session and generation. */
    public synchronized void clearIfMatching(long generation, String sessionId) {
        StationaryProbeState state = load();
        if (state != null && state.generation == generation && state.sessionId.equals(sessionId)) {
            clear();
        }
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
