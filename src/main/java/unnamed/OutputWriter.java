package unnamed;

/** Receives a message's encoded bytes. */
public interface OutputWriter {
}
