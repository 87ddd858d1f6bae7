package unnamed;

/** What asking for the exact-alarm permission led to. */
public enum AlarmRequestOutcome {
    ALREADY_GRANTED,
    SETTINGS_OPENED,
    SETTINGS_UNAVAILABLE
}
