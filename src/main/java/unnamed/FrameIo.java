package unnamed;

/** Reads the fields of an HTTP/2 frame header. */
public final class FrameIo {
    private FrameIo() {}

    /** A three-byte big-endian number, such as a frame's length. */
    public static int readMedium(BufferedDataSource source) {
        return (source.readByte() & 0xff) << 16 | (source.readByte() & 0xff) << 8 | (source.readByte() & 0xff);
    }
}
