package unnamed;

/** How a headless boot reconciliation ended. */
public enum BootOutcome {
    INACTIVE,
    FAILED
}
