package unnamed;

import java.util.logging.Logger;

/** The logger of the HTTP/2 frames read. */
public final class FrameReader {
    public static final Logger logger = Logger.getLogger(FrameReader.class.getName());

    private FrameReader() {}
}
