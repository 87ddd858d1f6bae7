package unnamed;

/** A clock in microseconds, with a value that means none. */
public interface MicrosClock {
    long getMicros();

    long getElapsedMicros();

    long getNoValue();
}
