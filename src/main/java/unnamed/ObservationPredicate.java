/*
 * Matches an observation map whose observationId equals the given id and whose sessionGeneration
 * is a Number with the same long value. The result is returned as a Boolean.
 */
package unnamed;

import java.util.Map;

/** Accepts the buffered observation with the given id and generation. */
public final class ObservationPredicate implements ValueTransform {
    public final String observationId;
    public final long generation;

    public ObservationPredicate(String observationId, long generation) {
        this.observationId = observationId;
        this.generation = generation;
    }

    @Override
    public Object apply(Object item) {
        Map observation = (Map) item;
        Object itemGeneration = observation.get("sessionGeneration");
        // A missing or non-numeric generation never matches. longValue truncates, so 7.9 as a
        // Double matches generation 7.
        return observationId.equals(observation.get("observationId"))
                && itemGeneration instanceof Number && ((Number) itemGeneration).longValue() == generation;
    }
}
