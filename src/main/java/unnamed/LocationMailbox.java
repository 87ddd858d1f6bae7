/*
 * Writes LocationObservation objects as ContentValues keyed by column name, reads them back from
 * query cursors by column position, and builds the id that names an observation.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

/** Maps location observations to and from rows of the mailbox's location_observation table. */
public final class LocationMailbox {
    private LocationMailbox() {
    }

    /** The same fix under the same generation and revision always gets the same id. */
    public static String observationId(long generation, long revision, Location location) {
        // Generation 3, revision 7, fix time 1000, latitude 1.5 and longitude 2.25 give
        // "3:7:1000:1.5:2.25".
        return generation + ":" + revision + ":" + location.getTime() + ":" + location.getLatitude() + ":" + location.getLongitude();
    }

    public static ContentValues toContentValues(LocationObservation observation) {
        ContentValues values = new ContentValues();
        values.put("observation_id", observation.observationId);
        values.put("generation", observation.generation);
        values.put("acquisition_revision", observation.acquisitionRevision);
        values.put("latitude", observation.latitude);
        values.put("longitude", observation.longitude);
        values.put("altitude", observation.altitude);
        values.put("accuracy", observation.accuracy);
        values.put("speed", observation.speed);
        values.put("heading", observation.heading);
        values.put("timestamp_ms", observation.timestampMs);
        // The boolean is stored as 1 or 0, and fromCursor reads any non-zero int as true.
        values.put("is_mocked", observation.isMocked ? 1 : 0);
        values.put("provider", observation.provider);
        values.put("elapsed_realtime_nanos", observation.elapsedRealtimeNanos);
        // Column age_ms holds ageMsAtDelivery, so the field and column names differ here.
        values.put("age_ms", observation.ageMsAtDelivery);
        return values;
    }

    public static LocationObservation fromCursor(Cursor cursor) {
        // Reads by position, so the query must select the columns in the order toContentValues
        // lists them, observation_id at index 0 through age_ms at index 13. Nullable columns are
        // checked with isNull, so an SQL NULL comes back as null rather than 0.
        return new LocationObservation(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.getDouble(3), cursor.getDouble(4),
                cursor.isNull(5) ? null : cursor.getDouble(5), cursor.isNull(6) ? null : cursor.getDouble(6),
                cursor.isNull(7) ? null : cursor.getDouble(7), cursor.isNull(8) ? null : cursor.getDouble(8), cursor.getLong(9),
                cursor.getInt(10) != 0, cursor.getString(11), cursor.isNull(12) ? null : cursor.getLong(12),
                cursor.isNull(13) ? null : cursor.getLong(13));
    }
}
