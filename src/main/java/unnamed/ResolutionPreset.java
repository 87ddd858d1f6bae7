package unnamed;

/** What a camera does when the bound resolution is not available. */
public enum ResolutionPreset {
    NONE,
    CLOSEST_HIGHER_THEN_LOWER,
    CLOSEST_HIGHER,
    CLOSEST_LOWER_THEN_HIGHER,
    CLOSEST_LOWER,
    UNKNOWN
}
