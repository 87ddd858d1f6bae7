package unnamed;

import java.util.List;

import kotlin.Pair;

/** The shift card's trail of one session: recent positions as (latitude, longitude) and their summary. */
public final class TrailState {
    public final List<Pair<Double, Double>> points;
    public final Long lastFixAtMs;
    public final double distanceMeters;
    public final int pointCount;
    public final Double accuracyMeters;

    public TrailState(List<Pair<Double, Double>> points, Long lastFixAtMs, double distanceMeters, int pointCount, Double accuracyMeters) {
        this.points = points;
        this.lastFixAtMs = lastFixAtMs;
        this.distanceMeters = distanceMeters;
        this.pointCount = pointCount;
        this.accuracyMeters = accuracyMeters;
    }
}
