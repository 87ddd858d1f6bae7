package unnamed;

import java.io.Closeable;

/** Reads HTTP/2 frames: b reads the next one into the handler, false at the end. */
public interface rb1 extends Closeable {
    boolean b(boolean requireSettings, nb1 handler);
}
