/*
 * Holds one fix's values in final fields. LocationMailbox builds an instance from a cursor row and
 * writes it back as ContentValues. toMap nests the measured values under one key beneath the
 * identifying ones.
 */
package unnamed;

import java.util.Map;

/** One accepted location fix as the native mailbox keeps it until Dart acknowledges it. */
public final class LocationObservation {
    /**
     * Made by LocationMailbox.observationId from the generation, revision, fix time and
     * coordinates.
     */
    public final String observationId;
    public final long generation;
    public final long acquisitionRevision;
    public final double latitude;
    public final double longitude;
    /**
     * The boxed fields here and below may be null, and reading from a cursor keeps an SQL NULL as
     * null.
     */
    public final Double altitude;
    public final Double accuracy;
    public final Double speed;
    public final Double heading;
    public final long timestampMs;
    /**
     * Goes to and from an integer column as 1 or 0.
     */
    public final boolean isMocked;
    public final String provider;
    public final Long elapsedRealtimeNanos;
    /**
     * Stored in the age_ms column of the mailbox row.
     */
    public final Long ageMsAtDelivery;

    /**
     * The parameters follow cursor columns 0 to 13 in order, which is how
     * LocationMailbox.fromCursor passes them.
     */
    public LocationObservation(String observationId, long generation, long acquisitionRevision, double latitude, double longitude,
            Double altitude, Double accuracy, Double speed, Double heading, long timestampMs, boolean isMocked, String provider,
            Long elapsedRealtimeNanos, Long ageMsAtDelivery) {
        this.observationId = observationId;
        this.generation = generation;
        this.acquisitionRevision = acquisitionRevision;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.speed = speed;
        this.heading = heading;
        this.timestampMs = timestampMs;
        this.isMocked = isMocked;
        this.provider = provider;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.ageMsAtDelivery = ageMsAtDelivery;
    }

    /** The event form sent to Dart: the ids, then the fix itself under "fix". */
    public Map toMap() {
        // Primitive fields are boxed on the way in, so generation arrives as a Long and latitude
        // as a Double. The fix keys are camelCase, unlike the snake_case table columns.
        return MapUtil.mapOf(new JsonField("observationId", observationId), new JsonField("generation", generation),
                new JsonField("acquisitionRevision", acquisitionRevision),
                new JsonField("fix", MapUtil.mapOf(new JsonField("latitude", latitude), new JsonField("longitude", longitude),
                        new JsonField("altitude", altitude), new JsonField("accuracy", accuracy), new JsonField("speed", speed),
                        new JsonField("heading", heading), new JsonField("timestampMs", timestampMs),
                        new JsonField("isMocked", isMocked), new JsonField("provider", provider),
                        new JsonField("elapsedRealtimeNanos", elapsedRealtimeNanos),
                        new JsonField("ageMsAtDelivery", ageMsAtDelivery))));
    }
}
