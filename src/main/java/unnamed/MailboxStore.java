/*
 * Reads, without writing, the mailbox ledger kept in a private preferences file. entries parses
 * the "entries" JSON array into a list. lastOverflowAtMs reports the stored overflow time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The scheduled-wake mailbox ledger in preferences "com.velsatix.trail_relay.wake_mailbox", as diagnostics reads it. */
public final class MailboxStore {
    public final SharedPreferences preferences;

    public MailboxStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.wake_mailbox", Context.MODE_PRIVATE);
    }

    public List entries() {
        List entries = new ArrayList();
        try {
            JSONArray array = new JSONArray(preferences.getString("entries", "[]"));
            for (int i = 0; i < array.length(); i++) {
                entries.add(array.get(i));
            }
        } catch (JSONException e) {
            // Text that is not a valid JSON array gives an empty list instead of an exception.
            entries.clear();
        }
        return entries;
    }

    public Long lastOverflowAtMs() {
        // The result is null when no overflow was ever recorded. Because contains is checked
        // first, the 0 default is never returned.
        return preferences.contains("last_overflow_at_ms") ? preferences.getLong("last_overflow_at_ms", 0L) : null;
    }
}
