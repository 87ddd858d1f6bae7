package unnamed;

/** Log levels from least to most severe; a logger passes levels at or above its minimum. */
public enum LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
