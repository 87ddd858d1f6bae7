package unnamed;

/** Tells whether a feature is on. */
public interface FeatureToggle {
    boolean isEnabled();
}
