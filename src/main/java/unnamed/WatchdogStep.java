package unnamed;

/** What one location watchdog tick does: nothing, probe with a current-fix request, or rearm. */
public enum WatchdogStep {
    NONE,
    PROBE,
    REARM
}
