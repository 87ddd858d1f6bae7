/*
 * Owns the SQLite file that buffers location fixes in the location_observation table, created at
 * version 1 and read back through LocationMailbox.fromCursor. Every method is synchronized on the
 * helper and fetches the database per call. observations and compactGeneration both treat higher
 * rowids as newer, so oldest-first reads and keeping the newest rows depend on rowid order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The native location mailbox: accepted fixes wait in location_observation until Dart
 * acknowledges them. At most 4096 rows are kept; a generation holds one row per fix.
 */
public final class ObservationDatabase extends SQLiteOpenHelper {
    public static final int CAPACITY = 4096;
    /**
     * The column list used by the select in observations.
     */
    static final String COLUMNS = "observation_id, generation, acquisition_revision, latitude, longitude, altitude, accuracy, speed, "
            + "heading, timestamp_ms, is_mocked, provider, elapsed_realtime_nanos, age_ms";

    public ObservationDatabase(Context context) {
        super(context, "trail_relay_location_mailbox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // observation_id is the primary key. The UNIQUE constraint also forbids two rows with the
        // same generation, timestamp, latitude and longitude, which holds the one-row-per-fix
        // rule.
        db.execSQL("CREATE TABLE location_observation (observation_id TEXT PRIMARY KEY, generation INTEGER NOT NULL, "
                + "acquisition_revision INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, altitude REAL, accuracy REAL, "
                + "speed REAL, heading REAL, timestamp_ms INTEGER NOT NULL, is_mocked INTEGER NOT NULL, provider TEXT, "
                + "elapsed_realtime_nanos INTEGER, age_ms INTEGER, UNIQUE (generation, timestamp_ms, latitude, longitude))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** How many fixes are waiting. */
    public synchronized int depth() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM location_observation", null)) {
            // COUNT(*) always returns exactly one row, giving 0 for an empty table, so the first
            // row exists.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The waiting fixes of a generation, oldest first. */
    public synchronized List<LocationObservation> observations(long generation) {
        List<LocationObservation> observations = new ArrayList<>();
        // The generation is bound as a string parameter and compared with the INTEGER column.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM location_observation WHERE generation = ? ORDER BY rowid",
                new String[]{String.valueOf(generation)})) {
            while (cursor.moveToNext()) {
                observations.add(LocationMailbox.fromCursor(cursor));
            }
        }
        return observations;
    }

    /** Keeps the newest CAPACITY fixes of the generation and drops the rest. */
    public synchronized void compactGeneration(long generation) {
        // The subquery picks the CAPACITY highest rowids of that generation, and every other row
        // of it is deleted. For example, 4100 rows lose their 4 lowest rowids. Other generations
        // are not touched.
        getWritableDatabase().execSQL("DELETE FROM location_observation WHERE generation = ? AND rowid NOT IN "
                + "(SELECT rowid FROM location_observation WHERE generation = ? ORDER BY rowid DESC LIMIT ?)",
                new Object[]{generation, generation, CAPACITY});
    }

    public synchronized void clear() {
        // Deletes the rows of every generation.
        getWritableDatabase().delete("location_observation", null, null);
    }
}
