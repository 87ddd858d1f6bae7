package unnamed;

import java.io.Closeable;

/** Reads HTTP/2 frames: nextFrame reads the next one into the handler, false at the end. */
public interface Http2FrameReader extends Closeable {
    boolean nextFrame(boolean requireSettings, Http2ReaderRunnable handler);
}
