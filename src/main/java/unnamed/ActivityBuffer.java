/*
 * Keeps activity observations that have not been acknowledged as one JSON array string under the
 * key "pending" in a private preferences file. read parses that string into a list of maps, write
 * replaces it whole, and migrateGeneration reads, edits and writes it back. All three methods are
 * synchronized on the buffer, so on one instance a migration cannot interleave with another read
 * or write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Activity observations that Dart has not acknowledged yet, kept in preferences as a JSON array. */
public final class ActivityBuffer {
    private final SharedPreferences prefs;

    public ActivityBuffer(Context context) {
        prefs = context.getSharedPreferences("com.velsatix.trail_relay.activity_buffer", Context.MODE_PRIVATE);
    }

    public synchronized ArrayList read() {
        ArrayList items = new ArrayList();
        try {
            JSONArray array = new JSONArray(prefs.getString("pending", "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(JsonUtil.toMap(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Any parse failure drops the whole stored array, not only the bad element, so one
            // corrupt entry makes the buffer read as empty.
            return new ArrayList();
        }
        return items;
    }

    public synchronized void write(List items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.put(JsonConverter.wrap(item));
        }
        // apply writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        prefs.edit().putString("pending", array.toString()).apply();
    }

    /** Moves the waiting observations of one generation to another. */
    public synchronized void migrateGeneration(long previousGeneration, long nextGeneration) {
        ArrayList items = read();
        for (Object item : items) {
            Map observation = (Map) item;
            Object generation = observation.get("sessionGeneration");
            // Only numeric generations equal to previousGeneration change. For example, migrating
            // 3 to 4 turns an entry with 3 into 4, while an entry with 5 or with no field keeps
            // its value.
            if (generation instanceof Number && ((Number) generation).longValue() == previousGeneration) {
                observation.put("sessionGeneration", nextGeneration);
            }
        }
        write(items);
    }
}
